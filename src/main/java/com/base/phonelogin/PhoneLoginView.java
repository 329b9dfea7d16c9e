package com.base.phonelogin;

import com.app.iview.BaseView;

/**
 * Host screen for the login widget, which closes it through finish.
 */
public interface PhoneLoginView extends BaseView {
    void finish();
}
