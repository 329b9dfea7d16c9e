package com.base.phonelogin;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.User;

/**
 * What the phone-login presenter reports to its widget; the host screen, which the widget closes
 * through finish, is one too.
 */
public interface PhoneLoginView extends BaseView {
    void finish();

    /**
     * The SMS code was sent.
     */
    void onCodeSent();

    /**
     * Sending the code failed: the send button becomes usable again.
     */
    void resetSendCodeButton();

    void onLoginSuccess(User user);
}
