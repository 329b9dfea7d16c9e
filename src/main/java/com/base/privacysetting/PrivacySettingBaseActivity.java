package com.base.privacysetting;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the privacy switches.
 */
public class PrivacySettingBaseActivity extends BaseActivity implements PrivacySettingWidgetView {

    /**
     * Only names the page; everything else comes from BaseActivity.
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name.
        className = "PrivacySettingActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
