/*
 * Hosts a pull-to-refresh list of users backed by AudioPresenter, with an ad banner slider above
 * it. onCreateContent finds the refresh layout and the recycler, then calls the subclass's
 * initViews, where the remaining views such as the adapter, sliderLayout and bannerContainer are
 * set. The first load reads the urlSuffix argument and fetches the list. Pulling down calls
 * presenter.refresh and pulling up calls loadMore, and the presenter answers through onDataChanged
 * and requestDataFinish. Row, message and call taps come back as AudioView callbacks, which open
 * the detail, pager, URL, chat or call flows through the presenter's controllers.
 */
package com.base.recommend;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.activity.BaseFragment;
import com.app.iview.BaseView;
import com.app.model.protocol.bean.Fish;
import com.app.model.protocol.bean.User;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.base.audio.R;
import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.DiscoverySliderView;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.torvedor.meet.constant.AppConst;

import java.util.List;

public abstract class AudioBaseFragment extends BaseFragment implements AudioView {
    protected SliderLayout sliderLayout;
    protected SwipeRecyclerView recyclerView;
    protected PullRefreshLayout refreshLayout;
    protected View               bannerContainer;
    protected AudioPresenter      presenter;
    protected AudioAdapter        adapter;

    protected boolean firstLoad = true;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        super.onCreateContent(savedInstanceState);
        setContentView(R.layout.fragment_audio);

        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (SwipeRecyclerView) rootView.findViewById(R.id.recyclerview);

        // initViews runs after refreshLayout and recyclerView are found, so a subclass can use
        // both of them there.
        initViews();
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void onFirstLoad() {
        super.onFirstLoad();
        className="AudioFragment";
        // getArguments() must be non-null here. An empty or missing suffix is still stored but no
        // load starts, so the list stays empty.
        String urlSuffix=getArguments().getString("urlSuffix");

        presenter.setUrlSuffix(urlSuffix);

        if (!TextUtils.isEmpty(presenter.getUrlSuffix())) {
            loadData();
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        // Only when the presenter reports expired data does a visibility change jump the list back
        // to the top and start a refresh; otherwise nothing reloads.
        if (presenter.isProtocolExpired()) {
            if (recyclerView != null && adapter != null && presenter.getUsers().size() > 0) {
                recyclerView.scrollToPosition(0);
            }
            refreshData();
        }
    }

    public void refreshData() {
        if (refreshLayout != null) {
            // autoRefresh puts the layout into its refresh state, which reaches presenter.refresh
            // through refreshListener.
            refreshLayout.autoRefresh();
        }
    }

    protected abstract void initViews();


    public void loadData() {
        showProgress();
        if (presenter != null) {
            presenter.refresh();
        }
    }

    @Override
    public void onDataChanged(boolean isEmpty) {
        if (adapter != null) {
            // The whole list is redrawn whatever isEmpty says, because the adapter reads the
            // presenter's list directly.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Pull-down reloads from the first page and pull-up asks for the next page; both end in
     * requestDataFinish.
     */
    private PullRefreshLayout.OnRefreshListener refreshListener=new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refresh();
        }

        @Override
        public void onLoading() {
            presenter.loadMore();
        }
    };

    protected com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener sliderListener = new com.daimajia.slider.library.SliderTypes.BaseSliderView.OnSliderClickListener() {

        @Override
        public void onSliderClick(com.daimajia.slider.library.SliderTypes.BaseSliderView slider) {
            // Each slide carries its ad's action as its click URL, and slides without one ignore
            // taps.
            String click_url = slider.getClickUrl();
            if (!TextUtils.isEmpty(click_url)) {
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
        // A user without a click URL opens the detail screen by id. A URL that starts with
        // USER_DETAIL_URL stores the whole user list under "users" and marks the tapped index on
        // the page object, so the pager can move through all loaded users. Any other URL is opened
        // as it is.
        if (TextUtils.isEmpty(user.getClick_url())) {
            presenter.getFeedController().openUserDetail(user.getId());
        } else {
            if (user.getClick_url().startsWith(AppConst.USER_DETAIL_URL)) {
                presenter.getController().putData("users",presenter.getUsers());
                presenter.getUserListP().setSelectIndex(position);
                presenter.getFeedController().openUserPager(presenter.getUserListP());
            } else {
                presenter.getFeedController().openUrl(user.getClick_url());
            }
        }
    }

    @Override
    public void setIView(BaseView view) {
        super.setIView(view);
    }

    @Override
    public void onPrivateMessageClick(int position) {
        presenter.getFeedController().openChat(presenter.getUser(position).getId());
    }

    @Override
    public void onCallClick(int position) {
        // isFastDoubleClick filters quick repeat taps, so one tap starts at most one permission
        // request and one call.
        if (!com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
            PermissionManager.getInstance().request(new PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode) {
                    // The user is looked up with the captured position only once permission is
                    // granted, not at the moment of the tap.
                    User user = presenter.getUser(position);
                    presenter.callUser(user);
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
        if(sliderLayout==null){
            return;
        }

        MLog.i("corvin", "onAdBanner:"+sliderLayout.getmSliderAdapter().getCount());

        // the banner is filled only once
        if(sliderLayout.getmSliderAdapter().getCount()>=1){
            return;
        }

        // A non-empty list builds one slide per entry, in order, each with its index, image and
        // action URL, and shows bannerContainer. With a single slide, auto cycling stops and the
        // page indicator is hidden. A null or empty list hides only the slider and leaves
        // bannerContainer as it was.
        if (fishs != null && !fishs.isEmpty()) {
            sliderLayout.removeAllSliders();
            bannerContainer.setVisibility(View.VISIBLE);
            sliderLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < fishs.size(); i++) {
                com.daimajia.slider.library.SliderTypes.BaseSliderView textSliderView = new DiscoverySliderView(getActivity());
                textSliderView
                        .image(fishs.get(i).getContent())
                        .setScaleType(ImageView.ScaleType.FIT_XY);
                textSliderView.setOnSliderClickListener(sliderListener);
                textSliderView.setPosition(i);
                textSliderView.setClickUrl(fishs.get(i).getAction());
                sliderLayout.addSlider(textSliderView);
            }
            if (fishs.size() == 1) {
                sliderLayout.stopAutoCycle();
                sliderLayout.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
            }
        } else {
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
        // Created lazily with this fragment as its AudioView, so every caller gets the same
        // presenter.
        if (presenter == null) {
            presenter = new AudioPresenter(this);
        }
        return presenter;
    }


}
