/*
 * Adds nothing to TagBaseWidget. Each of its three constructors forwards its arguments unchanged
 * to the matching base constructor, so all behaviour comes from the base class.
 */
package com.module.editsubinfo.tag;

import android.content.Context;
import android.util.AttributeSet;

import com.base.editsubinfo.tag.TagBaseWidget;

/**
 * Personal tag picker of this app.
 */
public class TagWidget extends TagBaseWidget {

    public TagWidget(Context context) {
        super(context);
    }

    public TagWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
