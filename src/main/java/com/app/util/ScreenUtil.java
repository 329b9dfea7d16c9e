package com.app.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.app.model.RuntimeData;

/**
 * Screen size and unit conversion using the application's display metrics (the system ones before
 * RuntimeData is initialised).
 */
public class ScreenUtil {

    /**
     * Looked up on every call, so results follow the context's current metrics. Before a context
     * exists, the system resources are used instead.
     */
    private static Resources resources() {
        Context context = RuntimeData.getInstance().getContext();
        return context != null ? context.getResources() : Resources.getSystem();
    }

    private static DisplayMetrics metrics() {
        return resources().getDisplayMetrics();
    }

    public static int dpToPx(float dp) {
        // Rounded to the nearest pixel: 14 dp at density 2.75 is 38.5, which gives 39 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    public static int getWidthPixels() {
        return metrics().widthPixels;
    }

    public static int getHeightPixels() {
        return metrics().heightPixels;
    }

    /** Height of the system status bar in pixels; 0 when the system does not define it. */
    public static int getStatusBarHeight() {
        Resources res = resources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the name is unknown.
        if (id > 0) {
            return res.getDimensionPixelSize(id);
        }
        return 0;
    }
}
