package com.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Single-line TextView whose text, when too long, scrolls sideways without end once startScroll()
 * is called, whether or not it has the focus.
 */
public class MarqueeTextView extends AppCompatTextView {
    private boolean scrolling = false;

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
    }

    /** Starts (or restarts from the beginning) the scrolling of the current text. */
    public void startScroll() {
        scrolling = true;
        // Selection is toggled off and on so the marquee restarts even when the view was already
        // selected.
        setSelected(false);
        setSelected(true);
    }

    /** A marquee runs only on a focused or selected view; while scrolling this one counts as focused. */
    @Override
    public boolean isFocused() {
        return scrolling || super.isFocused();
    }
}
