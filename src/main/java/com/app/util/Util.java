/*
 * Static helpers for activity state, unit conversion, Base64 and MD5 text, threads, connectivity,
 * installed packages, screen size, url hosts and device identifiers. They read system services
 * from a passed context, or from the app's stored context, and most turn failures into "" or a
 * fixed boolean rather than throwing.
 */
package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.app.model.RuntimeData;

import java.net.NetworkInterface;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.List;

/**
 * Small device and string helpers.
 */
public class Util {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /** False for a null activity or one that is finishing or destroyed. */
    public static boolean isActivityUseable(Activity activity) {
        // A finishing activity is rejected before checking whether it is destroyed.
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }

    /** Density-independent pixels to pixels, rounded. */
    public static int dip2px(float dp) {
        return ScreenUtil.dpToPx(dp);
    }

    /**
     * Encodes a device identifier or profile value for sending: the UTF-8 bytes in Base64, without
     * line breaks. An empty value stays empty.
     */
    public static String codeExchage(String value) {
        // Null and "" both give "".
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // NO_WRAP leaves out the trailing line break, so "ab" gives "YWI=".
        return Base64.encodeToString(value.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Lower-case hex MD5 of the UTF-8 bytes of value. */
    public static String md5(String value) {
        // Null is hashed the same as "".
        if (value == null) {
            value = "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                // Masking with 0xff makes a negative byte such as -1 print as "ff"; a 16-byte
                // digest gives 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isMainThread() {
        // myLooper is null on a thread with no looper, so such threads count as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Whether there is a connected network; true when it cannot be told (no context yet). */
    public static boolean isNetworkAvailable() {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null) {
            // An unknown state counts as connected, so callers go ahead with their request.
            return true;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return true;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // getActiveNetworkInfo gives null when no network is active, which means not
            // connected.
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            // Without the network-state permission the check also counts as connected.
            return true;
        }
    }

    public static boolean isWeChatAppInstalled(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which means
            // not installed.
            context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // versionName may be null in the package info, so it becomes "".
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static int getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    /**
     * Host part of an address ("http://a.b:80/x" gives "a.b"); a bare host is returned as it is.
     * Null or "" gives "".
     */
    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String value = url.trim();
        try {
            // Only a value with a scheme goes through URI parsing; a bare host skips to the
            // cutting below.
            if (value.contains("://")) {
                String host = new URI(value).getHost();
                if (host != null) {
                    return host;
                }
                // URI gives a null host for some names it cannot parse as a host, so the text
                // after the scheme is cut by hand instead.
                value = value.substring(value.indexOf("://") + 3);
            }
        } catch (Exception e) {
            // A parse failure can only come from inside the scheme branch, so "://" is present
            // here.
            value = value.substring(value.indexOf("://") + 3);
        }
        int end = value.length();
        // The host ends at the earliest separator: "a.b:80/x" cuts at ':' and gives "a.b".
        for (char c : new char[]{'/', ':', '?', '#'}) {
            int i = value.indexOf(c);
            if (i >= 0 && i < end) {
                end = i;
            }
        }
        return value.substring(0, end);
    }

    /** Device id (IMEI); "" when the system does not give it (no permission, or Android 10+). */
    @SuppressWarnings("deprecation")
    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId throws without permission; the catch below turns that into "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Subscriber id (IMSI) of the SIM in the given slot (0 = first); "" when it cannot be read.
     */
    public static String getIMSI(int slot, Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // Only slots above 0 on API 24+ are looked up through the subscription in that slot.
            if (slot > 0 && Build.VERSION.SDK_INT >= 24) {
                SubscriptionManager sm = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                SubscriptionInfo info = sm == null ? null : sm.getActiveSubscriptionInfoForSimSlotIndex(slot);
                // An empty slot has no active subscription and gives "".
                if (info == null) {
                    return "";
                }
                tm = tm.createForSubscriptionId(info.getSubscriptionId());
            }
            String id = tm.getSubscriberId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /** Hardware address of the Wi-Fi interface as "aa:bb:..."; "" when unknown. */
    public static String getMacAddress(Context context) {
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : interfaces) {
                // Only the interface named wlan0 is read; every other interface is skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                // A wlan0 with no readable hardware address gives "".
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) {
                        sb.append(':');
                    }
                    // Each byte becomes two hex digits joined by colons, so six bytes give 17
                    // characters.
                    sb.append(String.format("%02x", b & 0xff));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            return "";
        }
        // Reached when no interface is named wlan0.
        return "";
    }
}
