/*
 * Adds nothing to PrivacySettingBaseWidget. Each of the three constructors passes its context,
 * attributes and style attribute unchanged to the matching base constructor, so all behaviour is
 * inherited.
 */
package com.module.privacysetting;

import android.content.Context;
import android.util.AttributeSet;

import com.base.privacysetting.PrivacySettingBaseWidget;

/**
 * Privacy switches of this app.
 */
public class PrivacySettingWidget extends PrivacySettingBaseWidget {

    public PrivacySettingWidget(Context context) {
        super(context);
    }

    public PrivacySettingWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrivacySettingWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
