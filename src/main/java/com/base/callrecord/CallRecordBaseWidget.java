/*
 * Hosts the call record list: it inflates a pull-to-refresh layout around a SwipeRecyclerView,
 * connects a CallRecordAdapter to the presenter, and loads the first page as soon as the content
 * is built. Pull-down reloads the first page and pull-up asks the presenter for the next one; each
 * finished request ends both spinners through requestDataFinish. Row taps come back from the
 * presenter as requestCallAt, which stores the position in selectedPosition. Once the permission
 * callback grants, it starts a call to the other party of that record.
 */
package com.base.callrecord;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseWidget;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.model.protocol.bean.CallRecord;
import com.app.presenter.BasePresenter;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import java.util.List;

public class CallRecordBaseWidget extends BaseWidget implements CallRecordView {
    protected CallRecordAdapter adapter;
    protected CallRecordPresenter presenter;
    private SwipeRecyclerView recyclerView;
    private PullRefreshLayout refreshLayout;
    private View emptyView;
    private int selectedPosition;

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            getFirst();
        }

        @Override
        public void onLoading() {
            presenter.loadMore();
        }
    };

    public CallRecordBaseWidget(Context context) {
        super(context);
    }

    public CallRecordBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallRecordBaseWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.call_record_widget);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (SwipeRecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(llm);
        // With no item animator, the full redraws after each load happen without change
        // animations.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        // The adapter reads this presenter field, so getPresenter must already have created it by
        // the time content is built.
        adapter = new CallRecordAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.ll_empty);
        getFirst();
    }

    /**
     * 获取第一页的数据，设置显示进度条
     */
    public void getFirst() {
        showProgress();
        presenter.loadFirstPage();
    }

    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    public void setEmptyState(boolean flag) {
        // Called by the presenter after every successful page, so besides toggling the empty view
        // it also redraws the list; the adapter may still be null before onCreateContent.
        if (flag) {
            emptyView.setVisibility(VISIBLE);
        } else {
            setVisibility(R.id.ll_empty, INVISIBLE);
        }
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }

    @Override
    public void requestCallAt(int position) {
        // Stored because the permission callback runs later and startCall reads the position from
        // this field.
        this.selectedPosition = position;
        // Fast repeated taps are dropped, so a burst of taps leads to one permission request and
        // one call start.
        if (!com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
            PermissionManager.getInstance().requestPermission(new PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode) {
                    startCall();
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<Permission> deniedPermissions) {
                }

                @Override
                public void onForceDenied(int requestCode) {

                }
            });
        }
    }

    public void startCall() {
        CallRecord record = presenter.getRecord(selectedPosition);
        if (record == null) {
            return;
        }
        // Calls the other party: the receiver when the current user sent the record, otherwise the
        // sender. The record's type is passed along as the call type.
        String userId = presenter.getRecord(selectedPosition).getSender().getId();
        if (TextUtils.equals(userId, presenter.getCurrentUser().getId())) {
            userId = presenter.getRecord(selectedPosition).getReceiver().getId();
        }
        presenter.startCall(userId, record.getType());
    }

    @Override
    public void openUserDetail(int position) {
        // Uses the same other-party rule as startCall, then the feed controller opens that user's
        // detail page.
        if (presenter.getRecord(position) == null) {
            return;
        }
        String userId = presenter.getRecord(position).getSender().getId();
        if (TextUtils.equals(userId, presenter.getCurrentUser().getId())) {
            userId = presenter.getRecord(position).getReceiver().getId();
        }
        presenter.getFeedController().openUserDetail(userId);
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Both spinners are ended because the same callback serves refresh and load-more.
        if (refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Created lazily and then kept, so the widget and the adapter share one presenter.
        if (presenter == null) {
            presenter = new CallRecordPresenter(this);
        }
        return presenter;
    }
}
