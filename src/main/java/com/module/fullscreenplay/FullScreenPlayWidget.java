/*
 * Adds nothing to FullScreenPlayBaseWidget. Each of its three constructors forwards the context,
 * attributes and style attribute unchanged to the matching base constructor, so all behaviour is
 * inherited.
 */
package com.module.fullscreenplay;

import android.content.Context;
import android.util.AttributeSet;

import com.base.fullscreenplay.FullScreenPlayBaseWidget;

/**
 * Full-screen video player of this app.
 */
public class FullScreenPlayWidget extends FullScreenPlayBaseWidget {

    public FullScreenPlayWidget(Context context) {
        super(context);
    }

    public FullScreenPlayWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenPlayWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
