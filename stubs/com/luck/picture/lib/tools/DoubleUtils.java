// Stand-in for the PictureSelector library (old 2.x API): guards against a second tap right after the first.
package com.luck.picture.lib.tools;

import android.os.SystemClock;

public final class DoubleUtils {
    /** Taps closer together than this count as one. */
    private static final long TIME = 800;
    private static long lastClickTime;

    private DoubleUtils() {
    }

    /** True when the previous accepted tap was less than 800 ms ago (this tap is then ignored). */
    public static synchronized boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && time - lastClickTime < TIME) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
