package com.base.sitchat;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Outline of a rectangle with rounded corners of the given radius (in pixels); with
 * setClipToOutline(true) the view, e.g. a camera preview, is cut to it.
 */
public class RoundOutlineProvider extends ViewOutlineProvider {
    private final float radius;

    public RoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public void getOutline(View view, Outline outline) {
        // Computed on each outline request, so the shape follows the view's current size. The
        // radius stays fixed.
        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
    }
}
