package com.base.phonelogin;

import android.os.Bundle;

import com.app.activity.BaseActivity;
import com.app.model.protocol.bean.User;

/**
 * Host screen of the phone-number login; the widget closes it through finish(). It shows no ads.
 */
public class PhoneLoginBaseActivity extends BaseActivity implements PhoneLoginView {

    @Override
    protected void onAfterCreate(Bundle savedInstanceState) {
        // Set before super so the page is counted under the screen's name.
        className = "PhoneLoginActivity";
        super.onAfterCreate(savedInstanceState);
    }

    @Override
    protected void onBeforeCreate(Bundle savedInstanceState) {
        // Runs before the page is created, so the screen starts with ads turned off.
        super.onBeforeCreate(savedInstanceState);
        setShowAd(false);
    }

    // The code and the login are reported to the widget, not to its host.
    @Override
    public void onCodeSent() {
    }

    /**
     * Empty, like onCodeSent above.
     */
    @Override
    public void resetSendCodeButton() {
    }

    /**
     * Empty as well: the login result goes to the widget.
     */
    @Override
    public void onLoginSuccess(User user) {
    }
}
