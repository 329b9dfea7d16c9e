/*
 * Adds nothing to LoginBaseWidget. Each of its three constructors forwards its arguments unchanged
 * to the matching base constructor, so all behaviour comes from the base class.
 */
package com.module.login;

import android.content.Context;
import android.util.AttributeSet;

import com.base.login.LoginBaseWidget;

/**
 * Login choices (phone, WeChat, one-click) of this app.
 */
public class LoginWidget extends LoginBaseWidget {

    public LoginWidget(Context context) {
        super(context);
    }

    public LoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
