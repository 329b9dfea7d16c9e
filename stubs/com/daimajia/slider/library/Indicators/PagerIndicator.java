// Stand-in for the AndroidImageSlider library: only the members this app calls.
package com.daimajia.slider.library.Indicators;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/** Row of dots under a slider, one per slide, the current slide's dot drawn solid. */
public class PagerIndicator extends LinearLayout {

    public enum IndicatorVisibility {
        Visible,
        Invisible
    }

    private ViewPager viewPager;
    private IndicatorVisibility indicatorVisibility = IndicatorVisibility.Visible;
    private final int dotSize;

    public PagerIndicator(Context context) {
        this(context, null);
    }

    public PagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        dotSize = (int) (6 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Unlike the library, which throws IllegalStateException for a pager with no adapter, this
     * accepts it and shows no dots. It also registers no data-set observer, so the dots change
     * only when redraw runs.
     */
    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateSelection(position);
            }
        });
        redraw();
    }

    public void setIndicatorVisibility(IndicatorVisibility visibility) {
        this.indicatorVisibility = visibility;
        redraw();
    }

    /** Rebuilds the dots for the pager's current slide count. */
    public void redraw() {
        removeAllViews();
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LayoutParams params = new LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            addView(dot, params);
        }
        updateSelection(viewPager == null ? 0 : viewPager.getCurrentItem());
        setVisibility(indicatorVisibility == IndicatorVisibility.Visible && count > 0 ? VISIBLE : INVISIBLE);
    }

    private void updateSelection(int selected) {
        for (int i = 0; i < getChildCount(); i++) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.OVAL);
            drawable.setColor(i == selected ? Color.WHITE : 0x80FFFFFF);
            getChildAt(i).setBackground(drawable);
        }
    }
}
