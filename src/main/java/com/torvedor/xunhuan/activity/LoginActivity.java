/*
 * Hosts the login widget as the base activity's CoreWidget and switches the screen to full screen
 * once the base setup has run.
 */
package com.torvedor.xunhuan.activity;

import android.os.Bundle;

import com.app.util.StatusBarHelper;
import com.app.widget.CoreWidget;
import com.base.login.LoginBaseActivity;
import com.module.login.LoginWidget;
import com.torvedor.meetassemble.R;

public class LoginActivity extends LoginBaseActivity {
    private LoginWidget loginWidget=null;
    @Override
    protected void onCreateContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mylogin);
        super.onCreateContent(savedInstanceState);
        // Full screen is applied after the layout and the base content setup are done.
        StatusBarHelper.fullScreen(this);
    }
    @Override
    protected CoreWidget onCreateWidget() {
        loginWidget = (LoginWidget)findViewById(R.id.widget_login);
        loginWidget.start(this);
        return loginWidget;
    }
}
