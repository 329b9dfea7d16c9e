/*
 * Thin subclass of the home base widget that only forwards the standard view constructors, for use
 * from code or from XML layouts.
 */
package com.module.home;

import android.content.Context;
import android.util.AttributeSet;

import com.base.home.HomeBaseWidget;

public class HomeWidget extends HomeBaseWidget{

    public HomeWidget(Context context) {
        super(context);
    }

    public HomeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
