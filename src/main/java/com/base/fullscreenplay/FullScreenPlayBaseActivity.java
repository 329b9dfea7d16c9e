package com.base.fullscreenplay;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of the full-screen video player; it shows no ads over the video.
 */
public class FullScreenPlayBaseActivity extends BaseActivity implements FullScreenPlayContract {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name.
        className = "FullScreenPlayActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        // Turned off after super, so this value stands over anything the base sets in
        // onBeforeCreate.
        setShowAd(false);
    }
}
