/*
 * Copies text to the system clipboard through the app's stored context; it does nothing when no
 * context is held yet.
 */
package com.app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.app.model.RuntimeData;

/**
 * String helpers.
 */
public class StringUtil {

    /** Puts text on the system clipboard. */
    public static void copyString(String text) {
        Context context = RuntimeData.getInstance().getContext();
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The copied text is also used as the clip's label.
            cm.setPrimaryClip(ClipData.newPlainText(text, text));
        }
    }
}
