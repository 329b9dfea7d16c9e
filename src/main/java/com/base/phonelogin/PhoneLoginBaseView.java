package com.base.phonelogin;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.User;

/**
 * What the phone-login presenter reports to its widget (the host screen is a PhoneLoginView).
 */
public interface PhoneLoginBaseView extends BaseView {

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
