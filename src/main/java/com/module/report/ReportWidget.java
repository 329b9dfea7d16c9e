/*
 * A package-private report widget that adds nothing to its base. Its three constructors pass
 * straight through, so it can be built in code or inflated from XML with attributes and a default
 * style.
 */
package com.module.report;

import android.content.Context;
import android.util.AttributeSet;

import com.base.report.ReportBaseWidget;

class ReportWidget extends ReportBaseWidget {


    public ReportWidget(Context context) {
        super(context);
    }

    public ReportWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReportWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
