package com.app.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status bar colour and full-screen helpers.
 */
public class StatusBarHelper {

    public static void setStatusBarColor(Activity activity, int colorRes) {
        setStatusBarColor(activity, colorRes, false);
    }

    /**
     * Colours the status bar with a colour resource. A transparent colour also lets the page draw
     * beneath the bar. darkText asks for dark status bar icons (for light backgrounds, API 23+).
     */
    public static void setStatusBarColor(Activity activity, int colorRes, boolean darkText) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        int color = ContextCompat.getColor(activity, colorRes);
        // setStatusBarColor only takes effect with the translucent flag cleared and system bar
        // backgrounds drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only a fully transparent colour (alpha 0) lets the page draw under the bar; a
        // half-transparent one does not. LAYOUT_STABLE is not cleared here once set.
        if (Color.alpha(color) == 0) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        // The light status bar flag exists from API 23 on; below that, darkText has no effect.
        if (Build.VERSION.SDK_INT >= 23) {
            if (darkText) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        // Built from the current flags, so flags set elsewhere are kept.
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Whether the page's root view keeps clear of the system bars (padding) or draws beneath them.
     */
    public static void setRootViewFitsSystemWindows(Activity activity, boolean fits) {
        if (activity == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // The first child of android.R.id.content is the view given to setContentView; before that
        // call, nothing changes.
        View root = content.getChildCount() > 0 ? content.getChildAt(0) : null;
        if (root != null) {
            root.setFitsSystemWindows(fits);
            // Sends the insets out again, so the padding changes now and not at some later inset
            // pass.
            root.requestApplyInsets();
        }
    }

    /** Hides the status bar; the page takes the whole screen. */
    public static void fullScreen(Activity activity) {
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        // Nothing here removes these flags again; the layout flags keep the content positioned as
        // if the bar were still there.
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Height of the navigation bar in pixels; 0 when the system does not define one. */
    public static int getNavigationBarHeight(Context context) {
        if (context == null) {
            return 0;
        }
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // Returns the defined dimension even when no bar is shown.
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
