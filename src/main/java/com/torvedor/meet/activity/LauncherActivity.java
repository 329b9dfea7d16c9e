package com.torvedor.meet.activity;

import android.content.Intent;

import com.app.activity.CoreLaunchActivity;
import com.app.model.RuntimeData;
import com.torvedor.xunhuan.activity.LoginActivity;

/**
 * The launcher: SplashPresenter asks for the client configuration, then this opens the main screen
 * when a user is logged in, else the login screen.
 */
public class LauncherActivity extends CoreLaunchActivity {

    @Override
    public void toMain() {
        // Without a logged-in user the base main screen is skipped, and the launcher finishes so
        // Back does not return to it.
        if (RuntimeData.getInstance().getLoginStatus()) {
            super.toMain();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }
}
