/*
 * Hosts the teenager-mode password screen around a TeenagersPasswordBaseWidget that is found in
 * the layout and started with this activity, with a back icon that finishes it.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.teenagers.pwd.TeenagersPasswordBaseActivity;
import com.base.teenagers.pwd.TeenagersPasswordBaseWidget;
import com.torvedor.meetassemble.R;

/**
 * @功能：青少年模式 设置密码界面
 */
public class TeenagersPasswordActivity extends TeenagersPasswordBaseActivity{
    private TeenagersPasswordBaseWidget passwordWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teenagers_password);
        super.onCreateContent(savedInstanceState);
    }
    @Override
    protected CoreWidget onCreateWidget() {
        // The lookup uses widget_teenagers_status, the same id TeenagersStatusActivity uses in its
        // own layout, so activity_teenagers_password must define a view of this widget type with
        // that id.
        passwordWidget = (TeenagersPasswordBaseWidget) findViewById(R.id.widget_teenagers_status);
        passwordWidget.start(this);
        return passwordWidget;
    }

    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back, backListener);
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
