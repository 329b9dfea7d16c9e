package com.base.add_dynamic;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the post composer.
 */
public class AddDynamicBaseActivity extends BaseActivity implements AddDynamicView {

    /**
     * The screen name must be set before super.onAfterCreate runs, since the base activity uses it
     * there.
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name.
        className = "AddDynamicActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
