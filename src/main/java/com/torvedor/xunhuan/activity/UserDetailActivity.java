/*
 * Hosts the user detail screen around a UserDetailWidget from the layout, and makes the status bar
 * transparent.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;

import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.base.userdetail.UserDetailBaseActivity;
import com.module.userdetail.UserDetailWidget;
import com.torvedor.meetassemble.R;

/**
 * 功能:用户详情介绍
 */

public class UserDetailActivity extends UserDetailBaseActivity {

    private UserDetailWidget userDetailWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sz_user_detail);
        super.onCreateContent(savedInstanceState);
        // The status bar color is set after the base setup runs, so it is the last setting applied
        // within onCreateContent.
        StatusBarHelper.setStatusBarColor(this, android.R.color.transparent);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        userDetailWidget = (UserDetailWidget) findViewById(R.id.widget_userdetail);
        userDetailWidget.start(this);
        return userDetailWidget;
    }

    /**
     * Only delegates to the base class; no extra state is saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
