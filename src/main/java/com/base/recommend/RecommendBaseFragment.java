/*
 * Hosts a grid of recommended users with an optional ad-banner header, backed by
 * RecommendPresenter. onCreateContent sets up the recycler and the span count, then calls the
 * subclass's initViews. addViewAction then attaches the refresh listener and the span lookup that
 * makes the header fill a whole row. The first lazy load fetches data, and later lazy loads
 * refresh only when the presenter reports expired data. The presenter answers through
 * onDataChanged and requestDataFinish, and taps come back as RecommendView callbacks that open the
 * detail, pager, URL, chat or call flows.
 */
package com.base.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Fish;
import com.app.model.protocol.bean.User;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.SpaceItemDecoration;
import com.app.util.Util;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.torvedor.meet.constant.AppConst;

import java.util.List;

public abstract class RecommendBaseFragment extends BaseFragment implements RecommendView {
    protected SliderLayout sliderLayout;
    protected SwipeRecyclerView recyclerView;
    protected PullRefreshLayout refreshLayout;
    protected RecommendPresenter presenter;
    protected RecommendAdapter adapter;
    protected GridLayoutManager layoutManager;
    protected View headerView;
    protected int spanCount = 1;

    protected boolean firstLoad = true;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_recommend);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.recyclerview);

        // With item animations off, notifyDataSetChanged redraws the cards without animating them.
        recyclerView.setItemAnimator(null);
        SpaceItemDecoration decoration = new SpaceItemDecoration(Util.dip2px(1), 0, 0);
        recyclerView.addItemDecoration(decoration);
        // The presenter must already exist here. Non-anchor users get two columns and anchors keep
        // one, and spanCount is settled before initViews runs.
        if (!presenter.getCurrentUser().isAnchor()) {
            spanCount = 2;
        }
        initViews();
    }

    @Override
    public void lazyFirstLoadNetData() {
        className="RecommendFragment";
        super.lazyFirstLoadNetData();
        // The first call loads with a progress indicator. Later calls only scroll to the top and
        // refresh, and only when the presenter reports expired data.
        if (firstLoad) {
            loadData();
            firstLoad = false;
        } else {
            if (presenter.isProtocolExpired()) {
                if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0) {
                    recyclerView.scrollToPosition(0);
                }
                refreshData();
            }

        }
    }

    public void refreshData() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    protected abstract void initViews();


    public void loadData() {
        showProgress();
        presenter.refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // className is set before super.setUserVisibleHint runs, so the superclass sees this
        // value.
        className="RecommendFragment";
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
        // layoutManager stays null unless a subclass assigned it; in that case no span lookup is
        // attached.
        if (layoutManager != null) {
            layoutManager.setSpanSizeLookup(spanSizeLookup);
        }
    }

    @Override
    public void onDataChanged(boolean isEmpty) {
        // The whole list is redrawn whatever isEmpty says, because the adapter reads the
        // presenter's list directly.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            // The header spans the full row and each user takes one column. With a span count of
            // 2, the header fills a row and users sit two per row.
            if (adapter.isHeaderPosition(position)) {
                return layoutManager.getSpanCount();
            }
            return 1;
        }
    };

    /**
     * Pull-down reloads from the start and pull-up fetches the next page; both end in
     * requestDataFinish.
     */
    protected PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refresh();
        }

        @Override
        public void onLoading() {
            presenter.loadMore();
        }
    };

    public com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener sliderListener = new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {
        @Override
        public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
            String click_url = slider.getClickUrl();
            if (!TextUtils.isEmpty(click_url)) {
                MLog.e("talbot","sidler click");
                // When adSliderClick reports true, the tap counts as handled and the URL is not
                // opened.
                if(adSliderClick(slider)){
                    MLog.d("talbot","广告点击过了");
                    return;
                }
                presenter.getController().getFeedController().openUrl(click_url);
                MLog.i("corvin", "点击位置:" + slider.getPosition());
            }
        }
    };

    @Override
    public void onItemClick(int position) {
        User user = presenter.getUser(position);
        // getUser returns null for positions at or past the end of the list, and such a tap is
        // dropped.
        if (user == null) {
            return;
        }
        if (TextUtils.isEmpty(user.getClick_url())) {
            presenter.getFeedController().openUserDetail(user.getId());
        } else {
            // A URL starting with USER_DETAIL_URL stores the whole list under "users" and marks
            // the tapped index on the page object before the pager opens. Any other URL is opened
            // as it is.
            if (user.getClick_url().startsWith(AppConst.USER_DETAIL_URL)) {
                presenter.getController().putData("users",presenter.getUsers());
                presenter.getUserList().setSelectIndex(position);
                presenter.getFeedController().openUserPager(presenter.getUserList());
            } else {
                presenter.getFeedController().openUrl(user.getClick_url());
            }
        }
    }

    @Override
    public void onPrivateMessageClick(int position) {
        presenter.getFeedController().openChat(presenter.getUser(position).getId());
    }

    @Override
    public void onCallClick(int position) {
        // isFastDoubleClick filters quick repeat taps, so one tap starts at most one permission
        // request.
        if (!com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
            PermissionManager.getInstance().request(new PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode) {
                    // The user at the captured position is resolved only after permission is
                    // granted, then handed to presenter.startCall.
                    presenter.startCall(presenter.getUser(position));
                }

                @Override
                public void onForceDenied(int requestCode) {
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<Permission> perms) {
                }
            });

        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Both states are ended because the same callback serves both refresh and load-more.
        if (refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
        MLog.i("corvin", "RecommendBaseFragment requestDataFinish");
    }


    @Override
    public void onAdBanner(List<Fish> fishs) {

        // sliderLayout and headerView must be set by this point. Unlike the audio screen, the
        // banner is rebuilt on every call: old slides are removed first, and each new slide also
        // gets its Fish through saveSliderFish.
        if ((fishs != null && !fishs.isEmpty())) {
            sliderLayout.removeAllSliders();
            headerView.setVisibility(View.VISIBLE);
            sliderLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < fishs.size(); i++) {
                com.daimajia.slider.library.SliderTypes.BaseSliderView textSliderView = new DiscoverySliderView(getActivity());
                textSliderView
                        .image(fishs.get(i).getContent())
                        .setScaleType(ImageView.ScaleType.FIT_XY);
                textSliderView.setOnSliderClickListener(sliderListener);
                textSliderView.setPosition(i);
                textSliderView.setClickUrl(fishs.get(i).getAction());
                this.saveSliderFish(textSliderView,fishs.get(i));
                sliderLayout.addSlider(textSliderView);
            }
            // With a single slide, auto cycling stops and the page indicator is hidden.
            if (fishs.size() == 1) {
                sliderLayout.stopAutoCycle();
                sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            }
        } else {
            // A null or empty list hides only the slider; headerView keeps its visibility.
            sliderLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the slider's auto cycling when the fragment is destroyed.
        if (sliderLayout != null) {
            sliderLayout.stopAutoCycle();
        }
    }


    @Override
    protected BasePresenter getPresenter() {
        // Created lazily with this fragment as its view, so every caller gets the same presenter.
        if (presenter == null) {
            presenter = new RecommendPresenter(this);
        }
        return presenter;
    }


}
