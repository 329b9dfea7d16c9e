/*
 * Hosts the gift store grid inside a pull-to-refresh layout and wires it to GiftStorePresenter.
 * Pulling down calls refresh and pulling up calls loadMore; the presenter answers through
 * requestDataFinish and notifyListChanged. Tapping a gift asks the presenter for a purchase check,
 * and on success a single reused PurchaseGiftDialog opens; confirming it sends the chosen count
 * back to the presenter. The adapter keeps the presenter reference that exists when
 * setupRecyclerView runs, so getPresenter has to have created it before then.
 */
package com.base.giftstore;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.model.protocol.bean.Gift;
import com.app.presenter.BasePresenter;
import com.app.presenter.ImagePresenter;
import com.app.util.GridItemDecoration;
import com.app.util.Util;
import com.base.mypackback.R;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public class GiftStoreBaseWidget extends BaseWidget implements GiftStoreView {

    private GiftStoreBaseView view;
    private PullRefreshLayout refreshLayout;
    private GiftStorePresenter presenter;
    private RecyclerView recyclerView;
    private GiftStoreAdapter adapter;
    private ImagePresenter defaultPresenter;
    private PurchaseGiftDialog purchaseDialog;
    /**
     * Confirm passes the quantity string and the gift id to presenter.sendGift. Cancel does
     * nothing here because the dialog dismisses itself before calling it.
     */
    private PurchaseGiftDialog.OnPurchaseListener purchaseListener = new PurchaseGiftDialog.OnPurchaseListener() {
        @Override
        public void onPurchaseConfirm(String num, Gift gift) {
            presenter.sendGift(num, gift.getId());
        }

        @Override
        public void onPurchaseCancel() {
        }
    };

    public GiftStoreBaseWidget(Context context) {
        super(context);
    }

    public GiftStoreBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftStoreBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        // The host view must implement GiftStoreBaseView; any other view makes this cast throw
        // ClassCastException.
        this.view = (GiftStoreBaseView) view;
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.widget_gift_store);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        setupRecyclerView();
    }

    protected void setupRecyclerView() {
        // With no item animator, notifyDataSetChanged redraws the cells without change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        // A four-column grid, so ten gifts fill two full rows and two cells of a third row.
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        recyclerView.setAdapter(adapter = new GiftStoreAdapter(getContext(), presenter));
        // Draws dividers one unit wide between columns and between rows, including a line after
        // the last row.
        recyclerView.addItemDecoration(new GridItemDecoration.Builder(getContext())
                .setHorizontalSpan(1f)
                .setVerticalSpan(1f)
                .setColor(getResources().getColor(R.color.splite_color))
                .setShowLastLine(true)
                .build());
    }

    @Override
    protected void onAfterCreate() {
        super.onAfterCreate();
        // Starts the first page load as soon as the widget is created.
        presenter.refresh();
    }

    @Override
    public void notifyListChanged(boolean isEmpty) {
        // The isEmpty flag is ignored; every bound cell is rebound from the presenter's list.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onGiftClicked(int position) {
        // Checks the purchase with the server first; the dialog opens only if that check succeeds.
        presenter.requestPurchase(presenter.getGift(position));
    }

    @Override
    public void dismissPurchaseDialog(Gift gift) {
        // Does nothing if no dialog has been created yet.
        if (this.purchaseDialog != null)
            this.purchaseDialog.dismiss();
    }

    @Override
    public void showPurchaseDialog(Gift gift) {
        // The dialog is built once with the listener and then reused. Later gifts are rebound,
        // which also resets the quantity to 1.
        if (this.purchaseDialog == null)
            this.purchaseDialog = new PurchaseGiftDialog(getContext(), gift)
                    .setListener(purchaseListener);
        else
            this.purchaseDialog.bindGift(gift);
        this.purchaseDialog.show();
    }

    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Skips the reset when the activity is no longer usable or the layout is not built. Both
        // spinners stop because either refresh or load-more may have started the request.
        if (Util.isActivityUseable(mActivity) && refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created once and returned on every later call, so the adapter and the refresh listener
        // share one presenter.
        if (presenter == null) {
            presenter = new GiftStorePresenter(this);
        }
        if (defaultPresenter == null) {
            defaultPresenter = new ImagePresenter(-1);
        }
        return presenter;
    }

    /**
     * Assigned to the refresh layout in addViewAction.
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
}
