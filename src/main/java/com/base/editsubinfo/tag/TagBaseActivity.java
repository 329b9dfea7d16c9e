package com.base.editsubinfo.tag;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the personal tag picker; finishes with RESULT_OK once the tags are saved.
 */
public class TagBaseActivity extends BaseActivity implements TagPage {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name.
        className = "TagActivity";
        // The name is the screen's, not this base class's own.
        super.onAfterCreate(savedInstanceState);
    }
}
