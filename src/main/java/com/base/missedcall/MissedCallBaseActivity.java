/*
 * Activity shell for the missed-call screen: it sets className before the base setup runs, then
 * sets the title and a back button that closes the screen.
 */
package com.base.missedcall;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;

public class MissedCallBaseActivity extends BaseActivity implements MissedCallView {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Assigned before super.onAfterCreate, so the value is already set while the base setup
        // runs.
        className = "MissedCallActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(R.string.missed_call);
        setLeftPic(R.mipmap.icon_title_back, backListener);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the top-left view finishes the activity. Clicks with any other id are ignored.
            if (view.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };
}
