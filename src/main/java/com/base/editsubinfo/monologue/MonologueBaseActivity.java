package com.base.editsubinfo.monologue;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the monologue editor; the edited text comes back as the activity result.
 */
public class MonologueBaseActivity extends BaseActivity implements MonologuePage {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name.
        className = "EditMonologueActivity";
        // The name is the screen's, not this base class's own.
        super.onAfterCreate(savedInstanceState);
    }
}
