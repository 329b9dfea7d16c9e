/*
 * Hosts the private video grid. It builds a two-column RecyclerView over the presenter's post list
 * and wires pull-to-refresh and load-more to the presenter. It turns card clicks into playback, a
 * VIP recharge dialog or a diamond payment. The list object is shared by presenter and adapter, so
 * the presenter changes the data and this fragment only notifies the adapter, through updateItem,
 * showEmptyView and updateDynamic. A diamond click stores its position in pendingPosition, which
 * feedsPayment later reads to request the payment.
 */
package com.base.privatesecret;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.iview.BaseView;
import com.app.model.protocol.bean.Dynamic;
import com.app.presenter.BasePresenter;
import com.app.util.SpaceItemDecoration;
import com.app.xagoravideo.VideoChatManager;
import com.yan.pullrefreshlayout.PullRefreshLayout;

/**
 * 私圈
 */
public class PrivateSecretFragment extends BaseFragment implements PrivateSecretView {
    protected PrivateSecretPresenter presenter;
    protected PrivateSecretAdapter adapter;
    private RecyclerView recyclerView;
    protected PullRefreshLayout refreshLayout;
    /**
     * Stays -1 until a diamond card is clicked; feedsPayment needs a real position here, because
     * getDynamic(-1) throws.
     */
    private int pendingPosition = -1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_private, null);
        setRootView(view);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // presenter must be non-null here, since its list is handed to the adapter by reference;
        // getPresenter creates it and is called from setUserVisibleHint and refreshData.
        adapter = new PrivateSecretAdapter(getActivity(), presenter.getDynamics());
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(1, 0, 0));
        adapter.setListener(adapterListener);
        // A true diamond-price flag makes the adapter skip its access-based visibility block; the
        // VIP tag follows the strategy's show_vip.
        adapter.setShowDiamondPrice(true);
        adapter.setShowVipTag(presenter.getStrategy().show_vip);
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // className is set before super, so the base class sees this name.
        this.className = "PrivateFragment";
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getPresenter();
            // The refresh layout is null until onCreateView runs, so a visibility change before
            // that only creates the presenter.
            if (refreshLayout != null) {
                refreshLayout.autoRefresh();
            }

        }
    }

    @Override
    public void setIView(BaseView baseView) {
        super.setIView(baseView);
    }

    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void feedsPayment() {
        // Pays for the post at pendingPosition, passing its author id, its post id and the
        // position itself.
        presenter.requestFeedsPayment(presenter.getDynamic(pendingPosition).getUser().getId(), presenter.getDynamic(pendingPosition).getId(), pendingPosition);
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refresh();
        }

        @Override
        public void onLoading() {
            presenter.loadMore();
        }
    };

    private PrivateSecretAdapter.VideoItemListener adapterListener = new PrivateSecretAdapter.VideoItemListener() {
        @Override
        public void onVideoClick(int position) {
            // Playback is refused with a toast while a video chat is running.
            if (VideoChatManager.getInstance().isChatting()) {
                showToast(R.string.video_chat_in_dialoging);
                return;
            }
            presenter.getFeedController().playVideo(presenter.getDynamics(), position);
        }

        @Override
        public void onRechargeClick(String content) {
            showRecharVipDialog(content);
        }

        @Override
        public void onDiamondClick(int position) {
            // Saved for a later feedsPayment call, which reads the post from this position.
            pendingPosition = position;
            showPaymentDiamonds(presenter.getDynamic(position).getReason());
        }

    };

    @Override
    public void updateItem(int position) {
        adapter.notifyItemChanged(position);
    }

    @Override
    public void showEmptyView(boolean show) {
        if (show) {
            setVisibility(R.id.tv_empty, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_empty, View.GONE);
        }
        if (adapter != null) {
            // The whole list may have been replaced, so every row is rebound.
            adapter.notifyDataSetChanged();
        }
    }

    public void updateDynamic(Dynamic dynamic) {
        // Matches by id and stops at the first match; the copied urls and the seen flag let the
        // card rebind as playable. If no post matches, nothing changes.
        for (int i = 0; i < presenter.getDynamics().size(); i++) {
            if (TextUtils.equals(presenter.getDynamics().get(i).getId(), dynamic.getId())) {
                presenter.getDynamic(i).setVideo_url(dynamic.getVideo_url());
                presenter.getDynamic(i).setVideo_image_url(dynamic.getVideo_image_url());
                presenter.getDynamic(i).setIs_see(true);
                if (adapter != null) {
                    adapter.notifyItemChanged(i);
                }
                break;
            }
        }

    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        if (refreshLayout != null) {
            // Both indicators are stopped because one callback serves both refresh and load-more.
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    public void refreshData() {
        if (presenter == null) {
            getPresenter();
        }
        presenter.refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        className = "PrivateFragment";
        super.onHiddenChanged(hidden);
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new PrivateSecretPresenter(this);
        }
        return presenter;
    }
}
