/*
 * Adds nothing to MonologueBaseWidget. Each of the three constructors passes its context,
 * attributes and style attribute unchanged to the matching base constructor, so all behaviour is
 * inherited.
 */
package com.module.editsubinfo.monologue;

import android.content.Context;
import android.util.AttributeSet;

import com.base.editsubinfo.monologue.MonologueBaseWidget;

/**
 * Monologue editor of this app.
 */
public class MonologueWidget extends MonologueBaseWidget {

    public MonologueWidget(Context context) {
        super(context);
    }

    public MonologueWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MonologueWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
