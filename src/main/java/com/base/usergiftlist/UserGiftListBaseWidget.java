/*
 * Abstract widget base for the gift-list screen that connects a view, a lazily built presenter and
 * a pull-to-refresh layout. The host hands in its view through setWidgetView, and getPresenter
 * creates the presenter on the first call. requestDataFinish ends both the refresh and the
 * load-more indicators once loading stops. Subclasses must assign refreshLayout before
 * requestDataFinish runs.
 */
package com.base.usergiftlist;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.presenter.BasePresenter;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public abstract class UserGiftListBaseWidget extends BaseWidget implements UserGiftListView{
    protected UserGiftListPresenter presenter;
    private UserGiftListBaseView view;
    protected PullRefreshLayout refreshLayout;

    public UserGiftListBaseWidget(Context context) {
        super(context);
    }

    public UserGiftListBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserGiftListBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);
        // The supplied view must implement UserGiftListBaseView; any other view throws
        // ClassCastException here.
        this.view = (UserGiftListBaseView) view;
    }

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestDataFinish();
                }
            }, 500);
        }

        @Override
        public void onLoading() {
        }
    };

    @Override
    public void requestDataFinish() {
        super.requestDataFinish();
        // Both indicators are closed, so whichever gesture started the load, pull-down or
        // load-more, stops spinning.
        refreshLayout.loadMoreComplete();
        refreshLayout.refreshComplete();
    }

    @Override
    public BasePresenter getPresenter() {
        // The presenter is created on the first request and reused afterwards, with this widget as
        // its view.
        if (presenter == null) {
            presenter = new UserGiftListPresenter(this);
        }
        return presenter;
    }
}
