/*
 * Converts dp to whole pixels with a context's display metrics, rounding to the nearest pixel, so
 * 1.5 px becomes 2.
 */
package com.app.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Unit conversion against a given context's display metrics.
 */
public class DisplayHelper {

    public static int dp2px(Context context, float dp) {
        // Without a context, ScreenUtil.dpToPx does the conversion.
        if (context == null) {
            return ScreenUtil.dpToPx(dp);
        }
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }
}
