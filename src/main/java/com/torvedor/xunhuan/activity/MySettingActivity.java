/*
 * Hosts the user settings screen. onCreateWidget finds the MySettingWidget in the layout, starts
 * it with this activity and hands it back to MySettingBaseActivity, while addViewAction sets the
 * back icon and the title.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.mysetting.MySettingBaseActivity;
import com.module.mysetting.MySettingWidget;
import com.torvedor.meetassemble.R;

/**
 * @功能：用户设置界面
 */
public class MySettingActivity extends MySettingBaseActivity {
    private MySettingWidget mySettingWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sz_my_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back, backListener);
        setTitle(R.string.my_setting);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // The layout set in onCreateContent must contain widget_mysetting, or this lookup returns
        // null and the start call throws a NullPointerException.
        mySettingWidget = (MySettingWidget) findViewById(R.id.widget_mysetting);
        mySettingWidget.start(this);
        return mySettingWidget;
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only the top-left title view closes the screen; clicks from any other view are
            // ignored.
            if (view.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };

}
