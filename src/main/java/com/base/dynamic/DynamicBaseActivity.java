/*
 * Activity shell for the dynamic screen: it sets className before base creation and wires a title
 * back button that closes the screen.
 */
package com.base.dynamic;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.base.userdynamic.R;

public class DynamicBaseActivity extends BaseActivity implements DynamicActivityView {

    @Override
    protected void onAfterCreate(Bundle bundle) {
        // Set before super.onAfterCreate so the base setup runs with this name already in place.
        className = "MyDynamicActivity";
        super.onAfterCreate(bundle);
    }

    @Override
    protected void addViewAction() {
        setTitle(R.string.my_dynamic);
        setLeftPic(R.mipmap.icon_title_back, backClickListener);
    }

    public View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.view_top_left) {
                DynamicBaseActivity.this.finish();
            }
        }
    };
}
