/*
 * Shows a full-width, non-cancelable recharge dialog with a banner pager, a product grid and a
 * payment channel list, and starts a payment for the chosen product and channel. showData stores a
 * ProductListP. It then runs render, which sets the indicator, tag image, balance line and grid
 * layouts, and after that bindLists, which builds the adapters. pay asks the presenter to create a
 * payment. handlePayment then either opens a returned URL or passes the payment to WxPayManager or
 * AlipayPayManager, depending on the selected channel. A local broadcast receiver, registered at
 * construction and unregistered when the window detaches, turns the success action into a toast
 * plus dismiss and the cancel action into a toast.
 */
package com.torvedor.meet.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.braletia.chatinput.indicator.CirclePageIndicator;
import com.app.calldialog.CallDialogManager;
import com.app.controller.AppServices;
import com.app.dialog.BaseDialog;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.bean.PaymentChannel;
import com.app.model.protocol.bean.Product;
import com.app.model.protocol.bean.RechargeBanner;
import com.app.pay.AlipayPayManager;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.AppUtil;
import com.app.util.MLog;
import com.app.wxpay.WxPayManager;
import com.torvedor.meet.R;
import com.torvedor.meet.iview.RechargeView;
import com.torvedor.meet.presenter.RechargePresenter;
import com.torvedor.meet.recharge.PaymentChannelAdapter;
import com.torvedor.meet.recharge.ProductAdapter;
import com.torvedor.meet.recharge.RechargeBannerAdapter;

import java.util.List;

public class RechargeCommonDialog extends BaseDialog implements RechargeView {

    private RechargePresenter presenter;
    private ImagePresenter imagePresenter;

    private TextView balanceText;
    private ImageView tagImage;

    private ViewPager bannerPager;
    private CirclePageIndicator bannerIndicator;
    /**
     * Holds the product grid despite its name; its adapter is the ProductAdapter built in
     * bindLists.
     */
    private RecyclerView bannerList;
    private RecyclerView channelList;

    private RechargeBannerAdapter bannerAdapter;
    private ProductAdapter productAdapter;
    private PaymentChannelAdapter channelAdapter;
    /**
     * The list last passed to showData; render reads only this field.
     */
    private ProductListP productList;
    private PayResultReceiver payReceiver = null;
    /**
     * Passed to ProductAdapter.setType and compared with TYPE_CHAT_COIN and TYPE_DIAMOND to choose
     * which balance text to show.
     */
    private String mode;
    /**
     * Sent with every createPayment call; it stays null unless setSourceTag ran first.
     */
    private String sourceTag;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_purchase) {
                pay();
            } else if (v.getId() == R.id.tv_close) {
                // Dismisses, which notifies the presenter, then asks CallDialogManager to restore
                // its dialog.
                dismiss();
                CallDialogManager.getInstance().restoreDialog();
            }
        }
    };

    public RechargeCommonDialog(Context context, String mode) {
        this(context, R.style.base_dialog, mode);
    }

    public RechargeCommonDialog(Context context, int themeResId, String mode) {
        super(context, themeResId);
        setContentView(R.layout.dialog_recharge_common);
        this.mode = mode;
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        balanceText = (TextView) findViewById(R.id.tv_diamonds_balance);
        tagImage = (ImageView) findViewById(R.id.iv_type_tag);

        // The purchase button starts in its selected state.
        findViewById(R.id.tv_purchase).setSelected(true);
        findViewById(R.id.tv_purchase).setOnClickListener(clickListener);

        findViewById(R.id.tv_close).setOnClickListener(clickListener);


        bannerPager = (ViewPager) findViewById(R.id.viewpager);
        bannerIndicator = (CirclePageIndicator) findViewById(R.id.cpi);
        bannerList = (RecyclerView) findViewById(R.id.rv_money);
        channelList = (RecyclerView) findViewById(R.id.rv_payment_channel);

        // Registered at construction rather than at show. onDetachedFromWindow is the only place
        // it is unregistered.
        payReceiver = new PayResultReceiver();
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getContext());

        IntentFilter intentFilter = new IntentFilter();
        // PayResultReceiver treats the first action as a successful payment and the second as a
        // cancelled one.
        intentFilter.addAction("action.com.google.web.load");
        intentFilter.addAction("action.pay.cancel");
        broadcastManager.registerReceiver(payReceiver, intentFilter);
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

    private void render() {
        // render needs all three lists. If any of them is null it changes no view, and bindLists
        // uses the same guard.
        if(null == productList
                || null == productList.getBanners()
                || null == productList.getProducts()
                || null == productList.getPayment_channels()) {
            return;
        }

        List<RechargeBanner> banners = productList.getBanners();
        // One banner hides the indicator because there is nothing to page through; any other
        // count, zero included, shows it.
        if (null == banners) {
            bannerIndicator.setVisibility(View.INVISIBLE);
        } else if (banners.size() == 1) {
            bannerIndicator.setVisibility(View.INVISIBLE);
        } else {
            bannerIndicator.setVisibility(View.VISIBLE);
        }

        // The tag image is visible only when the list gives a tag URL, and it loads without a
        // placeholder.
        if (!TextUtils.isEmpty(productList.getTag_url())) {
            tagImage.setVisibility(View.VISIBLE);
            imagePresenter.loadImageNoPlaceholder(productList.getTag_url(), tagImage);
        } else {
            tagImage.setVisibility(View.INVISIBLE);
        }

        // Shows the chat coin text in chat coin mode or the diamond text in diamond mode. The line
        // is hidden when mode matches neither or the matching text is empty.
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

        // Up to two products give two columns and more give three. For example, 2 products fill
        // one row of 2, and 5 products make a row of 3 and a row of 2.
        int spanCount = 3;
        if (productList.getProducts().size() <= 2) {
            spanCount = 2;
        }
        bannerList.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
        // Payment channels are listed one per row.
        channelList.setLayoutManager(new GridLayoutManager(getContext(), 1));
    }

    public void showData(ProductListP productListP) {
        productList = productListP;
        render();
        bindLists(productListP);
    }

    /**
     * Builds new adapters on each call, so selections held by earlier adapters are dropped.
     */
    public void bindLists(ProductListP productListP) {
        if (null == productListP
                || null == productListP.getBanners()
                || null == productListP.getProducts()
                || null == productListP.getPayment_channels()) {
            return;
        }

        bannerAdapter = new RechargeBannerAdapter(getContext(), productListP.getBanners());
        bannerPager.setAdapter(bannerAdapter);

        // Moves the pager to the first banner flagged is_select. If none is flagged, this loop
        // sets no page.
        for (int i = 0; i < productListP.getBanners().size(); i++) {
            RechargeBanner banner = productListP.getBanners().get(i);
            if (banner.isIs_select()) {
                bannerPager.setCurrentItem(i);
                break;
            }
        }
        // The indicator is bound after the page is chosen.
        bannerIndicator.setViewPager(bannerPager);

        List<Product> productlist = productListP.getProducts();
        // An empty or null product list leaves the previous productAdapter in place, and pay keeps
        // using it; the channel list below behaves the same way.
        if (null != productlist && productlist.size() > 0) {
            productAdapter = new ProductAdapter(getContext(), productlist);
            productAdapter.setType(mode);
            bannerList.setAdapter(productAdapter);
        }

        List<PaymentChannel> paymentChannels = productListP.getPayment_channels();
        if (null != paymentChannels && paymentChannels.size() > 0) {
            channelAdapter = new PaymentChannelAdapter(getContext(), paymentChannels);
            channelList.setAdapter(channelAdapter);
            // Picking a channel starts pay at once with the currently selected product, so no
            // separate purchase tap is needed.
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
        // controller registry instead.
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
        // Undoes the constructor's registration so broadcasts stop reaching a dialog whose window
        // is gone.
        if (null != payReceiver) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(payReceiver);
        }
    }

    /**
     * 支付结果 回调
     */
    private class PayResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Success shows a toast and dismisses. Cancel only shows a toast and leaves the dialog
            // open for another attempt.
            if (action.equals("action.com.google.web.load")) {
                MLog.i("devtag", "支付成功");
                RechargeCommonDialog.this.showToast(R.string.wxpay_success);
                RechargeCommonDialog.this.dismiss();
            } else if (action.equals("action.pay.cancel")) {
                MLog.i("devtag", "支付取消");
                RechargeCommonDialog.this.showToast(R.string.wxpay_cancel);
            }
        }
    }

    @Override
    protected BasePresenter createPresenter() {
        if (null == presenter) {
            presenter = new RechargePresenter(this);
        }
        if (null == imagePresenter) {
            // Built with -1 as its default image; it only loads the tag image in render.
            imagePresenter = new ImagePresenter(-1);
        }
        return presenter;
    }

    /**
     * Affects only payments requested after it is called.
     */
    public void setSourceTag(String source) {
        sourceTag = source;
    }
}
