/*
 * Widget form of the recommend screen: it implements RecommendView and lazily creates a
 * RecommendPresenter bound to itself. setWidgetView stores the host view cast to
 * RecommendBaseView, so the host must implement that type or a ClassCastException follows.
 */
package com.base.recommend;

import android.content.Context;
import android.util.AttributeSet;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.presenter.BasePresenter;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public abstract class RecommendBaseWidget extends BaseWidget implements com.base.recommend.RecommendView {
    protected     com.base.recommend.RecommendPresenter presenter;
    private com.base.recommend.RecommendBaseView view=null;

    public RecommendBaseWidget(Context context) {
        super(context);
    }

    public RecommendBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    public void setWidgetView(BaseView view) {
        super.setWidgetView(view);;
        this.view=(com.base.recommend.RecommendBaseView)view;
    }

    private PullRefreshLayout.OnRefreshListener refreshListener=new PullRefreshLayout.OnRefreshListener() {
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
    public BasePresenter getPresenter() {
        if(presenter==null){
            // Created on the first request and reused after that, with this widget as the
            // presenter's view.
            presenter=new RecommendPresenter(this);
        }
        return presenter;
    }
}
