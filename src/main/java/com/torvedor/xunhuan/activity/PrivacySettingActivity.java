/*
 * Hosts the privacy settings screen. PrivacySettingWidget is found in the layout and started with
 * this activity, the title shows privacy_setting, and the top-left back icon finishes the
 * activity.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.view.View;

import com.app.widget.CoreWidget;
import com.base.privacysetting.PrivacySettingBaseActivity;
import com.module.privacysetting.PrivacySettingWidget;
import com.torvedor.meetassemble.R;

public class PrivacySettingActivity extends PrivacySettingBaseActivity {

    private PrivacySettingWidget privacySettingWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sz_privacy_setting);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back, backListener);
        setTitle(R.string.privacy_setting);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        // widget_privacy_setting must exist in activity_sz_privacy_setting; a missing view makes
        // the start call below throw a NullPointerException.
        privacySettingWidget = (PrivacySettingWidget) findViewById(R.id.widget_privacy_setting);
        privacySettingWidget.start(this);
        return privacySettingWidget;
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Clicks from views other than the top-left one do nothing.
            if (view.getId() == R.id.view_top_left) {
                finish();
            }
        }
    };

}
