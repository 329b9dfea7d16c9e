/*
 * Shared base for fragments that show a pull-to-refresh list of dynamics backed by a lazily
 * created DynamicListPresenter. onCreateView inflates the layout and calls the subclass's
 * initAdapter, which must set adapter before addViewAction uses it together with refreshLayout and
 * the presenter. Pull gestures go to presenter refresh or loadMore, and requestDataFinish closes
 * both indicators afterwards. Presenter callbacks come back through the DynamicListView methods to
 * rebind rows or toggle the empty text, while gift events are forwarded to giftView when one
 * exists.
 */
package com.base.dynamic;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseFragment;
import com.app.iview.BaseView;
import com.app.iview.GiftViewCallback;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.widget.views.GiftView;
import com.base.dynamic.adapter.BaseDynamicAdapter;
import com.base.dynamic.presenter.DynamicListPresenter;
import com.base.userdynamic.R;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public abstract class DynamicBaseFragment extends BaseFragment implements GiftViewCallback, DynamicListView {


    protected RecyclerView recyclerView;
    protected PullRefreshLayout refreshLayout;
    /**
     * Created on the first getPresenter call; startRefresh also forces its creation.
     */
    protected DynamicListPresenter presenter;

    /**
     * Set only by setIView when the given view implements DynamicView; otherwise it stays null.
     */
    protected DynamicView dynamicView;
    protected GiftView giftView;
    /**
     * Row index that feedsPayment pays for; starts at -1.
     */
    protected int selectedPosition = -1;

    protected BaseDynamicAdapter adapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, then registered as the root so the findViewById calls below
        // search it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_dynamic, null);
        setRootView(view);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // With no item animator, notifyItemChanged rebinds rows in place without a change
        // animation.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        // Subclasses must assign adapter here, because addViewAction and the notify methods read
        // it.
        initAdapter();
        return view;
    }

    protected abstract void initAdapter();

    @Override
    public void setIView(BaseView iView) {
        super.setIView(iView);
        if (iView instanceof DynamicView) {
            dynamicView = (DynamicView) iView;
        }
    }

    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
        // Rows become editable only when the presenter's strategy has show_vip set.
        adapter.setEditable(presenter.getStrategy().show_vip);
    }

    @Override
    public void removeCurrentItem() {

    }

    @Override
    public void setEmptyVisible(boolean visible) {
        if (visible) {
            setVisibility(R.id.tv_empty, View.VISIBLE);
        } else {
            setVisibility(R.id.tv_empty, View.GONE);
        }
        // The whole list is rebound on every call, whether the empty text is being shown or
        // hidden.
        notifyDataSetChanged(adapter);
    }

    @Override
    public void confirmDelete(int position) {

    }

    @Override
    public void feedsPayment() {
        // Returns early when no dynamic exists at selectedPosition, so the author lookup below is
        // never made on null.
        if (presenter.getDynamic(selectedPosition) == null) {
            return;
        }
        // Pays the dynamic's author, unlike the widget, which pays presenter.getUserId().
        presenter.requestFeedsPayment(presenter.getDynamic(selectedPosition).getUser().getId(), presenter.getDynamic(selectedPosition).getId(), selectedPosition);
    }

    @Override
    public void onItemUpdated(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onItemChanged(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * Rebinds the row at position through notifyItemChanged, the same as onItemChanged does.
     */
    @Override
    public void onItemInserted(int position) {
        if (adapter != null) {
            adapter.notifyItemChanged(position);
        }
    }

    @Override
    public void onGiftViewHidden() {

    }

    /**
     * Scans for the first dynamic whose id matches topic, copies its video URLs, marks it seen and
     * rebinds that row; with ids [a, b, c] and topic b only index 1 changes, and with no match
     * nothing happens.
     */
    public void updateDynamicVideo(Dynamic topic) {
        for (int i = 0; i < presenter.getDynamics().size(); i++) {
            if (TextUtils.equals(((Dynamic) presenter.getDynamics().get(i)).getId(), topic.getId())) {
                presenter.getDynamic(i).setVideo_url(topic.getVideo_url());
                presenter.getDynamic(i).setVideo_image_url(topic.getVideo_image_url());
                presenter.getDynamic(i).setIs_see(true);
                adapter.notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Pull down reloads from the start through refresh; pull up appends the next page through
     * loadMore.
     */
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

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Both indicators are closed, so whichever of refresh or loadMore ran is ended.
        if (refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    /**
     * Can run before onCreateView: the presenter is created if needed, and autoRefresh is skipped
     * while refreshLayout is still null.
     */
    public void startRefresh() {
        if (presenter == null) {
            getPresenter();
        }
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new DynamicListPresenter(this);
        }
        return presenter;
    }

    /**
     * These gift callbacks do nothing when no gift view is attached or after onDestroy has cleared
     * it.
     */
    @Override
    public void updateDiamond(final int type) {
        if (this.giftView != null) {
            this.giftView.showData(type);
        }
    }

    @Override
    public void onGiftSent(Gift data) {
        if (this.giftView != null) {
            this.giftView.updateDiamonds(data);
        }
    }

    @Override
    public void onPropGiftSent(Gift data) {
        if (this.giftView != null) {
            this.giftView.onGiftUpdated(data);
        }
    }

    @Override
    public void onGiftWithCountSent(Gift data) {
        if (this.giftView != null) {
            this.giftView.hideAfterGift(data);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Assigned before super so the base class handling runs with this name.
        className = "DynamicFragment";
        super.setUserVisibleHint(isVisibleToUser);
        // When the page stops being visible, the gift panel is synced and closed.
        if(!getUserVisibleHint()) {
            updateGiftView();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs updateGiftView only when the fragment becomes shown.
        if(!hidden){
            updateGiftView();
        }
    }

    /**
     * First copies the current user's diamond count into the gift view, then hides the panel if it
     * is on screen.
     */
    public void updateGiftView(){
        if (this.giftView != null) {
            User user = presenter.getCurrentUser();
            this.giftView.setDiamonds(user.getDiamond());
        }
        if (this.giftView != null && this.giftView.getVisibility() == View.VISIBLE) {
            this.giftView.hide();
        }
    }

    private PopupWindow popupWindow;

    /**
     * Handles the three item menu actions; each one calls the presenter, then dismisses
     * popupWindow.
     */
    private View.OnClickListener menuClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.tv_follow) {
                presenter.toggleFollow();
                popupWindow.dismiss();
            } else if (v.getId() == R.id.tv_add_black_list) {
                presenter.toggleBlacklist();
                popupWindow.dismiss();
            } else if (v.getId() == R.id.tv_report) {
                // Reports the author of the dynamic at the presenter's current position, not at
                // selectedPosition.
                presenter.getFeedController().gotoReport(presenter.getDynamic(presenter.getCurrentPosition()).getUser());
                popupWindow.dismiss();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releasing and nulling giftView turns later gift callbacks and the gift steps of
        // updateGiftView into no-ops.
        if (this.giftView != null) {
            this.giftView.release();
            this.giftView = null;
        }
    }
}
