/*
 * Shows the paged list of sent gifts, with pull-to-refresh and load-more that call the presenter
 * with the "send" type. The fragment builds the RecyclerView and adapter, starts the first load
 * with a progress indicator, and acts on the presenter's callbacks. Those callbacks end the
 * refresh, toggle the empty view and open a chat or user detail screen for a gift's receiver.
 */
package com.base.giftlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.model.protocol.bean.Gift;
import com.app.presenter.BasePresenter;
import com.yan.pullrefreshlayout.PullRefreshLayout;

/**
 * 送出礼物列表
 */
public class GiftListFragment extends BaseFragment implements GiftListView {

    protected GiftListPresenter presenter;
    private RecyclerView recyclerView;
    private GiftListAdapter adapter;
    private PullRefreshLayout refreshLayout;

    public int getLayoutId() {
        return R.layout.fragment_send_gift;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root layout parameters are not applied against
        // the container.
        View rootView = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        setRootView(rootView);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the presenter field as it is at this moment and reads it on every bind,
        // so the presenter must already exist by then.
        adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        return rootView;
    }

    public GiftListAdapter createAdapter() {
        // Overridable factory, so a subclass can supply its own adapter type while reusing this
        // layout setup.
        return new GiftListAdapter(getContext(), presenter);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        super.onAfterCreate(savedInstanceState);
        // The progress shown here is expected to be cleared through requestDataFinish, which the
        // presenter calls on every response.
        showProgress(R.string.loading, true, true);
        presenter.reload("send");
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new GiftListPresenter(this);
        }
        return presenter;
    }

    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);

    }

    @Override
    public void showEmptyView(boolean isShow) {
        if (isShow) {
            setVisibility(R.id.ll_empty, View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the empty view's space in the layout.
            setVisibility(R.id.ll_empty, View.INVISIBLE);
        }
        // The presenter changes its gift list in place, so the adapter is told here to rebind all
        // rows.
        if (adapter != null)
            adapter.notifyDataChanged();
    }

    @Override
    public void onPrivateMessageClick(int position) {
        Gift gift = presenter.getGift(position);
        if (gift != null && gift.getReceiver() != null) {
            presenter.getFeedController().openChat(String.valueOf(gift.getReceiver().getId()));
        }
    }

    @Override
    public void onItemClick(int position) {
        Gift gift = presenter.getGift(position);
        // Null checks guard the receiver, but getGift itself throws for a position outside the
        // list.
        if (gift != null && gift.getReceiver() != null) {
            presenter.getFeedController().openUserDetail(String.valueOf(gift.getReceiver().getId()));
        }
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.reload("send");
        }

        @Override
        public void onLoading() {
            presenter.loadMore("send");
        }
    };

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (refreshLayout != null) {
            // Both refresh and load-more are finished, because this callback does not know which
            // gesture started the request.
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }
}
