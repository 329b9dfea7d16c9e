package com.base.mysetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.activity.BaseWidget;
import com.app.presenter.BasePresenter;

/**
 * Settings page: rows that open the about-us, phone binding, blacklist, feedback and privacy
 * pages, and the log-out button. Subclasses handle more rows in interceptClick and pass the rest
 * on to this one.
 */
public class MySettingBaseWidget extends BaseWidget implements MySettingView {

    protected MySettingPresenter presenter;

    public MySettingBaseWidget(Context context) {
        super(context);
    }

    public MySettingBaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MySettingBaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onCreateContent() {
        loadLayout(R.layout.my_setting_widget);
    }

    @Override
    protected void addViewAction() {
        setViewOnClick(R.id.rl_about_me, clickListener);
        setViewOnClick(R.id.rl_bind_phone, clickListener);
        setViewOnClick(R.id.rl_blacklist, clickListener);
        setViewOnClick(R.id.rl_feed_back, clickListener);
        setViewOnClick(R.id.rl_privacy_setting, clickListener);
        setViewOnClick(R.id.tv_logout, clickListener);
    }

    /**
     * Shared by all rows. Subclasses reuse it for their own rows so that those clicks reach
     * interceptClick too.
     */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The result is ignored here; it only tells an overriding subclass whether to go on.
            interceptClick(v);
        }
    };

    /**
     * Handles a click on a row; returns true when the click was taken care of.
     */
    protected boolean interceptClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_about_me) {
            presenter.getFeedController().openAboutMe();
        } else if (id == R.id.rl_bind_phone) {
            presenter.getFeedController().openBindPhone();
        } else if (id == R.id.rl_blacklist) {
            presenter.getFeedController().openBlackList();
        } else if (id == R.id.rl_feed_back) {
            presenter.getFeedController().openFeedBack();
        } else if (id == R.id.rl_privacy_setting) {
            presenter.getFeedController().openPrivacySetting();
        } else if (id == R.id.tv_logout) {
            // Logging out waits for the server; the screen closes only in onLogoutSuccess.
            presenter.logout();
        } else {
            // Ids not listed here are left to the subclass.
            return false;
        }
        return true;
    }

    @Override
    public void onLogoutSuccess() {
        // The logout request already dropped the session; the login screen comes next.
        presenter.getFeedController().openLogin();
        // Closed after the login screen is opened, so the settings page is not left behind it.
        finish();
    }

    @Override
    public BasePresenter getPresenter() {
        if (presenter == null) {
            // Created on the first request and kept.
            presenter = new MySettingPresenter(this);
        }
        return presenter;
    }
}
