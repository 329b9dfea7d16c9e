/*
 * Fragment base for a pull-to-refresh list of users, backed by FollowPresenter. It inflates the
 * list and lets subclasses set the adapter. It also hooks the pull layout so that refresh and
 * load-more both pass requestKey to the presenter. The presenter calls back showEmpty, refreshItem
 * and requestDataFinish to update the list and stop the spinners. It calls followUser or
 * unfollowUser to open a chat or a user's detail page.
 */
package com.base.follow;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.Util;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public abstract class FollowFragment extends BaseFragment implements FollowView {
    protected PullRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected FollowPresenter presenter;
    protected FollowListAdapter adapter;
    /**
     * Sent with every refresh and load-more, including the first lazy load.
     */
    protected String requestKey;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_follow, null);
        setRootView(rootView);
        this.refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, rows changed through notifyItemRefreshed redraw without
        // animation.
        this.recyclerView.setItemAnimator(null);
        this.recyclerView.setHasFixedSize(true);
        // Subclasses are expected to assign adapter here; showEmpty and refreshItem skip the
        // adapter while it is null.
        setupAdapter();
        return rootView;
    }

    protected abstract void setupAdapter();

    @Override
    protected void addViewAction() {
        this.refreshLayout.setOnRefreshListener(this.refreshListener);
    }

    @Override
    public void showEmpty(boolean isEmpty) {
        // The empty view may be absent from the layout, hence the null check.
        if (findViewById(R.id.tv_empty) != null) {
            findViewById(R.id.tv_empty).setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        }
        // The adapter is only notified while the activity is usable.
        if (!Util.isActivityUseable(this.activity)) {
            return;
        }
        FollowListAdapter followListAdapter = this.adapter;
        if (followListAdapter != null) {
            followListAdapter.notifyDataChanged();
        }
    }

    @Override
    public void refreshItem(int position) {
        if (Util.isActivityUseable(this.activity) && this.adapter != null) {
            this.adapter.notifyItemRefreshed(position);
        }
    }

    @Override
    public void followUser(int position) {
        // Reached through the presenter's notifyFollowed; opens a chat with the user at that row,
        // or does nothing if the position is out of range.
        User user = this.presenter.getUser(position);
        if (user != null) {
            this.presenter.getFeedController().openChat(user.getId());
        }
    }

    @Override
    public void unfollowUser(int position) {
        User user = this.presenter.getUser(position);
        if (user != null) {
            // Reached through notifyUnfollowed; opens the user's detail page rather than changing
            // follow state.
            this.presenter.getFeedController().openUserDetail(user.getId());
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops both the load-more and refresh spinners, since either kind of request may have
        // ended.
        if (Util.isActivityUseable(this.activity) && this.refreshLayout != null) {
            this.refreshLayout.loadMoreComplete();
            this.refreshLayout.refreshComplete();
        }
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override 
        public void onRefresh() {
            FollowFragment.this.presenter.refresh(FollowFragment.this.requestKey);
        }

        @Override 
        public void onLoading() {
            FollowFragment.this.presenter.loadMoreUsers(FollowFragment.this.requestKey);
        }
    };

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        className = "FollowFragment";
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        className = "FollowFragment";
        super.onHiddenChanged(hidden);
    }

    @Override
    protected BasePresenter getPresenter() {
        if (this.presenter == null) {
            this.presenter = new FollowPresenter(this);
        }
        return this.presenter;
    }

    @Override
    public void lazyFirstLoadNetData() {
        // The first load is a refresh with requestKey, which clears the presenter's page cursor.
        this.presenter.refresh(this.requestKey);
    }
}
