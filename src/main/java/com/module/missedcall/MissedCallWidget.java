/*
 * Thin subclass of the missed-call base widget that only passes the three standard view
 * constructors through, so it can be created in code or inflated.
 */
package com.module.missedcall;

import android.content.Context;
import android.util.AttributeSet;

import com.base.missedcall.MissedCallBaseWidget;

public class MissedCallWidget extends MissedCallBaseWidget{

    public MissedCallWidget(Context context) {
        super(context);
    }

    public MissedCallWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MissedCallWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
