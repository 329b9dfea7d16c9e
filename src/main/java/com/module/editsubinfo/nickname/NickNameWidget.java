/*
 * Adds nothing to NickNameBaseWidget. Each of the three constructors passes its context,
 * attributes and style attribute unchanged to the matching base constructor, so all behaviour is
 * inherited.
 */
package com.module.editsubinfo.nickname;

import android.content.Context;
import android.util.AttributeSet;

import com.base.editsubinfo.nickname.NickNameBaseWidget;

/**
 * Nickname / name / ID editor of this app.
 */
public class NickNameWidget extends NickNameBaseWidget {

    public NickNameWidget(Context context) {
        super(context);
    }

    public NickNameWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NickNameWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
