/*
 * Hosts the missed-call list inside a pull-to-refresh layout and acts as the MissedCallListView
 * for MissedCallPresenter. getPresenter creates the presenter on first call. onCreateContent
 * passes the presenter field, as it is then, to the adapter and starts the first refresh. Pull
 * gestures call refresh or loadMore, and the presenter reports back through requestDataFinish and
 * showEmptyState. Row and avatar taps come back here as callUser and openProfile.
 */
package com.base.missedcall;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.app.model.protocol.bean.CallRecord;
import com.app.presenter.BasePresenter;
import com.yan.pullrefreshlayout.PullRefreshLayout;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;
import com.torvedor.meet.constant.AppUrls;

import java.util.List;

public class MissedCallBaseWidget extends BaseWidget implements MissedCallListView {

    protected MissedCallPresenter presenter;
    private MissedCallView view = null;
    private MissedCallAdapter adapter;
    private PullRefreshLayout refreshLayout;
    private SwipeRecyclerView recyclerView;
    /**
     * Row index saved by callUser and read later inside the permission callback.
     */
    private int position;

    @Override
    public void setWidgetView(BaseView baseView) {
        super.setWidgetView(baseView);
        // The cast fails with ClassCastException if the base view is not a MissedCallView.
        view = (MissedCallView) baseView;
    }

    public MissedCallBaseWidget(Context context) {
        super(context);
    }

    public MissedCallBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MissedCallBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.missed_call_widget);
        refreshLayout = findViewById(R.id.prl);
        recyclerView = findViewById(R.id.recyclerview);
        // No item animator is set, because every update goes through notifyDataSetChanged.
        recyclerView.setItemAnimator(null);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MissedCallAdapter(getContext(), presenter);
        recyclerView.setAdapter(adapter);
        // First load. Results arrive through showEmptyState and requestDataFinish.
        presenter.refresh();
    }

    @Override
    protected void addViewAction() {
        refreshLayout.setOnRefreshListener(refreshListener);
    }

    @Override
    protected void onAfterCreate() {
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            presenter.refresh();
        }

        @Override
        public void onLoading() {
            // Pulling up past the end asks for the next page.
            presenter.loadMore();
        }
    };

    @Override
    public void showEmptyState(boolean isEmpty) {
        // Uses INVISIBLE rather than GONE, so the empty view keeps its layout space.
        if (isEmpty) {
            setVisibility(R.id.ll_empty, VISIBLE);
        } else {
            setVisibility(R.id.ll_empty, INVISIBLE);
        }
        // Redraws every row, because the adapter reads the presenter's list directly.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void callUser(int position) {
        // Kept in a field because the grant callback may run after this method returns. A later
        // callUser overwrites it.
        this.position = position;
        // skip repeated fast clicks
        if (!com.luck.picture.lib.tools.DoubleUtils.isFastDoubleClick()) {
            // The call starts only when the permission is granted. Denial and forced denial do
            // nothing.
            PermissionManager.getInstance().requestPermission(new PermissionCallback() {
                @Override
                public void onPermissionsGranted(int requestCode) {
                    CallRecord record = presenter.getRecord(MissedCallBaseWidget.this.position);
                    // Calls the record's sender with the record's type string.
                    presenter.startCall(record.getSender().getId(), record.getType());
                }

                @Override
                public void onPermissionsDenied(int requestCode, List<Permission> deniedPermison) {
                }

                @Override
                public void onForceDenied(int requestCode) {
                }

            });
        }
    }

    @Override
    public void openProfile(int position) {
        // Builds the profile URL with the sender id as user_id, for example profileUrl?user_id=42.
        presenter.openUrl(AppUrls.profileUrl + "?user_id=" + presenter.getRecord(position).getSender().getId());
    }

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Stops both spinners, because this one callback ends both refresh and load-more requests.
        refreshLayout.refreshComplete();
        refreshLayout.loadMoreComplete();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new MissedCallPresenter(this);
        }
        return presenter;
    }

}
