/*
 * Draws a row of stars as grey outlines and clips a coloured copy of each one to the share of the
 * rating that star holds, so 2.5 shows two full stars and half of a third. Sizes come from fixed
 * dp values set in the constructor plus the view's padding. onDraw and buildStar share one Path
 * that is rebuilt for each star. When the view is clickable, a touch maps its x position to a
 * rating through round, the same rounding setStar uses, and only a changed value redraws and
 * reaches the listener.
 */
package com.torvedor.meet.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * A row of five stars for a rating. When clickable, a tap or drag sets the rating, in whole or
 * half stars (setStepSize), and the OnRatingChangeListener is told the new value.
 */
public class RatingBar extends View {

    /**
     * Step lengths used by round, which computes ceil(value / step) * step: 2.1 becomes 2.5 with
     * Half and 3 with Full.
     */
    public enum StepSize {
        Half(0.5f), Full(1f);

        final float step;

        StepSize(float step) {
            this.step = step;
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChanged(float ratingCount);
    }

    /**
     * Used by measuring, drawing and the clamp in round, so ratings range from 0 to starCount.
     */
    private int starCount = 5;
    private float rating;
    private StepSize stepSize = StepSize.Full;
    /**
     * Star edge and gap in pixels, from 28dp and 8dp. A touch maps across starSize + starPadding
     * per star.
     */
    private float starSize;
    private float starPadding;
    private OnRatingChangeListener listener;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused for every star, so drawing allocates no new Path. buildStar resets it each time.
     */
    private final Path starPath = new Path();

    public RatingBar(Context context) {
        this(context, null);
    }

    public RatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        starSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 28, getResources().getDisplayMetrics());
        starPadding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        fillPaint.setColor(Color.parseColor("#FFC300"));
        emptyPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    public void setStepSize(StepSize stepSize) {
        this.stepSize = stepSize;
    }

    /**
     * Sets the rating (0 to 5), rounded up to the step size; the listener is not told.
     */
    public void setStar(float star) {
        rating = round(star);
        invalidate();
    }

    public float getStar() {
        return rating;
    }

    /**
     * Clamps to 0..starCount before rounding up, so -1 gives 0 and 7 gives 5. A value already on a
     * step, such as 3.0, stays as it is.
     */
    private float round(float value) {
        float clamped = Math.max(0, Math.min(starCount, value));
        return (float) Math.ceil(clamped / stepSize.step) * stepSize.step;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five stars and four gaps: with 28dp stars and 8dp gaps that is 140 + 32 = 172dp wide,
        // plus padding. resolveSize then lets an exact or smaller parent spec win.
        int width = (int) (starCount * starSize + (starCount - 1) * starPadding) + getPaddingLeft() + getPaddingRight();
        int height = (int) starSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float top = getPaddingTop();
        for (int i = 0; i < starCount; i++) {
            float left = getPaddingLeft() + i * (starSize + starPadding);
            buildStar(left, top);
            canvas.drawPath(starPath, emptyPaint);
            // Share of star i that is filled, clamped to 0..1. A rating of 2.5 gives 1 for stars 0
            // and 1, 0.5 for star 2 and 0 for the rest.
            float fill = Math.max(0, Math.min(1, rating - i));
            if (fill > 0) {
                canvas.save();
                // Clipping to the left fill share of the star's box paints a partial star. The
                // save and restore keep this clip from reaching the next star.
                canvas.clipRect(left, top, left + starSize * fill, top + starSize);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
        }
    }

    private void buildStar(float left, float top) {
        starPath.reset();
        float cx = left + starSize / 2;
        float cy = top + starSize / 2;
        float outer = starSize / 2;
        float inner = outer * 0.4f;
        // Ten points alternate between the outer and inner radius, 36 degrees apart, starting
        // straight up at -90 degrees. This gives a five-pointed star whose inner corners sit at
        // 40% of the outer radius.
        for (int i = 0; i < 10; i++) {
            double angle = Math.PI / 5 * i - Math.PI / 2;
            float radius = i % 2 == 0 ? outer : inner;
            float x = (float) (cx + radius * Math.cos(angle));
            float y = (float) (cy + radius * Math.sin(angle));
            if (i == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isClickable()) {
            return super.onTouchEvent(event);
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP) {
            float x = event.getX() - getPaddingLeft();
            float perStar = starSize + starPadding;
            // An x of 50px with perStar 36 gives index 1 and within (50 - 36) / 28 = 0.5, so 1.5
            // before rounding. A touch in the gap after a star clamps within to 1. A touch left of
            // the padding truncates to index 0 and clamps within to 0.
            int index = (int) (x / perStar);
            float within = Math.min(1f, Math.max(0f, (x - index * perStar) / starSize));
            float value = round(index + within);
            // A touch never sets less than one step, so the lowest touched rating is 0.5 or 1.
            // Only setStar can give 0.
            if (value < stepSize.step) {
                value = stepSize.step;
            }
            // Dragging sends many MOVE events; comparing with the current rating limits redraws
            // and listener calls to real changes.
            if (value != rating) {
                rating = value;
                invalidate();
                if (listener != null) {
                    listener.onRatingChanged(rating);
                }
            }
            // This method consumes the touch itself, so calling performClick on release keeps
            // click listeners and accessibility click events working.
            if (action == MotionEvent.ACTION_UP) {
                performClick();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}
