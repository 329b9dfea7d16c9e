package com.base.login;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.User;

/**
 * What the login presenter reports to its widget.
 */
public interface LoginView extends BaseView {

    /**
     * The one-click login returned the signed-in user.
     */
    void onUserLoaded(User user);
}
