package com.base.usertransition;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the full-screen user pager; it shows no ads over the videos.
 */
public class UserTransitionBaseActivity extends BaseActivity implements UserTransitionBaseView {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name.
        className = "UserTransitionActivity";
        super.onAfterCreate(savedInstanceState);
    }

    /**
     * Ads are turned off in onBeforeCreate, after the base setup and before the page is created.
     */
    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }
}
