/*
 * Adds nothing to CallRecordBaseWidget. Each of its three constructors forwards its arguments
 * unchanged to the matching base constructor, so all behaviour comes from the base class.
 */
package com.module.callrecord;

import android.content.Context;
import android.util.AttributeSet;

import com.base.callrecord.CallRecordBaseWidget;

/**
 * Call history list of this app.
 */
public class CallRecordWidget extends CallRecordBaseWidget {

    public CallRecordWidget(Context context) {
        super(context);
    }

    public CallRecordWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallRecordWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
