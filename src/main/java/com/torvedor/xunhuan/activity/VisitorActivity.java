/*
 * Shows a WhoLookMeWidget fragment inside the layout's container, titled who_look_my, with a back
 * icon that finishes the activity.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.activity.BaseActivity;
import com.module.wholookme.WhoLookMeWidget;
import com.torvedor.meetassemble.R;

public class VisitorActivity extends BaseActivity {

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_visitor);
        super.onCreateContent(savedInstanceState);
        // A new fragment is added only on a fresh create; a restored instance keeps its restored fragment.
        if (savedInstanceState == null) {
            // The fragment goes into R.id.container, so activity_visitor must define that view;
            // the container comes from the content view set at the top of this method.
            getSupportFragmentManager().beginTransaction().add(R.id.container, new WhoLookMeWidget()).commit();
        }
    }

    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back, backListener);
        setTitle(R.string.who_look_my);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the top-left view closes the screen.
            if (view.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };
}
