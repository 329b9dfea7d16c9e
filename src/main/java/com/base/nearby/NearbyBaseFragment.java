/*
 * Base fragment for the nearby-users screen: a pull-to-refresh grid backed by NearbyPresenter, a
 * banner slider and a location-permission prompt. On the first lazy load it checks permission,
 * requests a location fix and triggers an automatic refresh. Later loads refresh only when
 * presenter.isProtocolExpired() is true. Pull-down and pull-up go to the presenter, which calls
 * back onDataLoaded, onBannerLoaded, onAdBanner and requestDataFinish to update the empty text,
 * prompt, slider and spinner. Subclasses build the adapter, layout manager and slider in
 * initContent.
 */
package com.base.nearby;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.activity.BaseFragment;
import com.app.controller.BaseServices;
import com.app.dialog.TipDialog;
import com.app.dialog.TipDialogParams;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Fish;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.User;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.torvedor.meet.config.AppConstants;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class NearbyBaseFragment extends BaseFragment implements NearbyView {
    /**
     * Created on demand by getPresenter; onFollow calls that if this is still null.
     */
    protected NearbyPresenter presenter;

    protected SliderLayout sliderLayout;
    protected PullRefreshLayout refreshLayout;
    protected SwipeRecyclerView recyclerView;
    protected NearbyAdapter adapter;
    /**
     * Optional for subclasses; addViewAction installs the span lookup only when it is set.
     */
    protected GridLayoutManager layoutManager;

    /**
     * onAdBanner makes this visible without a null check, so a subclass must assign it before ad
     * banners arrive.
     */
    protected View bannerView;

    /**
     * Scroll offset of the list; reset to 0 whenever the page's visibility changes.
     */
    protected int top;

    /**
     * Checked as a set by PermissionManager and, in onDataLoaded, by EasyPermissions, which
     * requires every listed permission.
     */
    protected String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Set back to true when permission is granted, so the next lazy load repeats the full location
     * check.
     */
    public boolean firstLoad = true;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_nearby);
        super.onCreateContent(savedInstanceState);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.recyclerview);
        // With no item animator, notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);
        // Subclass hook runs after the refresh layout and list are found, so it can attach its
        // adapter and layout manager to them.
        initContent();
    }

    public abstract void initContent();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        top = 0;
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void lazyFirstLoadNetData() {
        className = "NearbyFragment";
        super.lazyFirstLoadNetData();
        // First visible load runs the permission and location check. Later loads do nothing unless
        // the presenter reports expiry.
        if (firstLoad) {
            checkLocationAndRefresh();
            firstLoad = false;
        } else {
            if (presenter.isProtocolExpired()) {
                if(null!=recyclerView&&null!=adapter){
                    if(presenter.getUsers().size()>0){
                        // Scrolls back to the first row before the reload so the new list is shown
                        // from its start.
                        recyclerView.scrollToPosition(0);
                    }
                }
                refreshData();
            }
        }
    }

    public void refreshData(){
        if (null != refreshLayout) {
            // autoRefresh drives the layout's own refresh, whose listener below reloads the user
            // list, so the spinner shows during the load.
            refreshLayout.autoRefresh();
        }
    }

    public void checkLocationAndRefresh() {
        // Proceeds when isAuthVersion is false or both location permissions are held. Otherwise
        // only the no-permission prompt is shown and no list load starts.
        if (!presenter.isAuthVersion() || PermissionManager.getInstance().hasPermissions(permissions)) {
            requestLocation();
            // The location request and the refresh are not chained: the refresh runs after 500 ms
            // whether or not the fix has arrived, because the location callback never triggers a
            // load itself.
            refreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshData();
                }
            }, 500);

        } else {
            findViewById(R.id.ll_location_no_permission).setVisibility(View.VISIBLE);
        }
    }


    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
        if (null != layoutManager) {
            layoutManager.setSpanSizeLookup(spanLookup);
        }
        // The prompt's button starts the runtime permission request.
        findViewById(R.id.tv_start_location).setOnClickListener(clickListener);
    }


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_start_location) {
                requestLocationPermission();
            }
        }

    };

    /**
     * Gives full-span positions every column and all other positions one column. For example, with
     * 2 spans a position reporting isFullSpan fills its row while users pair up.
     */
    private GridLayoutManager.SpanSizeLookup spanLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (adapter.isFullSpan(position)) {
                return layoutManager.getSpanCount();
            } else {
                return 1;
            }
        }
    };

    protected void requestLocation() {
        // Only stores a non-null fix in RuntimeData; it neither reloads the list nor reports a
        // failed fix.
        RequestDataCallback callback = new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                Location location = (Location) object;
                handleLocation(location);
            }

            public void handleLocation(Location location) {
                if (location != null) {
                    RuntimeData.getInstance().updateLocation(location);
                }
            }
        };
        // Hides the prompt, since this runs only when permission is held or not required.
        findViewById(R.id.ll_location_no_permission).setVisibility(View.GONE);
        BaseServices.getAppController().getLocation(callback);
    }

    private void requestLocationPermission() {
        PermissionManager.getInstance().requestLocationPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // Marks the next lazy load as a first load again and reruns the check at once,
                // which with permission held fetches the location and refreshes.
                firstLoad = true;
                checkLocationAndRefresh();
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> permissions) {

            }

            @Override
            public void onForceDenied(int requestCode) {

            }
        }, false);
    }

    @Override
    public void onBannerLoaded(List<Banner> banners) {
        // Subclasses that create no slider simply get no banners.
        if (null == sliderLayout) return;
        // Old slides are cleared first, so each call replaces the banner set instead of appending
        // to it.
        sliderLayout.removeAllSliders();
        String url;
        // An empty list hides the slider. Otherwise each banner becomes one slide, with its index
        // as position and its redirect URL as click URL.
        if (banners.size() > 0) {
            sliderLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < banners.size(); i++) {
                final BaseSliderView bannerSlider = new DiscoverySliderView(getActivity());
                url = banners.get(i).getImage_url();
                bannerSlider.image(url).setScaleType(ImageView.ScaleType.FIT_XY);
                bannerSlider.setOnSliderClickListener(sliderListener);
                bannerSlider.setPosition(i);
                bannerSlider.setClickUrl(banners.get(i).getRedirect_url());
                sliderLayout.addSlider(bannerSlider);
            }
        } else {
            sliderLayout.setVisibility(View.GONE);
        }

        // A single slide neither auto-cycles nor shows a page indicator.
        if (banners.size() == 1) {
            sliderLayout.stopAutoCycle();
            sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    private BaseSliderView.OnSliderClickListener sliderListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            String url = slider.getClickUrl();
            // Taps on slides without a click URL are ignored. adSliderClick gets the first chance,
            // and when it returns true the URL is not opened.
            if (!TextUtils.isEmpty(url)) {
                if (adSliderClick(slider))
                    return;
                presenter.getController().getNavigator().openUrl(url);
                MLog.i("mira", "点击位置:" + slider.getPosition() + "");
            }
        }
    };

    @Override
    public void onDataLoaded(boolean isEmpty, boolean isShowOpenLocation, String locationContent) {
        if (getContext() == null) return;
        boolean isOpenPermission = EasyPermissions.hasPermissions(getContext(), permissions);
        // For an empty list on auth versions, the empty text appears and the prompt is hidden only
        // when permission is held; without permission both are left as they were. Non-auth
        // versions show the empty text whenever the list is empty.
        if (isEmpty) {
            if (presenter.isAuthVersion()) {
                if (isOpenPermission) {
                    setVisibility(R.id.tv_empty, View.VISIBLE);
                    setVisibility(R.id.ll_location_no_permission, View.GONE);
                }
            } else {
                setVisibility(R.id.tv_empty, View.VISIBLE);
            }
        } else {
            setVisibility(R.id.tv_empty, View.GONE);
            setVisibility(R.id.ll_location_no_permission, View.GONE);
        }
        // The dialog appears only when the response asks for the geo guide and permission is still
        // missing.
        if (isShowOpenLocation) {
            if (!isOpenPermission)
                showOpenLocationDialog(locationContent);
        }
        // Rows are redrawn in every case, including an empty result.
        refreshAdapter();
    }

    private void refreshAdapter() {
        if (null == adapter || null == recyclerView) return;
        adapter.notifyDataSetChanged();
    }

    protected void showOpenLocationDialog(String content) {
        TipDialog.Listener mDialogFragmentListener = new TipDialog.Listener() {
            @Override
            public void onConfirm(String type) {
                // The dialog is created with type "open_location", so confirming it starts the
                // permission request.
                if (TextUtils.equals("open_location", type)) {
                    requestLocationPermission();
                }
            }

            @Override
            public void onCancel(String type) {

            }
        };
        TipDialogParams.Builder builder = new TipDialogParams.Builder();
        TipDialogParams dialogParams = builder
                .setContent(content)
                .setContentColor(Color.parseColor("#333333"))
                .setConfirmText(activity.getString(R.string.go_open))
                .setConfirmColor(Color.parseColor("#FF427F"))
                .setConfirmVisible(true)
                .setCancelable(true)
                .setCancelIcon(R.mipmap.icon_nearby_open_location_cancel)
                .build();
        TipDialog dialog = new TipDialog(activity, "open_location", mDialogFragmentListener, dialogParams);
        dialog.show();
    }

    @Override
    public void onFollow(int position) {
        // Calling getPresenter creates the presenter when this runs before one exists.
        if (null == presenter) {
            getPresenter();
        }
        User user = presenter.getUser(position);
        // getUser returns null for out-of-range positions, so stale positions are ignored.
        if (null == user) {
            return;
        }
        // With no click URL, the user's details open. A URL starting with USER_LIST_URL opens the
        // list viewer with the current users and the tapped index selected. Any other URL is
        // opened directly.
        if (TextUtils.isEmpty(user.getClick_url())) {
            presenter.getFeedController().openUserDetails(user.getId());
        } else if (user.getClick_url().startsWith(AppConstants.USER_LIST_URL)) {
            // The whole accumulated list is stored under "users", and the selected index is set on
            // the presenter's latest page object before it is passed on.
            presenter.getController().putData("users", presenter.getUsers());
            presenter.getUserList().setSelectIndex(position);
            presenter.getFeedController().openUserList(presenter.getUserList());
        } else {
            presenter.getFeedController().openUrl(user.getClick_url());
        }
    }

    @Override
    public void onSayHi(int position) {
        // The position is used as a direct index into the user list, so a caller with a header
        // must convert it first, for example with toDataIndex.
        User user = presenter.getUser(position);
        if (null == user) {
            return;
        }
        presenter.getFeedController().sayHi(user.getId());
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Spinners are stopped only while the host activity is usable. Both load-more and refresh
        // are completed, since either may have started the request.
        if (Util.isActivityUseable(activity)) {
            if (null != refreshLayout) {
                refreshLayout.loadMoreComplete();
                refreshLayout.refreshComplete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the slider's auto-cycling when the fragment is destroyed.
        if (null != sliderLayout) sliderLayout.stopAutoCycle();
    }

    @Override
    public void onAdBanner(List<Fish> fishes) {
        if (null == sliderLayout) return;
        // Ad items fill the slider only when it has no slides, so banners already shown, or an
        // earlier ad set, take precedence.
        if (sliderLayout.getmSliderAdapter().getCount() >= 1) {
            return;
        }
        String url;
        // A null or empty list hides the slider. Otherwise each item becomes a slide with its
        // content as image URL and its action as click URL, and saveSliderFish is called with the
        // slide and its item.
        if (null != fishes && !fishes.isEmpty()) {
            sliderLayout.removeAllSliders();
            bannerView.setVisibility(View.VISIBLE);
            sliderLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < fishes.size(); i++) {
                final BaseSliderView bannerSlider = new DiscoverySliderView(getActivity());
                url = fishes.get(i).getContent();
                bannerSlider.image(url).setScaleType(ImageView.ScaleType.FIT_XY);
                bannerSlider.setOnSliderClickListener(sliderListener);
                bannerSlider.setPosition(i);
                bannerSlider.setClickUrl(fishes.get(i).getAction());
                saveSliderFish(bannerSlider, fishes.get(i));
                sliderLayout.addSlider(bannerSlider);
            }
            if (fishes.size() == 1) {
                sliderLayout.stopAutoCycle();
                sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            }
        } else {
            sliderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // Creates one presenter per fragment on first use and returns the same one afterwards.
        if (null == presenter) {
            presenter = new NearbyPresenter(this);
        }
        return presenter;
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down reloads from a fresh page. Pull-up appends the next page or, on the last
            // page, only ends the spinner after a short delay.
            presenter.refreshUserList();
        }

        @Override
        public void onLoading() {
            presenter.loadMoreUsers();
        }
    };

}
