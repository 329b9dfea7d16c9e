package com.base.evaluate.user;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the user-side evaluation shown after a call; it shows no ads.
 */
public class UserEvaluateBaseActivity extends BaseActivity implements UserBaseView {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name.
        className = "UserEvaluateActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // Ads are turned off in onBeforeCreate, after the base class's own step, before the page
        // is built.
        setShowAd(false);
    }
}
