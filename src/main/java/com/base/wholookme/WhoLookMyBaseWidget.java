/*
 * Abstract base widget for the visitor list that shows either the pull-to-refresh list or a locked
 * prompt, depending on the presenter's ability record. Subclasses assign the prompt text views and
 * refreshLayout, because their layouts differ. getPresenter creates the presenter lazily and must
 * run before any listener or getUserAbilitiesSuccess uses it. Pull-to-refresh restarts the list,
 * and pull-up requests the next page.
 */
package com.base.wholookme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.activity.BaseWidget;
import com.app.iview.BaseView;
import com.app.model.protocol.bean.Ability;
import com.app.presenter.BasePresenter;
import com.yan.pullrefreshlayout.PullRefreshLayout;

public abstract class WhoLookMyBaseWidget extends BaseWidget implements WhoLookMyView {
    
    /**
     * Hidden when the ability is unavailable and shown when it is available.
     */
    protected PullRefreshLayout refreshLayout;
    public TextView tvCount;
    private ImageView avatarView;
    // 下面这些的布局有差异，由子类进行初始化
    public TextView tvErrorReason;
    public TextView tvButtonTip;
    public TextView tvFollowTip;

    protected WhoLookMyPresenter presenter;
    private WhoLookMyWidgetView widgetView = null;
    
    public WhoLookMyBaseWidget(Context context) {
        super(context);
    }
    
    public WhoLookMyBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public WhoLookMyBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
    @Override
    public void setWidgetView(BaseView v) {
        super.setWidgetView(v);
        // Throws ClassCastException if the host view does not implement WhoLookMyWidgetView.
        widgetView = (WhoLookMyWidgetView) v;
    }
    
    private OnClickListener vipClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_open_vip) {
                // Needs abilities already loaded, because getAbilities() is null until the
                // abilities request succeeds.
                presenter.getController().getRouter().openUrl(presenter.getAbilities().getError_url());
            }
        }
    };
    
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

    /**
     * The presenter calls this after a successful abilities response; a null ability changes
     * nothing. When the ability is available, the prompt is hidden and the list shown. Otherwise
     * the tip and reason texts are filled in, the prompt is shown, and both the count and the list
     * are hidden.
     */
    public void getUserAbilitiesSuccess() {
        Ability abilities = presenter.getAbilities();
        if (abilities == null ) {
            return;
        }
        if (abilities.isIs_available()) {
            setVisibility(tvButtonTip, GONE);
            setVisibility(avatarView, GONE);
            setVisibility(tvFollowTip, GONE);
            setVisibility(tvErrorReason, GONE);
            setVisibility(refreshLayout, VISIBLE);
        } else {
            setText(tvButtonTip, abilities.getButton_tip());
            setText(tvErrorReason, abilities.getError_reason());
            setVisibility(avatarView, VISIBLE);
            setVisibility(tvFollowTip, VISIBLE);
            setVisibility(tvButtonTip, VISIBLE);
            setVisibility(tvErrorReason, VISIBLE);
            setVisibility(tvCount, GONE);
            setVisibility(refreshLayout, GONE);
        }
    }
    
    @Override
    public BasePresenter getPresenter() {
        // Lazy creation, so every call returns the same presenter instance.
        if (null == presenter) {
            presenter = new WhoLookMyPresenter(this);
        }
        return presenter;
    }
}
