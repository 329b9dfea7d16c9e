package com.base.album;

import android.os.Bundle;

import com.app.activity.BaseActivity;

/**
 * Host screen of my album; it finishes with RESULT_OK so the opener reloads the photos.
 */
public class MyAlbumBaseActivity extends BaseActivity {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super, so the page is counted under this screen's name.
        className = "MyAlbumActivity";
        super.onAfterCreate(savedInstanceState);
    }
}
