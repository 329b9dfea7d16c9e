/*
 * Adds nothing to UserTransitionBaseWidget. Each of its three constructors forwards the context,
 * attributes and style attribute unchanged to the matching base constructor, so all behaviour is
 * inherited.
 */
package com.module.usertransition;

import android.content.Context;
import android.util.AttributeSet;

import com.base.usertransition.UserTransitionBaseWidget;

/**
 * Full-screen user pager of this app.
 */
public class UserTransitionWidget extends UserTransitionBaseWidget {

    public UserTransitionWidget(Context context) {
        super(context);
    }

    public UserTransitionWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UserTransitionWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
