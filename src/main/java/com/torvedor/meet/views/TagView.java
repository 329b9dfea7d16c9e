package com.torvedor.meet.views;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * Shows a user's tags as wrapping labels; the labels cannot be selected.
 */
public class TagView extends LineBreakLayout {

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Taps are ignored, so these labels only display.
        setSelectable(false);
    }

    /**
     * Replaces the shown tags.
     */
    public void setTags(List<String> tags) {
        // With append false, earlier tags are removed. A null list leaves the view empty.
        addLabels(tags, false);
    }
}
