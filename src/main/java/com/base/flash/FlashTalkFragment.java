/*
 * Screen that shows how many users are currently in flash chat, an optional background image and a
 * start control. Becoming visible through either setUserVisibleHint or onHiddenChanged creates the
 * presenter and image loader if needed, then asks the presenter to load flash data. The presenter
 * answers through showFlash. Tapping the animation or either start view requests permissions, and
 * once they are granted the presenter starts a flash session.
 */
package com.base.flash;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Flash;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;

import java.util.List;

public class FlashTalkFragment extends BaseFragment implements FlashTalkView {
    public FlashTalkPresenter presenter;

    public ImagePresenter imageLoader;

    protected SVGAImageView svgaImage;

    protected TextView numberText;

    protected ImageView beautyImage;

    protected ImageView callImage;
    private LinearLayout startFlashLayout;

    public void initSvga() {
        this.svgaImage = (SVGAImageView) findViewById(R.id.svga);
        // The animation is loaded by asset name through the view's delayed loading call.
        this.svgaImage.loadUrlWithDelays("flash_talk_video.svga");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        className = "FlashTalkFragment";
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Called for its side effect of creating presenter and imageLoader before they are
            // used.
            getPresenter();
            presenter.loadFlash();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        className = "FlashTalkFragment";
        super.onHiddenChanged(hidden);
        if (!hidden) {
            getPresenter();
            presenter.loadFlash();
        }
    }

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_flash_talk);
        this.numberText = (TextView) findViewById(R.id.tv_current_number);
        initSvga();
        this.beautyImage = (ImageView) findViewById(R.id.iv_beauty);
        this.callImage = (ImageView) findViewById(R.id.iv_call);
        this.numberText.setText("0");
        startFlashLayout = (LinearLayout) findViewById(R.id.ll_start_flash);
        if (startFlashLayout != null)
            startFlashLayout.setOnClickListener(clickListener);

        ImageView startFlashImage = (ImageView) findViewById(R.id.iv_start_flash);
        if (startFlashImage != null) {
            startFlashImage.setOnClickListener(clickListener);
        }

        // presenter must already exist here, because nothing in this method creates it; the auth
        // version swaps the call icon for the audio one.
        if (presenter.isAuthVersion() && callImage != null){
            callImage.setImageResource(R.mipmap.icon_user_transition_call_phone_audio);
        }
        // Requests data and shows a styled zero count until the response arrives.
        presenter.loadFlash();
        this.numberText.setText(buildNumberText("0"));
    }

    @Override
    protected void addViewAction() {
        if (svgaImage != null)
            svgaImage.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The three start views share one listener; isFastDoubleClick drops quick repeat taps
            // so only one permission request goes out.
            if ((v.getId() == R.id.svga || v.getId() == R.id.ll_start_flash
                    || v.getId() == R.id.iv_start_flash) && !com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
                PermissionManager.getInstance().requestPermissions(new PermissionCallback() {

                    @Override
                    public void onPermissionsGranted(int requestCode) {
                        // Only this path starts a flash session; both denial callbacks do nothing.
                        presenter.startFlash();
                    }

                    @Override
                    public void onForceDenied(int requestCode) {

                    }

                    @Override
                    public void onPermissionsDenied(int requestCode, List<Permission> permissionLost) {

                    }
                });
            }
        }
    };

    @Override
    public void showFlash(Flash flash) {
        // The response can arrive after the fragment is detached, in which case the views are left
        // alone.
        if (!isAdded()) {
            return;
        }
        if (flash != null) {
            setText(this.numberText, buildNumberText(flash.getCurrent_user_num()));
            // The background is shown only for type "image" with a non-empty URL and only outside
            // the auth version; otherwise beautyImage keeps its earlier state.
            if (!TextUtils.isEmpty(flash.getBg_type())
                    && !TextUtils.isEmpty(flash.getBg_url())
                    && "image".equals(flash.getBg_type()) && !presenter.isAuthVersion()) {
                imageLoader.loadImage(flash.getBg_url(), this.beautyImage);
                setVisibility(this.beautyImage, View.VISIBLE);
            }
        } else {
            // A null flash resets the count to 0.
            setText(this.numberText, buildNumberText("0"));
        }
    }

    public Spanned buildNumberText(String number) {
        String numberDetail = getResString(R.string.current_number_being_chat, number);
        // Falls back to a built-in sentence when the resource string is empty.
        if (TextUtils.isEmpty(numberDetail)) {
            numberDetail = "当前 " + number + " 人正在聊天";
        }
        SpannableString spannableString = new SpannableString(numberDetail);
        AbsoluteSizeSpan textSize = new AbsoluteSizeSpan(30, true);
        final ForegroundColorSpan blackSpan = new ForegroundColorSpan(getResources().getColor(R.color.flashtalk_current_number_highlight));
        // Both spans cover the first occurrence of number; e.g. in "当前 12 人正在聊天" that is indices 3
        // to 5, drawn at 30 dp in the highlight color.
        spannableString.setSpan(textSize, numberDetail.indexOf(number), numberDetail.indexOf(number) + number.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(blackSpan, numberDetail.indexOf(number), numberDetail.indexOf(number) + number.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Avatar completion from the presenter is ignored by this screen.
     */
    @Override
    public void onAvatarsLoaded() {

    }

    /**
     * Live counts pushed by the presenter's system_notify handler are not displayed here; only
     * showFlash updates numberText.
     */
    @Override
    public void showNumber(String content) {

    }

    @Override
    public BasePresenter getPresenter() {
        // Lazily creates both helpers; the visibility callbacks call this only for that side
        // effect.
        if (presenter == null) {
            presenter = new FlashTalkPresenter(this);
        }
        if (imageLoader == null) {
            imageLoader = new ImagePresenter(-1);
        }
        return presenter;
    }
}
