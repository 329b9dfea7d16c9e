package com.app.presenter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.app.controller.AppServices;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.FishesP;
import com.app.model.protocol.bean.Fish;
import com.app.util.Util;
import com.app.widget.views.AdBannerView;

import java.util.List;

/**
 * The server's ads ("fishes") of a page, requested when the feature switch showAd is on: the first
 * float_window ad floats over the page, and the top ads go to the page's banner (the
 * BannerCallback when there is one, else the fl_ad_banner slot of the layout). A tap opens the
 * ad's link.
 */
public class FishAdPresenter extends CorePresenter {
    /**
     * View id of the floating ad, so a later one replaces it.
     */
    private static final int FLOAT_AD_ID = View.generateViewId();

    /**
     * A page that shows the top ads itself.
     */
    public interface BannerCallback {
        void onAdBanner(List<Fish> fishes);
    }

    private Activity activity;
    private final BaseView view;
    private ViewGroup floatRoot;
    private BannerCallback bannerCallback;

    /**
     * Ads of an activity: floating over its content, top ads in its fl_ad_banner slot.
     */
    public FishAdPresenter(Activity activity) {
        this(activity, null, null);
    }

    /**
     * Ads of a part of a page (a fragment): floating in floatRoot, top ads to bannerCallback.
     */
    public FishAdPresenter(Activity activity, ViewGroup floatRoot, BannerCallback bannerCallback) {
        this.activity = activity;
        // view is null when the activity is not a BaseView, and getView then returns null.
        this.view = activity instanceof BaseView ? (BaseView) activity : null;
        this.floatRoot = floatRoot;
        this.bannerCallback = bannerCallback;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public void setFloatRoot(ViewGroup floatRoot) {
        this.floatRoot = floatRoot;
    }

    /**
     * Requests the ads of the page and shows them.
     */
    public void loadAds(String page) {
        // activity is null after onDestroy, so a call made after the page is destroyed requests
        // nothing.
        if (activity == null || !getStrategy().showAd) {
            return;
        }
        AppServices.getUserController().requestFishes(1, page, new RequestDataCallback<FishesP>(false, false, this) {
            @Override
            public void dataCallback(FishesP fishes) {
                showAds(fishes);
            }
        });
    }

    private void showAds(FishesP fishes) {
        // The answer can arrive after the page has gone, so nothing is shown unless
        // Util.isActivityUseable still accepts the activity.
        if (fishes == null || !fishes.isErrorNone() || !Util.isActivityUseable(activity)) {
            return;
        }
        List<Fish> floatList = fishes.getFloat_window();
        // Only the first float_window ad is shown; the others are dropped.
        if (floatList != null && !floatList.isEmpty()) {
            AdBannerView floating = new AdBannerView(activity, this, floatList.get(0));
            if (floatRoot != null) {
                floating.showIn(floatRoot, FLOAT_AD_ID);
            } else {
                floating.notifyResult(FLOAT_AD_ID);
            }
        }
        List<Fish> top = fishes.getTop();
        // A BannerCallback receives the top list as it came, even when it is null or empty.
        // Without a callback, only the first top ad is shown, and only if there is one.
        if (bannerCallback != null) {
            bannerCallback.onAdBanner(top);
        } else if (top != null && !top.isEmpty()) {
            new AdBannerView(activity, this, top.get(0)).scheduleShow();
        }
    }

    public void onAdClick(Fish ad) {
        if (ad != null) {
            getFeedController().openUrl(ad.getAction());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a late answer or a later loadAds does nothing and the presenter no
        // longer holds the page.
        activity = null;
        floatRoot = null;
        bannerCallback = null;
    }
}
