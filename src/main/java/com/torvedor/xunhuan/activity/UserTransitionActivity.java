/*
 * Hosts a UserTransitionWidget taken from the layout, started with this activity and returned to
 * UserTransitionBaseActivity.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;

import com.app.widget.CoreWidget;
import com.base.usertransition.UserTransitionBaseActivity;
import com.module.usertransition.UserTransitionWidget;
import com.torvedor.meetassemble.R;

public class UserTransitionActivity extends UserTransitionBaseActivity{
    private UserTransitionWidget userTransitionWidget = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_transition);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // The view id here is the generic widget, so activity_user_transition must give a
        // UserTransitionWidget that id.
        userTransitionWidget = (UserTransitionWidget) findViewById(R.id.widget);
        userTransitionWidget.start(this);
        return userTransitionWidget;
    }

}
