/*
 * Base user detail screen that sets its class name before the parent's setup runs, then turns
 * statistics off.
 */
package com.base.userdetail;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class UserDetailBaseActivity extends BaseActivity implements UserDetailBaseView {
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "UserDetailActivity";
        super.onAfterCreate(savedInstanceState);
        setNeedStatistical(false);
    }
}
