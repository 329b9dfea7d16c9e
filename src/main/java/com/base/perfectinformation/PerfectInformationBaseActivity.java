/*
 * Hosts the complete-your-profile form. Ads are turned off after the base onBeforeCreate step.
 * className is set before the base onAfterCreate step runs, so that step sees it.
 */
package com.base.perfectinformation;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the complete-your-profile form; it shows no ads.
 */
public class PerfectInformationBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "PerfectInformationActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
