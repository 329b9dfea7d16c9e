/*
 * Draws one dot per page of the attached ViewPager. setViewPager registers this view as
 * page-change listener and takes the current page, and onPageSelected updates currentPage and
 * redraws. The page count is read from the pager's adapter at each measure and draw, so a pager
 * without an adapter gives no dots.
 */
package com.braletia.chatinput.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots under a ViewPager, one per page; the dot of the current page is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float radius;
    private final float gap;

    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Dot radius of 3 dp and a center-to-center distance of 8 dp, converted to pixels once.
        radius = 3 * density;
        gap = 8 * density;
        pagePaint.setStyle(Paint.Style.FILL);
        // Unselected dots are a fainter translucent black than the selected one.
        pagePaint.setColor(0x33000000);
        selectedPaint.setStyle(Paint.Style.FILL);
        selectedPaint.setColor(0x99000000);
    }

    /**
     * Follows the pages of viewPager, whose adapter must already be set. Call again after the
     * adapter changed.
     */
    public void setViewPager(ViewPager viewPager) {
        // Detaches from a previously followed pager so it no longer moves this indicator.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(this);
        }
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
            currentPage = viewPager.getCurrentItem();
        }
        // The dot count may have changed, so the size is measured again as well as redrawn.
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        if (viewPager == null) {
            return 0;
        }
        PagerAdapter adapter = viewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Reduces to 2 * radius + (count - 1) * gap plus padding, with +1 against truncation: at
        // density 2 with 3 pages, 12 + 32 + 1 = 45 px.
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(0, count - 1) * (gap - 2 * radius) + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // Nothing to draw without a pager, an adapter or pages.
        if (count == 0) {
            return;
        }
        float total = (count - 1) * gap;
        // X of the first dot's center, chosen so the row is centered in the content area: at 45 px
        // wide, with 32 px between the first and last centers, it is 6.5.
        float startX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - total) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * gap, cy, radius, i == currentPage ? selectedPaint : pagePaint);
        }
    }

    /**
     * Only a completed selection moves the filled dot; scrolling in between is ignored.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
