package com.app.util;

import android.os.Build;

import java.util.Locale;

/**
 * Device-maker specific behaviour.
 */
public class MobileUtil {
    /**
     * Makers whose systems can report a permission as granted while their own permission manager
     * still blocks the camera, so the camera must be tried before a call is answered.
     */
    private static final String[] STRICT_MAKERS = {"xiaomi", "oppo", "vivo", "meizu", "huawei", "honor"};

    public static boolean needStrictChecker() {
        // Lowercasing with Locale.US keeps the match the same whatever the device language. A null
        // maker matches nothing.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        for (String strict : STRICT_MAKERS) {
            // This is a substring match, so any maker name containing one of these strings counts.
            if (maker.contains(strict)) {
                return true;
            }
        }
        return false;
    }
}
