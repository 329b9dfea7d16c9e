package com.base.chat;

import android.os.Bundle;
import android.view.WindowManager;

import com.app.activity.BaseActivity;

/**
 * Host screen of the one-to-one chat. The window resizes for the keyboard so the input stays
 * above it; the chat shows no ads.
 */
public class ChatBaseActivity extends BaseActivity {

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
        // Resize rather than pan, so the input row is pushed up by the keyboard instead of
        // covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name, which differs from this
        // class's own.
        className = "P2PChatActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
