/*
 * Follow hub tab with three rows (follow, fans, visitors) showing counts and new-item dots.
 * FollowTabPresenter loads the counts, and showCounts writes them into the rows. requestDataFinish
 * stops the pull-to-refresh animation. Data is reloaded on resume, on pull-down and whenever the
 * tab becomes unhidden. Tapping a row opens that list through the presenter's feed controller and
 * clears its dot.
 */
package com.module.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.Util;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public class FollowTabFragment extends BaseFragment implements FollowTabView {

    protected FollowTabPresenter presenter;
    protected PullRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated without a parent, so the root's own layout params come from the layout file and
        // not from the container.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.fragment_follow_tab, null);
        setRootView(view);
        // The refresh layout id is taken from com.base.follow.R, not this module's R.
        refreshLayout = (PullRefreshLayout) findViewById(com.base.follow.R.id.prl);
        // Load-more is turned off, so only a pull-down reaches the refresh listener; its onLoading
        // stays empty.
        refreshLayout.setLoadMoreEnable(false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.loadFollowData();
    }

    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
        setViewClickListener(R.id.rl_follow, tabClickListener);
        setViewClickListener(R.id.rl_fans, tabClickListener);
        setViewClickListener(R.id.rl_visitor, tabClickListener);
    }

    @Override
    public void showCounts(User user) {
        setVisibility(R.id.iv_fans_tip, user.isNew_follower() ? View.VISIBLE : View.GONE);
        setVisibility(R.id.iv_visitor_tip, user.isNew_visitor() ? View.VISIBLE : View.GONE);
        // Each row label is a resource title followed by the count in parentheses, for example a
        // follow count of 12 appears as the title followed by "(12)".
        setText(R.id.tv_follow, getResString(R.string.my_follow_title) + "(" + user.getFollow_num() + ")");
        setText(R.id.tv_fans, getResString(R.string.who_follow_my) + "(" + user.getFollower_num() + ")");
        setText(R.id.tv_visitor, getResString(R.string.who_look_my) + "(" + user.getVisitor_num() + ")");
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Both completion calls are skipped once the activity can no longer be used, so a late
        // network reply does not touch a dead view.
        if (Util.isActivityUseable(activity) && refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // className is set before super so the base class sees this name when the visibility
        // change is handled.
        className = "FollowTabFragment";
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        className = "FollowTabFragment";
        super.onHiddenChanged(hidden);
        // Only the move to shown reloads the counts; hiding the tab does nothing more.
        if(!isHidden()) {
            presenter.loadFollowData();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        // The presenter is created once and reused for every later call.
        if (presenter == null) {
            presenter = new FollowTabPresenter(this);
        }
        return presenter;
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.loadFollowData();
        }

        @Override
        public void onLoading() {

        }
    };

    private View.OnClickListener tabClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.rl_follow) {
                presenter.getFeedController().openFollowList();
            } else if (v.getId() == R.id.rl_fans) {
                // The dot is hidden in the view right away. The flag in runtime data is also
                // cleared, so a later refresh can start from the cleared state.
                setVisibility(R.id.iv_fans_tip, View.GONE);
                presenter.markNewFollower(false);
                presenter.getFeedController().openFansList();
            } else if (v.getId() == R.id.rl_visitor) {
                setVisibility(R.id.iv_visitor_tip, View.GONE);
                presenter.markNewVisitor(false);
                presenter.getFeedController().openVisitorList();
            }
        }
    };


}
