// Stand-in for the AndroidImageSlider library: only the members this app calls.
package com.daimajia.slider.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.daimajia.slider.library.Indicators.PagerIndicator;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;

/**
 * Banner slider: a pager over the added slides with a dot indicator at the bottom. With more than
 * one slide it moves on to the next slide every few seconds until stopAutoCycle is called.
 */
public class SliderLayout extends FrameLayout {

    private static final long CYCLE_INTERVAL_MS = 4000;

    private final ViewPager viewPager;
    private final PagerIndicator indicator;
    private final SliderAdapter sliderAdapter;
    private boolean cycling;

    private final Runnable cycleTask = new Runnable() {
        @Override
        public void run() {
            int count = sliderAdapter.getCount();
            // After the last slide this goes back to the first with an animated scroll across
            // every slide. The library's infinite adapter keeps moving forward instead.
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count, true);
            }
            postDelayed(this, CYCLE_INTERVAL_MS);
        }
    };

    public SliderLayout(Context context) {
        this(context, null);
    }

    public SliderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SliderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        sliderAdapter = new SliderAdapter();
        viewPager = new ViewPager(context);
        viewPager.setAdapter(sliderAdapter);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new PagerIndicator(context);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = (int) (8 * context.getResources().getDisplayMetrics().density);
        addView(indicator, indicatorParams);
        indicator.setViewPager(viewPager);
    }

    public void addSlider(BaseSliderView slider) {
        sliderAdapter.addSlider(slider);
        indicator.redraw();
        // Cycling starts only once a second slide is added. The library's SliderLayout cycles by
        // default.
        if (sliderAdapter.getCount() > 1) {
            startAutoCycle();
        }
    }

    public void removeAllSliders() {
        stopAutoCycle();
        sliderAdapter.removeAllSliders();
        viewPager.setCurrentItem(0, false);
        indicator.redraw();
    }

    public void stopAutoCycle() {
        cycling = false;
        removeCallbacks(cycleTask);
    }

    private void startAutoCycle() {
        cycling = true;
        removeCallbacks(cycleTask);
        postDelayed(cycleTask, CYCLE_INTERVAL_MS);
    }

    public void setIndicatorVisibility(PagerIndicator.IndicatorVisibility visibility) {
        indicator.setIndicatorVisibility(visibility);
    }

    public SliderAdapter getmSliderAdapter() {
        return sliderAdapter;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (cycling) {
            startAutoCycle();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Keeps the cycling flag so the slider resumes when it is attached again.
        removeCallbacks(cycleTask);
        super.onDetachedFromWindow();
    }
}
