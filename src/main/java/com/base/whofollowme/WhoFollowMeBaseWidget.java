/*
 * Abstract base widget for the follower list that shows either the list or a locked prompt,
 * depending on the ability record its presenter holds. Subclasses assign the prompt text views,
 * because their layouts differ. getPresenter creates the presenter lazily and must run before any
 * listener or getUserAbilitiesSuccess touches it. Pull-to-refresh restarts the list with an empty
 * filter, and pull-up asks the presenter for the next page.
 */
package com.base.whofollowme;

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

public abstract class WhoFollowMeBaseWidget extends BaseWidget implements WhoFollowMeView {
    public TextView tvCount;
    private ImageView avatarView;
    // 下面这些的布局有差异，由子类进行初始化
    public TextView tvErrorReason;
    public TextView tvButtonTip;
    public TextView tvFollowTip;

    protected WhoFollowMePresenter presenter;
    private WhoFollowMeWidgetView widgetView = null;

    public WhoFollowMeBaseWidget(Context context) {
        super(context);
    }

    public WhoFollowMeBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WhoFollowMeBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWidgetView(BaseView v) {
        super.setWidgetView(v);
        // Throws ClassCastException if the host view does not implement WhoFollowMeWidgetView.
        widgetView = (WhoFollowMeWidgetView) v;
    }

    private OnClickListener vipClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_open_vip) {
                // Needs abilities already loaded, because getAbilities() stays null until the
                // abilities request succeeds.
                presenter.getController().getRouter().openUrl(presenter.getAbilities().getError_url());
            }
        }
    };

    private PullRefreshLayout.OnRefreshListener refreshListener = new PullRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            presenter.refresh("");
        }

        @Override
        public void onLoading() {
            presenter.loadMore();
        }
    };


    /**
     * The presenter calls this after a successful abilities response; a null ability leaves every
     * view as it was. When the ability is available, all prompt views are hidden. Otherwise the
     * tip and reason texts are filled in, the prompt is shown and the count is hidden.
     */
    public void getUserAbilitiesSuccess() {
        Ability abilities = presenter.getAbilities();
        if (abilities == null) {
            return;
        }
        if (abilities.isIs_available()) {
            setVisibility(tvButtonTip, GONE);
            setVisibility(avatarView, GONE);
            setVisibility(tvFollowTip, GONE);
            setVisibility(tvErrorReason, GONE);
        } else {
            setText(tvButtonTip, abilities.getButton_tip());
            setText(tvErrorReason, abilities.getError_reason());
            setVisibility(avatarView, VISIBLE);
            setVisibility(tvFollowTip, VISIBLE);
            setVisibility(tvButtonTip, VISIBLE);
            setVisibility(tvErrorReason, VISIBLE);
            setVisibility(tvCount, GONE);
        }
    }

    @Override
    public BasePresenter getPresenter() {
        // Lazy creation, so every call returns the same presenter instance.
        if (null == presenter) {
            presenter = new WhoFollowMePresenter(this);
        }
        return presenter;
    }
}
