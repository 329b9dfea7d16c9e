/*
 * Hosts the real-name authentication form, setting className before calling super so the base
 * screen already has that name.
 */
package com.base.realnameauth;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the real-name authentication form.
 */
public class RealNameAuthenticationBaseActivity extends BaseActivity {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "RealNameAuthenticationActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
