package com.app.util;

import android.content.Context;
import android.os.Build;

import com.app.model.CoreConst;

import java.util.Locale;

/**
 * The language the user picked for the app, kept in SPManager: 0 follows the system, 1 is Chinese,
 * 2 is English.
 */
public class LocalManageUtil {
    public static final int LANGUAGE_SYSTEM = 0;
    public static final int LANGUAGE_CHINESE = 1;
    public static final int LANGUAGE_ENGLISH = 2;

    public static void saveSelectLanguage(Context context, int select) {
        SPManager.getInstance(context).putInt(CoreConst.LOCALE_LANGUAGE, select);
    }

    public static int getSelectLanguage(Context context) {
        // When nothing is saved, the app follows the system language.
        return SPManager.getInstance(context).getInt(CoreConst.LOCALE_LANGUAGE, LANGUAGE_SYSTEM);
    }

    /** Language code of the saved choice ("zh", "en"), or of the system when it follows the system. */
    public static String getLocalSaveLanguage(Context context) {
        switch (getSelectLanguage(context)) {
            case LANGUAGE_CHINESE:
                return "zh";
            case LANGUAGE_ENGLISH:
                return "en";
            // Any other stored value also falls back to the system language.
            default:
                return getSystemLocale(context).getLanguage();
        }
    }

    private static Locale getSystemLocale(Context context) {
        // Per-configuration locale lists exist from API 24; the first entry is the user's top
        // choice. Older versions only have the default Locale.
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return Locale.getDefault();
    }
}
