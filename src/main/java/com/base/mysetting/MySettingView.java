package com.base.mysetting;

import com.app.iview.BaseView;

/**
 * What the settings presenter reports to its widget.
 */
public interface MySettingView extends BaseView {

    /**
     * The server ended the session; the app goes back to the login screen.
     */
    void onLogoutSuccess();
}
