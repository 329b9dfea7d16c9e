/*
 * Base activity hosting the teenager status screen. It disables ads before creation and sets the
 * class name before calling the parent's after-create step.
 */
package com.base.teenagers.status;

import android.os.Bundle;

import com.app.activity.BaseActivity;

public class TeenagersStatusBaseActivity extends BaseActivity implements TeenagersStatusView {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "TeenagersStatusActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

}
