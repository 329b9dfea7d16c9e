/*
 * Shows a bottom-aligned recharge sheet with a title and description taken from the first banner,
 * a balance line, a product grid, a payment channel list and an optional more button. showData
 * stores a ProductListP and runs render, which sets visibility, cancelability and grid columns,
 * and then bindLists, which builds the adapters. pay asks the presenter to create a payment.
 * handlePayment then opens a returned URL or passes the payment to WxPayManager or
 * AlipayPayManager, depending on the selected channel. A local broadcast receiver, registered at
 * construction and unregistered when the window detaches, dismisses on the success action and only
 * shows a toast on cancel.
 */
package com.torvedor.meet.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.calldialog.CallDialogManager;
import com.app.controller.BaseServices;
import com.app.controller.AppServices;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.RechargeBanner;
import com.app.pay.AlipayPayManager;
import com.app.presenter.BasePresenter;
import com.app.util.AppUtil;
import com.app.util.MLog;
import com.app.wxpay.WxPayManager;
import com.torvedor.meet.R;
import com.torvedor.meet.iview.RechargeView;
import com.torvedor.meet.presenter.RechargePresenter;
import com.torvedor.meet.recharge.PaymentChannelAdapter;
import com.torvedor.meet.recharge.ProductAdapter;

import java.util.List;

public class RechargeDialog extends BaseDialog implements RechargeView {

    private RechargePresenter presenter;

    private TextView titleText;
    private TextView contentText;
    private TextView balanceText;
    /**
     * Visible only when the list's show_more flag is set; tapping it opens recharge_url as a web
     * page.
     */
    private TextView moreButton;
    /**
     * The product grid; its adapter is the ProductAdapter built in bindLists.
     */
    private RecyclerView productList_view;
    private RecyclerView channelList;

    private ProductAdapter productAdapter;
    private PaymentChannelAdapter channelAdapter;
    /**
     * The list last passed to showData; render and the more button read it.
     */
    private ProductListP productList;
    private RechargeDialogPayReceiver payReceiver = null;
    private String mode;
    /**
     * Sent with each createPayment call. A value of in_dialog also keeps the sheet cancelable in
     * render.
     */
    private String sourceTag;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_purchase) {
                pay();
            } else if (v.getId() == R.id.tv_close) {
                dismiss();
                CallDialogManager.getInstance().restoreDialog();
            } else if (v.getId() == R.id.tv_more_setseal) {
                // Does nothing until a list with a non-empty recharge URL has arrived.
                if (null != productList
                        && !TextUtils.isEmpty(productList.getRecharge_url())) {
                    BaseServices.getAppController().getFlashService().openWebPage(productList.getRecharge_url(), true);
                }
            }

        }
    };

    public RechargeDialog(Context context, String mode) {
        // Uses the bottom dialog style. The sheet starts cancelable, and render may turn that off.
        this(context, R.style.bottom_dialog, mode);
    }

    public RechargeDialog(Context context, int themeResId, String mode) {
        super(context, themeResId);
        setContentView(R.layout.dialog_recharge);
        this.mode = mode;
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.tv_purchase).setSelected(true);
        findViewById(R.id.tv_purchase).setOnClickListener(clickListener);

        findViewById(R.id.tv_close).setOnClickListener(clickListener);
        findViewById(R.id.tv_more_setseal).setOnClickListener(clickListener);

        titleText = (TextView) findViewById(R.id.tv_title);
        contentText = (TextView) findViewById(R.id.tv_content);
        balanceText = (TextView) findViewById(R.id.tv_diamonds_balance);
        moreButton = (TextView) findViewById(R.id.tv_more_setseal);
        productList_view = (RecyclerView) findViewById(R.id.rv_money);
        channelList = (RecyclerView) findViewById(R.id.rv_payment_channel);

        // Registered at construction; onDetachedFromWindow is the only place it is unregistered.
        payReceiver = new RechargeDialogPayReceiver();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());

        IntentFilter intentFilter = new IntentFilter();
        // RechargeDialogPayReceiver treats the first action as a successful payment and the second
        // as a cancelled one.
        intentFilter.addAction("action.com.google.web.load");
        intentFilter.addAction("action.pay.cancel");
        broadcastManager.registerReceiver(payReceiver, intentFilter);
    }

    private void render() {
        // All three lists must be present; otherwise no view, cancel flag or layout is changed.
        if(null == productList
                || null == productList.getBanners()
                || null == productList.getProducts()
                || null == productList.getPayment_channels()) {
            return;
        }

        if (productList.isShow_more()) {
            moreButton.setVisibility(View.VISIBLE);
        } else {
            moreButton.setVisibility(View.GONE);
        }

        // A source tag of in_dialog keeps the sheet cancelable. Otherwise a first banner with a
        // description makes back press and outside taps do nothing. With no such banner, the
        // current setting stays as it is.
        if ("in_dialog".equals(sourceTag)) {
            setCancelable(true);
            setCanceledOnTouchOutside(true);
        } else {
            if (productList.getBanners().size() > 0
                    && !TextUtils.isEmpty(productList.getBanners().get(0).getDescription())) {
                setCancelable(false);
                setCanceledOnTouchOutside(false);
            }
        }


        // Only the first banner is used. The title is always set, and an empty description hides
        // its text view.
        List<RechargeBanner> rechargelist = productList.getBanners();
        if (null != rechargelist && rechargelist.size() > 0) {
            RechargeBanner banner = rechargelist.get(0);
            titleText.setText(banner.getTitle());
            if (!TextUtils.isEmpty(banner.getDescription())) {
                contentText.setText(banner.getDescription());
                contentText.setVisibility(View.VISIBLE);
            } else {
                contentText.setVisibility(View.GONE);
            }
        }

        // Chat coin mode shows the chat coin text and diamond mode shows the diamond text. The
        // line is hidden when mode matches neither or the matching text is empty.
        if (ProductAdapter.TYPE_CHAT_COIN.equals(mode)
                && !TextUtils.isEmpty(productList.getAvailable_chat_coin_text())) {
            balanceText.setText(productList.getAvailable_chat_coin_text());
            balanceText.setVisibility(View.VISIBLE);
        } else if (ProductAdapter.TYPE_DIAMOND.equals(mode)
                && !TextUtils.isEmpty(productList.getAvailable_diamond_text())) {
            balanceText.setText(productList.getAvailable_diamond_text());
            balanceText.setVisibility(View.VISIBLE);
        } else {
            balanceText.setVisibility(View.GONE);
        }

        // Two columns only for exactly 2 or 4 products, so every row is full; any other count uses
        // 3. For example, 3 products fill one row, and 5 products make rows of 3 and 2.
        int spanCount = 3;
        if (productList.getProducts().size() == 2 || productList.getProducts().size() == 4) {
            spanCount = 2;
        }
        productList_view.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Payment channels are listed one per row.
        channelList.setLayoutManager(new GridLayoutManager(getContext(), 1));
    }

    @Override
    public synchronized void dismiss() {
        // The close button and the success broadcast both close through here, so the presenter is
        // told before the window goes away.
        presenter.onDialogDismiss();
        super.dismiss();
    }

    /**
     * 支付
     */
    public void pay() {
        // Runs from the purchase button and whenever a channel is picked. It does nothing until
        // bindLists has built both adapters and each has a selection.
        if (null == productAdapter) {
            return;
        }

        if (null == channelAdapter) {
            return;
        }

        Product product = productAdapter.getSelectedProduct();
        PaymentChannel paymentChannel = channelAdapter.getSelectedChannel();
        if (null == product || null == paymentChannel) {
            return;
        }
        // A Weixin channel is refused with a toast when the app is not available; other channels
        // skip this check.
        if (!AppUtil.isWeixinAvailable(getContext()) && paymentChannel.isWeixin()){
            showToast(R.string.phone_isweixinavilible);
            return;
        }
        this.showProgress();
        // The request carries the channel id, the product id and sourceTag.
        presenter.createPayment(paymentChannel.getId(), product.getId(), sourceTag);

        // The call dialog is restored as soon as the request is sent, without waiting for its
        // result.
        CallDialogManager.getInstance().restoreDialog();
    }

    public void showData(ProductListP productListP) {
        productList = productListP;
        render();
        bindLists(productListP);
    }

    public void bindLists(ProductListP productListP) {
        // productListP must be non-null here. An empty or null product or channel list keeps the
        // earlier adapter, so pay may still use the old selection.
        List<Product> productlist = productListP.getProducts();
        if (null != productlist && productlist.size() > 0) {
            productAdapter = new ProductAdapter(getContext(), productlist);
            productAdapter.setType(mode);
            productList_view.setAdapter(productAdapter);
        }

        List<PaymentChannel> paymentChannels = productListP.getPayment_channels();
        if (null != paymentChannels && paymentChannels.size() > 0) {
            channelAdapter = new PaymentChannelAdapter(getContext(), paymentChannels);
            channelList.setAdapter(channelAdapter);
            // Picking a channel starts pay at once with the currently selected product.
            channelAdapter.setListener(new PaymentChannelAdapter.OnChannelSelectedListener() {
                @Override
                public void onChannelSelected() {
                    pay();
                }
            });
        }
    }

    @Override
    public void handlePayment(PaymentsP payments) {
        // An empty URL means an in-app SDK payment chosen by the selected channel; a channel that
        // is neither Weixin nor Alipay starts nothing. A non-empty URL is opened through the
        // controller registry.
        if (TextUtils.isEmpty(payments.getUrl())) {
            PaymentChannel paymentChannel = channelAdapter.getSelectedChannel();
            if (paymentChannel.isWeixin()) {
                WxPayManager.getInstance().startPayment(payments);
            } else if (paymentChannel.isAlipay()) {
                AlipayPayManager.getInstance().startAlipay(payments);
            }
        } else {
            AppServices.getControllerRegistry().openUrl(payments.getUrl(), true);
        }
    }

    @Override
    public synchronized void show() {
        super.show();
        MLog.i("devtag", "RechargeDialog show");
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MLog.i("devtag", "RechargeDialog onDetachedFromWindow");
        // Undoes the constructor's registration so broadcasts stop reaching a detached dialog.
        if (null != payReceiver) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payReceiver);
        }
    }

    /**
     * 支付结果 回调
     */
    private class RechargeDialogPayReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Success shows a toast and dismisses. Cancel only shows a toast, leaving the sheet
            // open to try again.
            if (action.equals("action.com.google.web.load")) {
                MLog.i("devtag", "支付成功");
                RechargeDialog.this.showToast(R.string.wxpay_success);
                RechargeDialog.this.dismiss();
            } else if (action.equals("action.pay.cancel")) {
                MLog.i("devtag", "支付取消");
                RechargeDialog.this.showToast(R.string.wxpay_cancel);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        // Only the presenter is created, since this sheet loads no remote images.
        if (null == presenter) {
            presenter = new RechargePresenter(this);
        }
        return presenter;
    }

    /**
     * Must be called before render and pay for the tag to affect cancelability and the payment
     * request.
     */
    public void setSourceTag(String source) {
        sourceTag = source;
    }
}
