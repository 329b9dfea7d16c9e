package com.base.location;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the location switch; the chosen state ("1" shown, "0" hidden) is its result.
 */
public class LocationBaseActivity extends BaseActivity implements LocationPageView {

    /**
     * The page name differs from this class's name, so it is given explicitly.
     */
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name.
        className = "LocationActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
