package com.base.bindphone;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the phone binding; it finishes with RESULT_OK once the number is bound.
 */
public class BindPhoneBaseActivity extends BaseActivity {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super, so the page is counted under this screen's name.
        className = "BindPhoneActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
