/*
 * Fragment base that shows a pull-to-refresh user list fed by NewPersonPresenter, above an
 * optional ad banner slider. The presenter owns the user list. Refresh and load-more gestures call
 * into it, and it answers through onListUpdated and requestDataFinish, which refresh the adapter
 * and close the refresh layout's loading states. Clicks travel from the adapter to the presenter
 * and come back here to open a profile, a user list, a URL, a chat or a call. Subclasses supply
 * the adapter in setupAdapter, which runs after the column count is chosen.
 */
package com.base.newperson;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.activity.BaseFragment;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.model.protocol.bean.Fish;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.luck.picture.lib.tools.DoubleUtils;
import com.torvedor.meet.constant.AppUrls;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public abstract class NewPersonBaseFragment extends BaseFragment implements NewPersonActions {

    /**
     * Grid span count, 1 unless onCreateContent raises it.
     */
    protected int columnCount = 1;
    protected NewPersonPresenter presenter;
    protected SwipeRecyclerView recyclerView;
    protected UserListAdapter adapter;
    protected GridLayoutManager layoutManager;
    protected PullRefreshLayout refreshLayout;
    protected View bannerContainer;
    protected SliderLayout bannerSlider;
    /**
     * True until the first lazy load; after that, lazy loads refresh only when the presenter
     * reports expired data.
     */
    protected boolean firstLoad = true;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_new_person);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        // Must run before setupAdapter so the subclass builds its grid with the final count, for
        // example 2 when the current user is not an anchor.
        if (!presenter.getCurrentUser().isAnchor()) {
            columnCount = 2;
        }
        setupAdapter();
    }

    @Override
    public void lazyFirstLoadNetData() {
        className = "NewPersonFragment";
        super.lazyFirstLoadNetData();
        // On the first visit it shows progress and fetches page one directly. On later visits it
        // acts only if the presenter says its data expired: it jumps to the top when there are
        // users, then starts a refresh through the layout.
        if (firstLoad) {
            loadData();
            firstLoad = false;
        } else if (presenter.isProtocolExpired()) {
            if (null != recyclerView && null != adapter &&
                    presenter.getUsers().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            refreshList();
        }
    }

    public void refreshList() {
        // Does nothing before onCreateContent has found the layout.
        if (null != refreshLayout) {
            refreshLayout.autoRefresh();
        }
    }

    public void loadData() {
        showProgress();
        presenter.refreshUsers();
    }

    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    protected abstract void setupAdapter();

    /**
     * Pull-down reloads from page one; pull-up asks for the next page, which the presenter skips
     * on the last page.
     */
    protected PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refreshUsers();
        }

        @Override
        public void onLoading() {
            presenter.loadMoreUsers();
        }
    };

    @Override
    public void onListUpdated(boolean empty) {
        // The empty flag is not used; the adapter reads the presenter's list directly, so one
        // notify covers both a reset and appended pages.
        if (adapter != null) {
            adapter.notifyDataChanged();
        }
    }

    @Override
    public void onItemClick(final int position) {
        User user = presenter.getUser(position);
        // Guards against a null entry in the presenter's list.
        if (user == null) {
            return;
        }
        // With no click URL the profile opens. A user-list URL opens the swipeable list at this
        // position, with the whole list stashed as temp data under "users". Any other URL is
        // opened as it is.
        if (TextUtils.isEmpty(user.getClick_url())) {
            presenter.getFeedController().openUserDetail(user.getId());
            return;
        }
        if (user.getClick_url().startsWith(AppUrls.USER_LIST_URL)) {
            presenter.getController().putTempData("users", presenter.getUsers());
            presenter.getUserList().setSelectIndex(position);
            presenter.getFeedController().openUserList(presenter.getUserList());
        } else {
            presenter.getFeedController().openUrl(user.getClick_url());
        }
    }

    @Override
    public void onPrivateMessageClick(int position) {
        presenter.getFeedController().openChat(presenter.getUser(position).getId());
    }

    @Override
    public void onCallClick(final int position) {
        // ignore rapid repeated clicks
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // The call starts only in onPermissionsGranted; both kinds of denial leave it unstarted.
        // The position is resolved when the grant arrives, so it indexes the list as it is at that
        // moment.
        PermissionManager.getInstance().checkPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                presenter.startCall(presenter.getUser(position));
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> deniedPermission) {

            }

            @Override
            public void onForceDenied(int requestCode) {

            }
        });
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Either a refresh or a load-more may be running, so both are ended; the presenter calls
        // this after every response and after a load-more on the last page.
        if (null != refreshLayout) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != bannerSlider) bannerSlider.stopAutoCycle();
    }

    @Override
    public void onAdBanner(List<Fish> fishes) {
        // With no ads only the slider is hidden, and the old slides stay. Otherwise the slides are
        // rebuilt from scratch, one per Fish, and each carries its index and action URL.
        if (null == fishes || fishes.isEmpty()) {
            bannerSlider.setVisibility(View.GONE);
            return;
        }
        bannerSlider.removeAllSliders();
        bannerContainer.setVisibility(View.VISIBLE);
        bannerSlider.setVisibility(View.VISIBLE);
        for (int i = 0; i < fishes.size(); i++) {
            Fish fish = fishes.get(i);
            BaseSliderView textSliderView = new DiscoverySliderView(getActivity());
            textSliderView.image(fish.getContent())
                    .setScaleType(ImageView.ScaleType.FIT_XY);
            textSliderView.setOnSliderClickListener(sliderClickListener);
            textSliderView.setPosition(i);
            textSliderView.setClickUrl(fish.getAction());
            saveSliderFish(textSliderView, fish);
            bannerSlider.addSlider(textSliderView);
        }
        // A single slide has nothing to cycle to, so cycling stops and the page indicator is
        // hidden.
        if (fishes.size() == 1) {
            bannerSlider.stopAutoCycle();
            bannerSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        }
    }

    private BaseSliderView.OnSliderClickListener sliderClickListener = new BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(BaseSliderView slider) {
            String action = slider.getClickUrl();
            // Slides without an action do nothing. adSliderClick gets the click first, and when it
            // returns true the router does not also open the URL.
            if (TextUtils.isEmpty(action))
                return;
            if (adSliderClick(slider))
                return;
            presenter.getController().getRouter().openUrl(action);
            MLog.i("kestrel", "点击位置:" + slider.getPosition());
        }
    };

    @Override
    protected BasePresenter getPresenter() {
        // Created once and reused, so the fragment and its adapter share one presenter and one
        // user list.
        if (presenter == null) {
            presenter = new NewPersonPresenter(this);
        }
        return presenter;
    }
}
