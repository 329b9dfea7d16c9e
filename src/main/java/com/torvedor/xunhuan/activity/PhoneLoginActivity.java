/*
 * Hosts the phone-number login screen. The PhoneLoginWidget from the layout is started and then
 * given this activity as its view, and the top-left back icon closes the activity.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.listener.ViewClickListener;
import com.app.widget.CoreWidget;
import com.base.phonelogin.PhoneLoginBaseActivity;
import com.module.phonelogin.PhoneLoginWidget;
import com.torvedor.meetassemble.R;

/**
 * @功能：手机号登录界面
 */
public class PhoneLoginActivity extends PhoneLoginBaseActivity {
    private PhoneLoginWidget phoneLoginWidget = null;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_myphonelogin);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back, backListener);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        phoneLoginWidget = (PhoneLoginWidget) findViewById(R.id.widget_phonelogin);
        phoneLoginWidget.start();
        phoneLoginWidget.setWidgetView(this);
        return phoneLoginWidget;
    }

    /**
     * ViewClickListener is subclassed with false passed to its constructor, and the click is
     * handled in onViewClick rather than onClick.
     */
    private ViewClickListener backListener = new ViewClickListener(false) {
        @Override
        public void onViewClick(View view) {
            // Only the top-left view finishes the activity; the outer instance is named explicitly
            // from inside the anonymous listener.
            if (view.getId() == R.id.view_top_left) {
                PhoneLoginActivity.this.finish();
            }
        }
    };

}
