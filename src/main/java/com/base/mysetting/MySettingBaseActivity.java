/*
 * Hosts the settings page; it sets className to the screen's name before the base onAfterCreate
 * step runs, so that step already sees it.
 */
package com.base.mysetting;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the settings page.
 */
public class MySettingBaseActivity extends BaseActivity {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "MySettingActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
