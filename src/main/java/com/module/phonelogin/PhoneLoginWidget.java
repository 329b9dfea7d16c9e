/*
 * Makes the send-code button's countdown show whole seconds. The three constructors only pass
 * their arguments on to the base widget.
 */
package com.module.phonelogin;

import android.content.Context;
import android.util.AttributeSet;

import com.base.phonelogin.PhoneLoginBaseWidget;

public class PhoneLoginWidget extends PhoneLoginBaseWidget {

    public PhoneLoginWidget(Context context) {
        super(context);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneLoginWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void setCountDownText(long i) {
        // Integer division drops the remainder, so 59999 ms shows as 59 and anything under 1000 ms
        // shows 0.
        sendCodeView.setText((i / 1000) + "");
    }
}
