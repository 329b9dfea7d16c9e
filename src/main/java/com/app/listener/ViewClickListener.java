package com.app.listener;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops repeated clicks: unless made with checkRepeat false, a click arriving
 * within MIN_INTERVAL ms of the last one handled by this listener is ignored. Subclasses handle
 * clicks in onViewClick.
 */
public abstract class ViewClickListener implements View.OnClickListener {
    public static final long MIN_INTERVAL = 500;
    private final boolean checkRepeat;
    private long lastClickTime = 0;

    public ViewClickListener() {
        this(true);
    }

    public ViewClickListener(boolean checkRepeat) {
        this.checkRepeat = checkRepeat;
    }

    /**
     * Final, so subclasses cannot bypass the repeat check; they override onViewClick.
     */
    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // lastClickTime 0 means no click yet, so the first click always passes.
        if (checkRepeat && lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL) {
            return;
        }
        // Set only for handled clicks, so dropped clicks do not extend the window: with clicks at
        // 1000, 1400 and 1600 ms, the 1400 click is dropped and the 1600 click runs.
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
