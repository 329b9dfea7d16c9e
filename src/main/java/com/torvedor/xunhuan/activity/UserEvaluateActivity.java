/*
 * Hosts the user evaluation screen around a UserEvaluateWidget that is found in the layout,
 * started with this activity and returned to the base class.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;

import com.app.widget.CoreWidget;
import com.base.evaluate.user.UserEvaluateBaseActivity;
import com.module.evaluate.user.UserEvaluateWidget;
import com.torvedor.meetassemble.R;

/**
 * 用户评价页面
 */

public class UserEvaluateActivity extends UserEvaluateBaseActivity {
    private UserEvaluateWidget userEvaluateWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_cy_user_evaluate);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // widget_user_evaluate must be in activity_cy_user_evaluate, since the result is used
        // without a null check.
        userEvaluateWidget = (UserEvaluateWidget) findViewById(R.id.widget_user_evaluate);
        userEvaluateWidget.start(this);
        return userEvaluateWidget;
    }

}
