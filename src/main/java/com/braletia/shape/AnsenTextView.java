package com.braletia.shape;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view on a rounded (pill) shape background: a left-to-right gradient of start, center and
 * end color (a center of 0 is left out; a missing end color gives a solid start color) with an
 * optional stroke. Each setter redraws the background.
 */
public class AnsenTextView extends TextView {

    /**
     * All colors start at 0, and no background is built until a setter or resetBackground runs.
     */
    private int startColor;
    private int centerColor;
    private int endColor;
    private int strokeColor;
    /** Stroke width in dp. */
    private float strokeWidth;

    public AnsenTextView(Context context) {
        super(context);
    }

    public AnsenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnsenTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
        resetBackground();
    }

    public void setCenterColor(int centerColor) {
        this.centerColor = centerColor;
        resetBackground();
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
        resetBackground();
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        resetBackground();
    }

    /**
     * Stroke width in dp; 0 draws no stroke.
     */
    public void setStrokeWidth(float strokeWidth) {
        this.strokeWidth = strokeWidth;
        resetBackground();
    }

    /**
     * Rebuilds the background from the current colors and stroke.
     */
    public void resetBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        float density = getResources().getDisplayMetrics().density;
        // A radius far beyond any half-height rounds the short sides fully into a pill.
        drawable.setCornerRadius(1000 * density);
        // 0 counts as unset, so a fully transparent end or center color cannot be used.
        if (endColor != 0) {
            int[] colors = centerColor != 0
                    ? new int[]{startColor, centerColor, endColor}
                    : new int[]{startColor, endColor};
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(colors);
        } else {
            drawable.setColor(startColor);
        }
        if (strokeWidth > 0) {
            // dp to px, rounded, at least 1 px; e.g. 0.5 dp at density 1.5 is 0.75 + 0.5, giving
            // 1; 1.5 dp at density 3 gives 5.
            drawable.setStroke(Math.max(1, (int) (strokeWidth * density + 0.5f)), strokeColor);
        }
        setBackground(drawable);
    }
}
