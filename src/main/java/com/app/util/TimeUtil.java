package com.app.util;

import java.util.Locale;

/**
 * Formats a number of seconds as a clock: "mm:ss", or "HH:mm:ss" from one hour on. Negative values
 * count as 0.
 */
public class TimeUtil {

    public static String getDuration(long seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        long hours = seconds / 3600;
        long minutes = (seconds % 3600) / 60;
        long secs = seconds % 60;
        if (hours > 0) {
            // 3725 s gives "01:02:05" and 125 s gives "02:05". Locale.US keeps ASCII digits.
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }
}
