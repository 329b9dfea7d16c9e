package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout of the shape library; its background comes from its layout.
 */
public class AnsenLinearLayout extends LinearLayout {

    /**
     * Adds nothing to LinearLayout; all three constructors pass straight through, attrs and style
     * included.
     */
    public AnsenLinearLayout(Context context) {
        super(context);
    }

    public AnsenLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
