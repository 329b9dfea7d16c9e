package com.base.bindphone;

import com.app.iview.BaseView;

/**
 * What the bind-phone presenter reports to its widget.
 */
public interface BindPhoneView extends BaseView {

    /**
     * The SMS code was sent.
     */
    void onCodeSent();

    /**
     * Sending the code failed: the send button becomes usable again.
     */
    void resetSendCodeButton();

    /**
     * The phone number is now bound to the account.
     */
    void onBindSuccess(String mobile);
}
