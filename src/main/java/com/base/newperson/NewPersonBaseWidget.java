/*
 * Widget counterpart of the fragment: a pull-to-refresh user list backed by NewPersonPresenter
 * that loads as soon as its content is created. setupAdapter is left to subclasses and runs before
 * the first refresh, so a subclass that assigns adapter there has it ready for the first result.
 * Refresh gestures go to the presenter, whose replies arrive through onListUpdated and
 * requestDataFinish. Clicks come back through the presenter to open a profile or the user list, or
 * to start a call once permissions are granted.
 */
package com.base.newperson;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.model.protocol.bean.User;
import com.app.presenter.BasePresenter;
import com.app.util.MLog;
import com.app.util.Util;
import com.app.permission.Permission;
import com.app.permission.PermissionCallback;
import com.app.permission.PermissionManager;
import com.luck.picture.lib.tools.DoubleUtils;
import com.torvedor.meet.constant.AppUrls;
import com.yan.pullrefreshlayout.PullRefreshLayout;

import java.util.List;

public abstract class NewPersonBaseWidget extends BaseWidget implements NewPersonActions {

    private NewPersonView view = null;
    protected NewPersonPresenter presenter;
    private PullRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    protected UserListAdapter adapter;

    public NewPersonBaseWidget(Context context) {
        super(context);
    }

    public NewPersonBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewPersonBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.newperson_widget);
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        setupAdapter();
        // Fetches page one right away, with no lazy or first-load check.
        presenter.refreshUsers();
    }

    @Override
    public void setWidgetView(BaseView flipView) {
        super.setWidgetView(flipView);
        // The host view must implement NewPersonView, or this cast throws ClassCastException.
        view = (NewPersonView) flipView;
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
            presenter.refreshUsers();
        }

        @Override
        public void onLoading() {
            presenter.loadMoreUsers();
        }
    };

    @Override
    public void onListUpdated(boolean empty) {
        // Relies on setupAdapter having assigned adapter.
        adapter.notifyDataChanged();
    }

    @Override
    public void onItemClick(final int position) {
        User user = presenter.getUser(position);
        // Chooses by the user's anchor flag rather than by a click URL. Non-anchors open their
        // profile; anchors open the swipeable list at this position, with the whole list stashed
        // under "users".
        if (!user.isAnchor()) {
            presenter.getFeedController().openUserDetail(user.getId());
        } else {
            presenter.getController().putTempData("users",presenter.getUsers());
            presenter.getUserList().setSelectIndex(position);
            presenter.getFeedController().openUserList(presenter.getUserList());
        }
    }

    @Override
    public void onPrivateMessageClick(int position) {
        presenter.showErrorToast(AppUrls.CHAT_URL + "?user_id=" + presenter.getUser(position).getId());
    }

    @Override
    public void onCallClick(final int position) {
        // ignore rapid repeated clicks
        if (DoubleUtils.isFastDoubleClick()) {
            return;
        }
        // Denials are ignored; only a grant starts the call.
        PermissionManager.getInstance().checkPermission(new PermissionCallback() {
            @Override
            public void onPermissionsGranted(int requestCode) {
                // Calls the user at this position once the permissions are granted.
                presenter.startCall(presenter.getUser(position));
            }

            @Override
            public void onPermissionsDenied(int requestCode, List<Permission> deniedPermission) {

            }

            @Override
            public void onForceDenied(int requestCode) {

            }
        });
    }

    protected abstract void setupAdapter();

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Skips the refresh layout once the host activity is no longer usable.
        if (Util.isActivityUseable(mActivity) && refreshLayout != null) {
            refreshLayout.loadMoreComplete();
            refreshLayout.refreshComplete();
        }
        MLog.i("kestrel","RecommendFragment requestDataFinish");
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            presenter = new NewPersonPresenter(this);
        }
        return presenter;
    }

}
