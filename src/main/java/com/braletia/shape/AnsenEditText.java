package com.braletia.shape;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * EditText of the shape library; its background comes from its layout.
 */
public class AnsenEditText extends EditText {

    /**
     * Adds nothing to EditText; all three constructors pass straight through to it.
     */
    public AnsenEditText(Context context) {
        super(context);
    }

    public AnsenEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
