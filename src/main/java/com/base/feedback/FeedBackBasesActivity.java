/*
 * Hosts the feedback form, names the page for the base activity, and puts a back arrow in the
 * title bar that finishes the screen.
 */
package com.base.feedback;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.base.mysetting.R;

/**
 * Host screen of the feedback form, with a back arrow in the title bar.
 */
public class FeedBackBasesActivity extends BaseActivity {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        className = "FeedBackActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setLeftPic(R.mipmap.icon_title_back, backListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener acts only for the title bar's left view.
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };
}
