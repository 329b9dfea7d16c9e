package com.app.activity;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.controller.AppServices;
import com.app.dialog.ConfirmDialog;
import com.app.fragment.TitleBarFragment;
import com.app.iview.BaseView;
import com.app.listener.ConfirmListener;
import com.app.model.protocol.bean.Fish;
import com.app.presenter.BasePresenter;
import com.app.presenter.FishAdPresenter;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Base of the app's fragments: a TitleBarFragment that is the BaseView of its presenter. Its page
 * is named className when a subclass sets it (before the super call of setUserVisibleHint,
 * onHiddenChanged or lazyFirstLoadNetData), else the class name; the name is used in the
 * statistics and in the request for the server's ads, which are requested each time the page
 * becomes visible (unless setShowAd(false) was called): the floating ad is placed in the
 * fragment's view, the top ads go to onAdBanner.
 */
public abstract class BaseFragment extends TitleBarFragment implements BaseView, FishAdPresenter.BannerCallback {
    protected String className = null;
    /**
     * The view hosting this fragment, when its host set one.
     */
    protected BaseView iView = null;
    private boolean showAd = true;
    private FishAdPresenter adPresenter = null;
    /**
     * Weak keys let a slide that is no longer referenced drop out together with its ad, so old
     * banners do not keep their Fish.
     */
    private final Map<BaseSliderView, Fish> sliderFishes = new WeakHashMap<>();

    @Override
    public String getFragmentTAG() {
        // A non-empty className replaces the tag, which is also the page name sent with the ad
        // request.
        if (!TextUtils.isEmpty(className)) {
            return className;
        }
        return super.getFragmentTAG();
    }

    /**
     * The presenter of this page; none by default.
     */
    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    public void setIView(BaseView view) {
        this.iView = view;
    }

    /**
     * Whether the server's ads are shown on this page (default true).
     */
    protected void setShowAd(boolean showAd) {
        this.showAd = showAd;
    }

    @Override
    public void lazyFirstLoadNetData() {
        super.lazyFirstLoadNetData();
        // The first load also requests the ads; later visibility changes request them again, so
        // one page can ask several times.
        pullAdData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isAdded skips the hint the host may give before the fragment is attached; pullAdData
        // also stops while activity is null.
        if (isVisibleToUser && isAdded()) {
            pullAdData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown again its ads are requested anew.
        if (!hidden) {
            pullAdData();
        }
    }

    /**
     * Requests the ads of this page.
     */
    public void pullAdData() {
        if (!showAd || activity == null) {
            return;
        }
        // One presenter is kept for all requests of this fragment until onDestroy.
        if (adPresenter == null) {
            adPresenter = new FishAdPresenter(activity, null, this);
        }
        // The float root is set on every request because the root view may not exist yet at the
        // first one; null is passed when it is not a ViewGroup.
        adPresenter.setFloatRoot(rootView instanceof ViewGroup ? (ViewGroup) rootView : null);
        adPresenter.loadAds(getFragmentTAG());
    }

    /**
     * The top ads of this page arrived (null or empty when there are none); a page with a banner
     * shows them.
     */
    @Override
    public void onAdBanner(List<Fish> fishes) {
    }

    /**
     * Remembers the ad behind a slide of the banner, for adSliderClick.
     */
    protected void saveSliderFish(BaseSliderView slider, Fish fish) {
        if (slider != null && fish != null) {
            // A null slide or ad is ignored; saving the same slide again replaces its ad.
            sliderFishes.put(slider, fish);
        }
    }

    /**
     * Opens the ad behind a tapped slide; false when the slide shows no ad.
     */
    protected boolean adSliderClick(BaseSliderView slider) {
        Fish fish = slider == null ? null : sliderFishes.get(slider);
        // Also false before any ad request and after onDestroy, when there is no presenter.
        if (fish == null || adPresenter == null) {
            return false;
        }
        adPresenter.onAdClick(fish);
        return true;
    }

    // ---- paid content --------------------------------------------------------------------------

    /**
     * Asks the user to pay diamonds for a content (reason is the server's text); on confirm
     * feedsPayment() is called.
     */
    protected void showPaymentDiamonds(String reason) {
        // No dialog is shown while the fragment has no activity.
        if (activity == null) {
            return;
        }
        ConfirmDialog dialog = new ConfirmDialog(activity, reason);
        dialog.setConfirmListener(new ConfirmListener() {
            @Override
            public void confirm(Dialog dialog) {
                // The dialog is dismissed before feedsPayment, so the page's payment code runs
                // with it closed.
                dialog.dismiss();
                feedsPayment();
            }
        });
        dialog.show();
    }

    /**
     * The user agreed to pay for the content of showPaymentDiamonds; the page sends the payment.
     */
    public void feedsPayment() {
    }

    /**
     * The VIP offer with the given text.
     */
    protected void showRecharVipDialog(String content) {
        AppServices.getControllerRegistry().openRechargeVip(content);
    }

    // ---- views -----------------------------------------------------------------------------------

    protected void setVisibility(int id, int visibility) {
        setVisibility(findViewById(id), visibility);
    }

    protected void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setText(int id, CharSequence text) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    protected void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    protected void setText(TextView view, int resId) {
        if (view != null) {
            view.setText(resId);
        }
    }

    protected void setViewClickListener(int id, View.OnClickListener listener) {
        setViewClickListener(findViewById(id), listener);
    }

    protected void setViewClickListener(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    protected void notifyDataSetChanged(RecyclerView.Adapter<?> adapter) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected void notifyItemChanged(RecyclerView.Adapter<?> adapter, int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that a later pullAdData builds a new presenter instead of using the destroyed
        // one.
        if (adPresenter != null) {
            adPresenter.onDestroy();
            adPresenter = null;
        }
    }
}
