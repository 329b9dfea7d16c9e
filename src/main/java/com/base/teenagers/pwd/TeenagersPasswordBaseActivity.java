/*
 * Base activity hosting the teenager password screen. It disables ads before creation and sets the
 * class name before the parent's after-create step runs.
 */
package com.base.teenagers.pwd;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class TeenagersPasswordBaseActivity extends BaseActivity implements TeenagersPasswordView {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "TeenagersPasswordActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
