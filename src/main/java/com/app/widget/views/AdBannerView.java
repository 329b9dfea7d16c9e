/*
 * Shows an ad from a Fish bean either as a small floating button over a container or as a
 * full-width strip inside a banner frame, then forwards taps to the FishAdPresenter. notifyResult
 * and showIn take the floating path: addFloat first drops any earlier view with the same id, then
 * places this view by screen-based margins. scheduleShow and showBanner take the strip path into
 * the fl_ad_banner frame. Both paths load the ad content as a still image when isImage() is true
 * and through loadUrl otherwise.
 */
package com.app.widget.views;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.viewpager.widget.ViewPager;

import com.app.model.protocol.bean.Fish;
import com.app.presenter.FishAdPresenter;
import com.app.presenter.ImagePresenter;
import com.app.svga.SVGAImageView;
import com.app.util.DisplayHelper;
import com.app.util.MLog;
import com.app.util.ScreenUtil;
import com.auction.base.R;

public class AdBannerView extends SVGAImageView implements View.OnClickListener {
    private FishAdPresenter presenter;
    private Fish ad;
    private Activity activity;

    public AdBannerView(Activity activity, FishAdPresenter fp, Fish ad) {
        super(activity);
        presenter = fp;
        this.ad = ad;
        this.activity = activity;
    }

    /**
     * 在Activity内容区域以浮层展示广告位
     */
    public void notifyResult(int layoutId) {

        // android.R.id.content is the frame holding the Activity's own layout, so the float sits
        // above that layout but inside the window.
        ViewGroup root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        showIn(root, layoutId);
    }

    public void showIn(ViewGroup rootView, int layoutId) {
        MLog.i("AdView", "show rootView:" + rootView);
        // A ScrollView or NestedScrollView holds only one direct child, so adding the float there
        // is skipped entirely.
        if (rootView instanceof ScrollView || rootView instanceof NestedScrollView) {
            return;
        }
        // The id has to be set before addFloat, because removeExisting looks up this same id to
        // remove a float left by an earlier call.
        setId(layoutId);
        addFloat(rootView, layoutId);
        setOnClickListener(this);
        if (ad.isImage()) {
            new ImagePresenter(-1).loadImage(ad.getContent(), this);
        } else {
            this.loadUrl(ad.getContent());
        }
        // setShown(true) makes the view VISIBLE even if it was hidden before.
        setShown(true);
    }

    public void scheduleShow() {
        ViewGroup root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        showBanner(root);
    }

    /**
     * 用于展示banner
     */
    public void showBanner(ViewGroup rootView) {
        // The strip path depends on the host layout having an fl_ad_banner frame; without one
        // nothing is shown.
        FrameLayout flBanner = rootView.findViewById(R.id.fl_ad_banner);
        if (flBanner == null)
            return;
        flBanner.setVisibility(View.VISIBLE);
        // Clearing the frame first keeps it down to one banner when showBanner runs again.
        flBanner.removeAllViews();
        int height = getResources().getDimensionPixelSize(R.dimen.ad_banner_height);
        // -1 is MATCH_PARENT, so the banner fills the frame's width at the fixed ad_banner_height.
        FrameLayout.LayoutParams flLp = new FrameLayout.LayoutParams(-1, height);
        flBanner.addView(this, flLp);
        setOnClickListener(this);
        // CENTER_CROP fills the wide strip without distortion, cropping whatever does not fit.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (ad.isImage()) {
            new ImagePresenter(-1).loadImage(ad.getContent(), this);
        } else {
            MLog.i("AdView", "解析url:" + ad.getContent());
            this.loadUrl(ad.getContent());
        }
    }

    /**
     * 以浮层页面展示
     */
    private void addFloat(ViewGroup root, int id) {
        removeExisting(root, id);
        // The float is square, and both sides come from ad_float_height.
        int width = getResources().getDimensionPixelSize(R.dimen.ad_float_height);
        int height = width;
        //判断rootView是不是fragment的内容,如果是fragment内部添加
        if (!(root.getLayoutParams() instanceof ViewPager.LayoutParams)) {
            // Outside a ViewPager page, the position is set by margins from the top-left. For
            // example, on a 1080x1920 screen where 80dp is 240px and 225dp is 675px, leftMargin is
            // 840 and topMargin is 1245.
            FrameLayout.LayoutParams flLp = new FrameLayout.LayoutParams(width, height);
            int viewWidth = ScreenUtil.getWidthPixels();
            int viewHeight = ScreenUtil.getHeightPixels();
            int leftMargin = viewWidth - DisplayHelper.dp2px(activity, 80);
            int topMargin = viewHeight - DisplayHelper.dp2px(activity, 225);
            flLp.leftMargin = leftMargin;
            flLp.topMargin = topMargin;
            root.addView(this, flLp);
            return;
        }
        // Inside a ViewPager page, the float is pinned to the parent's bottom-right corner, 10dp
        // from the right and 160dp from the bottom.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(width, height);
        int rightMargin = DisplayHelper.dp2px(activity, 10);
        int topMargin = DisplayHelper.dp2px(activity, 160);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rlp.rightMargin = rightMargin;
        rlp.bottomMargin = topMargin;
        root.addView(this, rlp);
    }


    /**
     * add fish容错处理
     */
    private void removeExisting(ViewGroup root, int id) {
        // A null root means there is nothing to search, so the method returns without touching any
        // views.
        if (root == null)
            return;
        View deleteThis = root.findViewById(id);
        MLog.i("AdView", "deleteThis view:" + deleteThis);
        if (deleteThis != null) {

            // The old view is hidden before it is removed, so it does not show again if it
            // lingers.
            deleteThis.setVisibility(View.INVISIBLE);
            root.removeView(deleteThis);
        }
    }


    @Override
    public void onClick(View v) {
        // The click is logged with the ad's action, and the ad is then handed to the presenter to
        // handle.
        MLog.i("AdView", "当前action:" + ad.getAction());
        presenter.onAdClick(ad);
    }

    /**
     * 控制浮层显示消失
     */
    public void setShown(boolean v) {
        // false gives INVISIBLE instead of GONE, so the view keeps its place in the layout while
        // hidden.
        if (v == true)
            setVisibility(View.VISIBLE);
        else {
            setVisibility(View.INVISIBLE);
        }
    }
}
