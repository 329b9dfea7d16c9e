// Stand-in for the FloatWindow library: only the members this app calls.
package com.yhao.floatwindow;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/** Checks the draw-over-other-apps permission a float window needs. */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    public static boolean hasPermission(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Granted at install time before Android 6.
            return true;
        }
        return Settings.canDrawOverlays(context);
    }
}
