/*
 * Screen shell for the call record page: it sets the class name used by the base activity, a
 * title, and a back button that closes the screen.
 */
package com.base.callrecord;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;

public class CallRecordBaseActivity extends BaseActivity implements CallRecordBaseView {
    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the base activity sees this name during its own setup.
        className = "CallRecordActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        super.addViewAction();
        setTitle(R.string.call_record);
        setLeftPic(R.mipmap.icon_title_back, backClickListener);
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };

}
