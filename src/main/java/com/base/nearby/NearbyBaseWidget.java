/*
 * Widget form of the nearby-users list, hosted in a custom view and driven by the same
 * NearbyPresenter. On creation it inflates its layout, lets subclasses set up the adapter, and
 * calls getLocation. That call either shows the permission prompt and ends the spinner, or loads
 * the list after fetching a location when none is stored. Pull-down repeats getLocation, pull-up
 * asks the presenter for more, and results come back through onDataLoaded and requestDataFinish.
 * Banners are ignored, and a tap on a user always opens that user's details.
 */
package com.base.nearby;

import android.Manifest;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.controller.BaseServices;
import com.app.dialog.RequestPermissionDialog;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.Banner;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.User;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.iview.BaseView;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.List;

public abstract class NearbyBaseWidget extends BaseWidget implements NearbyView {

    protected NearbyPresenter presenter;
    /**
     * Host view cast from setWidgetView; a host that does not implement NearbyWidgetView makes the
     * cast throw.
     */
    private NearbyWidgetView widgetView = null;

    protected RecyclerView recyclerView;
    protected NearbyAdapter adapter;
    private PullRefreshLayout refreshLayout;

    /**
     * getLocation loads data only when both of these are held.
     */
    private String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    public NearbyBaseWidget(Context context) {
        super(context);
    }

    public NearbyBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NearbyBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAfterCreate() {
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.nearby_widget);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        initContent();
        findViewById(R.id.tv_start_location).setSelected(true);
        // Starts the first load directly, with no lazy-load step like the fragment's.
        getLocation();
    }

    public abstract void initContent();

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        widgetView = (NearbyWidgetView) view;
    }

    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
        findViewById(R.id.tv_start_location).setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_start_location) {
                // The prompt button goes through the same listener as the permission dialog, so
                // both end in requestLocationPermission.
                permissionListener.openPermission();
            }
        }

    };


    private void requestLocationPermission() {
        PermissionManager.getInstance().requestLocationPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // After a grant, a non-null fix is stored, then banners and a fresh list are
                // requested whether or not a fix arrived. Banner results reach onBannerLoaded,
                // which does nothing here.
                RequestDataCallback callback = new RequestDataCallback() {
                    @Override
                    public void dataCallback(Object object) {
                        Location location = (Location) object;
                        if (location != null) {
                            RuntimeData.getInstance().updateLocation(location);
                        }
                        presenter.loadBanners();
                        presenter.refreshUserList();
                    }
                };
                findViewById(R.id.ll_location_no_permission).setVisibility(View.GONE);
                BaseServices.getAppController().getLocation(callback);
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> permissions) {

            }

            @Override
            public void onForceDenied(int requestCode) {

            }
        }, false);
    }

    private RequestPermissionDialog.PermissionDialogListener permissionListener = new RequestPermissionDialog.PermissionDialogListener() {
        @Override
        public void openPermission() {
            requestLocationPermission();
        }

        @Override
        public void close() {

        }

    };


    /**
     * Banners are ignored by this widget.
     */
    @Override
    public void onBannerLoaded(List<Banner> banners) {
    }

    public void getLocation() {
        // Without both permissions, the prompt is shown and the spinner is ended here, since no
        // request will finish it. With permission, a stored location reloads at once; otherwise a
        // fix is fetched first and the reload runs from its callback.
        if (!PermissionManager.getInstance().hasPermissions(permissions)) {
            findViewById(R.id.ll_location_no_permission).setVisibility(View.VISIBLE);
            requestDataFinish();
        } else {
            findViewById(R.id.ll_location_no_permission).setVisibility(View.GONE);
            MLog.i("mira", "location:" + presenter.currentLocation());
            if (null == presenter.currentLocation()) {
                BaseServices.getAppController().getLocation(locationCallback);
            } else {
                presenter.refreshUserList();
            }
        }


    }

    /**
     * Refreshes the list even when the fix is null and, like the permission path, stores a non-null
     * result.
     */
    private RequestDataCallback<Location> locationCallback = new RequestDataCallback() {
        @Override
        public void dataCallback(Object object) {
            Location location = (Location) object;
            handleLocation(location);
        }

        public void handleLocation(Location location) {
            MLog.i("mira", "获取位置权限成功");
            if (location != null) {
                RuntimeData.getInstance().updateLocation(location);
            }
            presenter.refreshUserList();
        }
    };

    @Override
    public void onDataLoaded(boolean isEmpty, boolean isShowOpenLocation, String locationContent) {
        // The empty-text view is optional in the layout; rows are redrawn either way.
        if (null != findViewById(R.id.tv_empty)) {
            if (isEmpty) {
                findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.tv_empty).setVisibility(View.GONE);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFollow(int position) {
        User user = presenter.getUser(position);
        if (null == user) {
            return;
        }
        presenter.getFeedController().openUserDetails(user.getId());
    }

    @Override
    public void onSayHi(int position) {
        User user = presenter.getUser(position);
        if (null == user) {
            return;
        }
        presenter.getFeedController().sayHi(user.getId());
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (Util.isActivityUseable(mActivity)) {
            if (null != refreshLayout) {
                refreshLayout.loadMoreComplete();
                refreshLayout.refreshComplete();
            }
        }
    }

    @Override
    public BasePresenter getPresenter() {
        if (null == presenter) {
            presenter = new NearbyPresenter(this);
        }
        return presenter;
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-down reruns the permission and location check instead of reloading directly, so
            // a missing permission shows the prompt and still ends the spinner.
            getLocation();
        }

        @Override
        public void onLoading() {
            presenter.loadMoreUsers();
        }
    };
}
