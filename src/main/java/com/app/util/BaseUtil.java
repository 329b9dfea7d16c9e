package com.app.util;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.auction.base.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Time formatting, tag colours and click throttling shared by the lists and chat screens.
 */
public class BaseUtil {
    /** Two clicks closer together than this count as a double click. */
    private static final long DOUBLE_CLICK_INTERVAL = 500;
    private static final String DEFAULT_DATE_FORMAT = "yyyy-MM-dd";
    private static final String YESTERDAY = "昨天";

    private static long lastClickTime = 0;

    /** Text colours of the tags, in the same order as AppUtil.getTagShapeBackground. */
    private static final int[] TAG_TEXT_COLORS = {R.color.tag_one_color, R.color.tag_two_color,
            R.color.tag_three_color, R.color.tag_four_color};

    /**
     * True when called again within 500 ms of the previous call, so a button reacts once to a
     * quick double tap.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastClickTime;
        // A double click does not move lastClickTime, so the window runs from the last accepted
        // click: taps at t, t+300 and t+600 ms give false, true, false.
        if (lastClickTime != 0 && diff >= 0 && diff < DOUBLE_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /** Colour resource of the text of the tag at this index; index 4 and up use the first. */
    public static int getTagTextColor(int index) {
        // Negative indices also fall back to the first colour.
        if (index >= 0 && index < TAG_TEXT_COLORS.length) {
            return TAG_TEXT_COLORS[index];
        }
        return TAG_TEXT_COLORS[0];
    }

    /**
     * Formats a time given in seconds since 1970; an empty format means "yyyy-MM-dd".
     */
    public static String getTimeStr(long seconds, String format) {
        // Seconds are widened to long before the multiply: 1 gives 1000 ms.
        return getTime(seconds * 1000L, format);
    }

    /**
     * Formats a time given in milliseconds since 1970; an empty format means "yyyy-MM-dd".
     */
    public static String getTime(long millis, String format) {
        if (TextUtils.isEmpty(format)) {
            format = DEFAULT_DATE_FORMAT;
        }
        // A new formatter on each call, since SimpleDateFormat is not thread-safe. It uses the
        // default locale and time zone.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * Short time for lists: "HH:mm" today, "昨天" yesterday, "MM-dd" earlier this year, else
     * "yyyy-MM-dd".
     */
    public static String getRecentChatTime(long millis, Context context) {
        int days = daysBefore(millis);
        if (days == 0) {
            return getTime(millis, "HH:mm");
        }
        if (days == 1) {
            return YESTERDAY;
        }
        // Two or more days back, and future days (negative), get the date format.
        return getTime(millis, isThisYear(millis) ? "MM-dd" : "yyyy-MM-dd");
    }

    /**
     * Time shown above a chat message: "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" earlier
     * this year, else "yyyy-MM-dd HH:mm".
     */
    public static String getP2PChatTime(long millis, Context context) {
        int days = daysBefore(millis);
        if (days == 0) {
            return getTime(millis, "HH:mm");
        }
        if (days == 1) {
            return YESTERDAY + " " + getTime(millis, "HH:mm");
        }
        return getTime(millis, isThisYear(millis) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
    }

    /** Calendar days between the given time and today: 0 today, 1 yesterday, negative in future. */
    private static int daysBefore(long millis) {
        Calendar today = startOfDay(System.currentTimeMillis());
        Calendar day = startOfDay(millis);
        long diff = today.getTimeInMillis() - day.getTimeInMillis();
        // Days differ in length at daylight-saving changes, so the division is rounded: 23 hours
        // give 0.958, which rounds to 1.
        return (int) Math.round(diff / (24d * 60 * 60 * 1000));
    }

    private static boolean isThisYear(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR);
    }

    private static Calendar startOfDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }
}
