package com.base.editinfo;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the profile editor.
 */
public class EditInfoBaseActivity extends BaseActivity implements EditInfoWidgetView {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name.
        className = "EditInfoActivity";
        // The name is the screen's, not this base class's own.
        super.onAfterCreate(savedInstanceState);
    }
}
