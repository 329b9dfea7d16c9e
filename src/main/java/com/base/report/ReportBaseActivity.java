package com.base.report;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the report form.
 */
public class ReportBaseActivity extends BaseActivity implements ReportListener {

    /**
     * Only names the page; everything else comes from BaseActivity.
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name.
        className = "ReportActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
