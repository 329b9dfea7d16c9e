package com.app.listener;

import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Click listener for a page title: a double tap (two taps within DOUBLE_TAP_INTERVAL ms) scrolls
 * the first WebView of the page back to the top.
 */
public class TitleClickListener implements View.OnClickListener {
    public static final long DOUBLE_TAP_INTERVAL = 400;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // Uses a monotonic clock, so changing the wall clock cannot fake or block a double tap.
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < DOUBLE_TAP_INTERVAL) {
            // Reset so a third quick tap starts a new pair instead of counting as another double
            // tap.
            lastClickTime = 0;
            // Searches from the root view, so the WebView need not be near the title.
            WebView webView = findWebView(v.getRootView());
            if (webView != null) {
                webView.scrollTo(0, 0);
            }
        } else {
            lastClickTime = now;
        }
    }

    /**
     * Depth-first in child order: returns the first WebView found, or null if there is none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
