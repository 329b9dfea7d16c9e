/*
 * Widget base for follow lists that lazily creates its FollowPresenter. It keeps the host passed
 * to setWidgetView as a FollowWidgetView. Subclasses supply the list views, and the refresh
 * listener forwards pull-to-refresh and load-more to the presenter with an empty request key.
 */
package com.base.follow;

import android.content.Context;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.presenter.BasePresenter;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public abstract class FollowBaseWidget extends BaseWidget implements FollowView {
    private FollowWidgetView followView;

    protected FollowPresenter presenter;

    public FollowBaseWidget(Context context) {
        super(context);
        this.followView = null;
    }

    public FollowBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.followView = null;
    }

    public FollowBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.followView = null;
    }

    @Override
    public void setWidgetView(BaseView mWidgets) {
        super.setWidgetView(mWidgets);
        // The host must implement FollowWidgetView, otherwise this cast throws ClassCastException.
        this.followView = (FollowWidgetView) mWidgets;
    }

    @Override
    public BasePresenter getPresenter() {
        if (this.presenter == null) {
            this.presenter = new FollowPresenter(this);
        }
        return this.presenter;
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override // com.yan.pullrefreshlayout.PullRefreshLayout.OnRefreshListener
        public void onRefresh() {
            // Reads the presenter field directly, so getPresenter must have run before a refresh
            // arrives.
            FollowBaseWidget.this.presenter.refresh("");
        }

        @Override // com.yan.pullrefreshlayout.PullRefreshLayout.OnRefreshListener
        public void onLoading() {
            FollowBaseWidget.this.presenter.loadMoreUsers("");
        }
    };
}
