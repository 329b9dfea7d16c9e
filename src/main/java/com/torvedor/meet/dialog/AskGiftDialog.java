/*
 * Shows a centered, cancelable dialog for an AskGift request: the gift's name and image, the
 * requested amount in a coloured font span, and a header picture chosen by where the request came
 * from. The constructor inflates the layout and wires the send and close buttons to one shared
 * listener. It then calls bindGift, which fills the views and also hands the AskGift to the
 * presenter. Tapping send asks the presenter to send the gift, and the presenter's onGiftSent
 * callback closes the dialog.
 */
package com.torvedor.meet.dialog;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.dialog.BaseDialog;
import com.app.model.protocol.bean.AskGift;
import com.app.model.protocol.bean.Gift;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.torvedor.meet.R;
import com.torvedor.meet.iview.AskGiftView;
import com.torvedor.meet.presenter.AskGiftPresenter;

/**
 * app 发礼物弹窗
 */
public class AskGiftDialog extends BaseDialog implements AskGiftView {

    /**
     * Only assigned in createPresenter. The constructor already uses it through bindGift right
     * after super returns.
     */
    private AskGiftPresenter presenter;

    private ImagePresenter imagePresenter;

    private ImageView headImage;
    private ImageView giftImage;
    private TextView nameText;
    private TextView amountText;

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_send) {
                // A tap that DoubleUtils reports as too soon after the last one is dropped, so one
                // quick double press triggers a single send.
                if (!com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
                    presenter.sendGift();
                }
            } else if (v.getId() == R.id.iv_close) {
                dismiss();
            }
        }
    };


    public AskGiftDialog(Context context, AskGift askGift) {
        this(context, R.style.base_dialog, askGift);
    }

    public AskGiftDialog(Context context, int themeResId, AskGift askGift) {
        super(context, themeResId);
        setContentView(R.layout.dialog_ask_gift);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        headImage = (ImageView) findViewById(R.id.iv_head);
        giftImage = (ImageView) findViewById(R.id.iv_gift_image);
        nameText = (TextView) findViewById(R.id.tv_gift_name);
        amountText = (TextView) findViewById(R.id.tv_amount);
        findViewById(R.id.iv_close).setOnClickListener(clickListener);

        findViewById(R.id.tv_send).setOnClickListener(clickListener);

        bindGift(askGift);
    }

    /**
     * 更新礼物弹窗数据
     */
    public void bindGift(AskGift askGift) {
        // The presenter gets the AskGift before the views are filled, so a later send uses
        // whatever this call bound. Both askGift and its gift must be non-null, since both are
        // dereferenced here.
        presenter.setAskGift(askGift);
        Gift gift = askGift.getGift();
        nameText.setText(gift.getName());
        String amountStr = getContext().getString(R.string.ask_gift_amount);
        // Wraps the amount in a font tag whose colour comes from resources, then puts it into the
        // ask_gift_amount template with String.format. For example, an amount of 50 becomes a
        // coloured 50 inside the sentence once Html.fromHtml renders it.
        String format = "<font color=" + getContext().getString(R.string.color_ask_gift_diamond_count) + ">" + askGift.getAmount() + "</font>";
        amountText.setText(Html.fromHtml(String.format(amountStr, format)));

        // With no image URL nothing is loaded, so the gift view keeps what it already showed.
        if (!TextUtils.isEmpty(gift.getImage_url())) {
            imagePresenter.loadImage(gift.getImage_url(), giftImage, R.mipmap.icon_gift_default);
        }

        // The video header is the default; only a from value of p2p_chat switches to the p2p
        // header.
        int headImageDrawable = R.mipmap.bg_head_video_ask_gift;
        if ("p2p_chat".equals(askGift.getFrom())) {
            headImageDrawable = R.mipmap.bg_head_p2p_ask_gift;
        }
        imagePresenter.loadLocalImageAlt(headImageDrawable, headImage);
    }

    @Override
    public void onGiftSent(Gift gift) {
        dismiss();
    }

    @Override
    protected BasePresenter createPresenter() {
        // presenter is kept if already set, but imagePresenter is rebuilt on every call, with the
        // dark default gift icon as its fallback.
        if (null == presenter) {
            presenter = new AskGiftPresenter(this);
        }
        imagePresenter = new ImagePresenter(com.auction.base.R.mipmap.icon_dark_gift_default);
        return presenter;
    }
}
