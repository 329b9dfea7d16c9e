package com.base.realnameauth;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.UploadIdCard;

/**
 * What the real-name authentication presenter reports to its widget.
 */
public interface RealNameAuthenticationView extends BaseView {

    /**
     * The state of the user's authentication (auth, its text and the photos already sent).
     */
    void showAuthStatus(UploadIdCard idCard);

    /**
     * The photos were accepted; msg is the server's message.
     */
    void onSubmitSuccess(String msg);
}
