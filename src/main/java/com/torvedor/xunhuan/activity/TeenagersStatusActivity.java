/*
 * Hosts the teenager-mode status screen around a TeenagersStatusBaseWidget. Leaving by the back
 * icon or by the back key takes the same path. If a teenager password is stored for the current
 * user, teenager mode is opened again, and then the activity is finished.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.app.controller.AppServices;
import com.app.util.SPManager;
import com.app.widget.CoreWidget;
import com.base.teenagers.status.TeenagersStatusBaseActivity;
import com.base.teenagers.status.TeenagersStatusBaseWidget;
import com.torvedor.meetassemble.R;

/**
 * 功能:青少年状态界面
 */

public class TeenagersStatusActivity extends TeenagersStatusBaseActivity{
    private TeenagersStatusBaseWidget statusWidget;

    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_teenagers_status);
        super.onCreateContent(savedInstanceState);
    }

    @Override
    protected CoreWidget onCreateWidget() {
        statusWidget = (TeenagersStatusBaseWidget) findViewById(R.id.widget_teenagers_status);
        statusWidget.start(this);
        return statusWidget;
    }

    @Override
    protected void addViewAction() {
        setLeftPic(R.mipmap.icon_title_back, backListener);
        setTitle(R.string.teenagers_status_title);
    }

    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.view_top_left) {
                // The preference key is the current user's id followed by a fixed suffix, so an id
                // of 42 reads the key 42teenages_pwd_key.
                String pwd = AppServices.getUserController().getCurrentUser().getId() + "teenages_pwd_key";
                if (!TextUtils.isEmpty(SPManager.getInstance().getString(pwd))) {
                    AppServices.getControllerRegistry().openTeenagersMode();
                }
                // Runs whether or not a password was found.
                finish();
            }
        }
    };

    /**
     * 拦截其他的操作
     * @param keyCode
     * @param event
     */
    @Override
    protected boolean onKeyDownWidget(int keyCode, KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // The back key becomes a click on the top-left view, so it goes through the same
            // password check. Returning true skips super.onKeyDownWidget for this key.
            findViewById(R.id.view_top_left).performClick();
            return true;
        }
        return super.onKeyDownWidget(keyCode, event);
    }
}
