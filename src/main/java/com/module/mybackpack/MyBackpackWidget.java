/*
 * Thin subclass of the backpack base widget that only passes the three standard view constructors
 * through, so it can be created in code or inflated.
 */
package com.module.mybackpack;

import android.content.Context;
import android.util.AttributeSet;

import com.base.mybackpack.MyBackpackBaseWidget;

public class MyBackpackWidget extends MyBackpackBaseWidget{

    public MyBackpackWidget(Context context) {
        super(context);
    }

    public MyBackpackWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBackpackWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

}
