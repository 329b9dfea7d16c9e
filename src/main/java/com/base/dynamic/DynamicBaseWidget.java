/*
 * Base view for a user's dynamic list that lives as a widget rather than a fragment, driven by a
 * UserDynamicPresenter. onCreateContent loads the layout, lets the subclass build adapter in
 * initAdapter and at once asks the presenter for the first page, so the presenter must already
 * exist by then. Deleting goes through confirmDelete, which stores the row in selectedPosition and
 * shows a dialog whose confirmation asks the presenter to delete that dynamic by id;
 * removeCurrentItem then drops the same index from the list.
 */
package com.base.dynamic;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.callback.ConfirmCallback;
import com.app.dialog.ConfirmDialog;
import com.app.dialog.PayConfirmDialog;
import com.app.iview.ActivityResultHandler;
import com.app.util.Util;
import com.base.dynamic.adapter.BaseDynamicAdapter;
import com.base.dynamic.presenter.UserDynamicPresenter;
import com.base.userdynamic.R;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public abstract class DynamicBaseWidget extends BaseWidget implements DynamicListView, ActivityResultHandler {

    protected RecyclerView recyclerView;
    protected PullRefreshLayout refreshLayout;
    protected UserDynamicPresenter presenter;
    protected int selectedPosition = -1;
    /**
     * Row that payConfirmListener pays for; -1 means none.
     */
    private int clickedPosition = -1;
    /**
     * Button that opens the send-dynamic screen; it is shown together with the empty text.
     */
    protected TextView gotoSendView;
    protected BaseDynamicAdapter adapter;

    public DynamicBaseWidget(Context context) {
        super(context);
    }

    public DynamicBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {

        loadLayout(R.layout.widget_dynamic);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        initAdapter();
        gotoSendView = (TextView) findViewById(R.id.txt_goto_send);
        // Loads the first page as soon as the content is built; presenter must be non-null here.
        presenter.refresh();
    }

    protected abstract void initAdapter();

    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
        // The click handler is attached only when the layout provided this button.
        if(gotoSendView!=null){
            gotoSendView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.getFeedController().gotoSendDynamic();
                }
            });
        }
        adapter.setEditable(presenter.getStrategy().show_vip);
    }


    @Override
    public void setEmptyVisible(boolean visible) {
        // Each view is null-checked before use; the empty state shows both the empty text and the
        // send button, and hides both otherwise.
        if (findViewById(R.id.tv_empty) != null)
            findViewById(R.id.tv_empty).setVisibility(visible ? VISIBLE : GONE);
        if (gotoSendView != null)
            gotoSendView.setVisibility(visible ? VISIBLE : GONE);
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing in this widget, unlike onItemChanged.
     */
    @Override
    public void onItemUpdated(int position) {

    }

    @Override
    public void onItemChanged(int position) {
        if (adapter == null) {
            return;
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onItemInserted(int position) {
        if (adapter == null) {
            return;
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void removeCurrentItem() {
        // Removes the row chosen in confirmDelete; with one dynamic at index 0 the list becomes
        // empty and the empty state, which also rebinds the list, is shown instead of a plain
        // refresh.
        presenter.getDynamics().remove(selectedPosition);
        if (presenter.getDynamics() != null && presenter.getDynamics().size() == 0) {
            setEmptyVisible(true);
        } else {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // refreshLayout is touched only while the hosting activity is still usable.
        if (Util.isActivityUseable(mActivity) && refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only request code 16 together with RESULT_OK reloads the list; other results are
        // ignored.
        if (requestCode == 16) {
            if(resultCode == Activity.RESULT_OK) {
                presenter.refresh();
            }
        }
    }



    /**
     * Selects whose dynamics the presenter loads; it does not start a reload itself.
     */
    public void setUserId(String userId) {
        presenter.setUserId(userId);
    }

    @Override
    public void confirmDelete(final int position) {
        // Stored because the dialog callback gets no position and reads selectedPosition when
        // confirmed.
        selectedPosition = position;
        ConfirmDialog dialog = new ConfirmDialog(getContext(), getString(R.string.confirm_delete_this_dynamic), true);
        dialog.setConfirmCallback(deleteConfirmListener);
        dialog.show();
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

    private PayConfirmDialog.PayCallback payConfirmListener = new PayConfirmDialog.PayCallback() {

        @Override
        public void onComfirmClick(String type, int cost) {
            if (presenter.getDynamic(clickedPosition) == null) {
                return;
            }
            // Only the pay_video type triggers a payment; other confirm types do nothing.
            if (TextUtils.equals("pay_video", type)) {
                presenter.requestFeedsPayment(presenter.getUserId(), presenter.getDynamic(clickedPosition).getId(), clickedPosition);
            }
        }

        @Override
        public void onCancelClick(String type) {

        }

    };

    private ConfirmCallback deleteConfirmListener = new ConfirmCallback() {

        @Override
        public void confirm(Dialog dialog) {
            // Skips deletion when no dynamic exists at the stored position.
            if (presenter.getDynamic(selectedPosition) == null) {
                return;
            }
            presenter.deleteDynamic(presenter.getDynamic(selectedPosition).getId());
        }
    };

    @Override
    public UserDynamicPresenter getPresenter() {
        // Created once and reused for the widget's lifetime.
        if (presenter == null) {
            presenter = new UserDynamicPresenter(this);
        }
        return presenter;
    }
}
