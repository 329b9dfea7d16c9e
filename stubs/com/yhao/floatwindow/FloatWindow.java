// Stand-in for the FloatWindow library: only the members this app calls.
package com.yhao.floatwindow;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * A view shown in its own system window above other apps, kept under a tag. Built with
 * {@link #with(Context)}, found again with {@link #get(String)} and removed with
 * {@link #destroy(String)}.
 */
public class FloatWindow {

    /** Screen dimension a size or position ratio refers to. */
    private static final int SCREEN_WIDTH = 0;
    /** Move type: the window can be dragged and slides to the nearer side edge when let go. */
    private static final int MOVE_SLIDE = 3;

    private static final Map<String, FloatWindow> windows = new HashMap<>();

    private final WindowManager windowManager;
    private final WindowManager.LayoutParams params;
    private final View view;
    private final Builder builder;
    private ValueAnimator slideAnimator;

    public static Builder with(Context context) {
        return new Builder(context);
    }

    /** The window shown under the tag, or null when there is none. */
    public static FloatWindow get(String tag) {
        return windows.get(tag);
    }

    /** Removes the window shown under the tag; nothing happens when there is none. */
    public static void destroy(String tag) {
        FloatWindow window = windows.remove(tag);
        if (window != null) {
            window.dismiss();
        }
    }

    private FloatWindow(Builder builder) {
        this.builder = builder;
        this.view = builder.view;
        windowManager = (WindowManager) builder.context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = builder.context.getResources().getDisplayMetrics();
        params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = builder.width >= 0 ? builder.width : WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = builder.height >= 0 ? builder.height : WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = builder.x;
        params.y = builder.y;
        // Only move type 3 is handled. In the FloatWindow library, types 2 and 4 also let the user
        // drag the window; here they leave it fixed.
        if (builder.moveType == MOVE_SLIDE) {
            view.setOnTouchListener(new DragListener(metrics.widthPixels));
        }
    }

    private void show() {
        // Adds the window without asking for the overlay permission. The library asks through
        // FloatActivity first; here addView fails when the permission is missing.
        windowManager.addView(view, params);
    }

    private void dismiss() {
        if (slideAnimator != null) {
            slideAnimator.cancel();
        }
        try {
            windowManager.removeView(view);
        } catch (IllegalArgumentException e) {
            // Already removed from the window manager.
        }
    }

    private void moveTo(int x, int y) {
        params.x = x;
        params.y = y;
        if (view.getParent() != null) {
            windowManager.updateViewLayout(view, params);
        }
    }

    /** Drags the window with the finger; a drag shorter than the touch slop stays a click. */
    private class DragListener implements View.OnTouchListener {
        private final int screenWidth;
        private final int touchSlop;
        private float downRawX;
        private float downRawY;
        private int startX;
        private int startY;
        private boolean dragging;

        DragListener(int screenWidth) {
            this.screenWidth = screenWidth;
            this.touchSlop = ViewConfiguration.get(builder.context).getScaledTouchSlop();
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (slideAnimator != null) {
                        slideAnimator.cancel();
                    }
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    startX = params.x;
                    startY = params.y;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downRawX;
                    float dy = event.getRawY() - downRawY;
                    if (!dragging && Math.hypot(dx, dy) > touchSlop) {
                        dragging = true;
                    }
                    if (dragging) {
                        moveTo(startX + (int) dx, startY + (int) dy);
                    }
                    return dragging;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (dragging) {
                        slideToEdge();
                        dragging = false;
                        return true;
                    }
                    return false;
                default:
                    return dragging;
            }
        }

        private void slideToEdge() {
            int width = view.getWidth();
            int leftEdge = builder.slideLeftMargin;
            int rightEdge = screenWidth - width - builder.slideRightMargin;
            int target = params.x + width / 2 < screenWidth / 2 ? leftEdge : rightEdge;
            slideAnimator = ValueAnimator.ofInt(params.x, target);
            slideAnimator.setDuration(builder.slideDuration);
            if (builder.slideInterpolator != null) {
                slideAnimator.setInterpolator(builder.slideInterpolator);
            }
            slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    moveTo((Integer) animation.getAnimatedValue(), params.y);
                }
            });
            slideAnimator.start();
        }
    }

    /**
     * Collects the float window's settings. Sizes and positions are given as a ratio of a screen
     * dimension: screenType 0 takes the screen width, 1 the screen height.
     */
    public static class Builder {
        private final Context context;
        private View view;
        private int width = -1;
        private int height = -1;
        private int x;
        private int y;
        private int moveType;
        private int slideLeftMargin;
        private int slideRightMargin;
        private long slideDuration = 300;
        private TimeInterpolator slideInterpolator;
        private boolean desktopShow;
        private String tag = "default_float_window_tag";

        private Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        private int screenSize(int screenType, float ratio) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int size = screenType == SCREEN_WIDTH ? metrics.widthPixels : metrics.heightPixels;
            return (int) (size * ratio);
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setWidth(int screenType, float ratio) {
            this.width = screenSize(screenType, ratio);
            return this;
        }

        public Builder setHeight(int screenType, float ratio) {
            this.height = screenSize(screenType, ratio);
            return this;
        }

        public Builder setX(int screenType, float ratio) {
            this.x = screenSize(screenType, ratio);
            return this;
        }

        public Builder setY(int screenType, float ratio) {
            this.y = screenSize(screenType, ratio);
            return this;
        }

        /** Move type 3 lets the user drag the window; on release it slides to the nearer side,
         *  stopping the given margins (px) from the left or right edge. */
        public Builder setMoveType(int moveType, int slideLeftMargin, int slideRightMargin) {
            this.moveType = moveType;
            this.slideLeftMargin = slideLeftMargin;
            this.slideRightMargin = slideRightMargin;
            return this;
        }

        /** Duration and easing of the slide to the side edge. */
        public Builder setMoveStyle(long duration, TimeInterpolator interpolator) {
            this.slideDuration = duration;
            this.slideInterpolator = interpolator;
            return this;
        }

        /**
         * Whether the window stays up while the app is in the background. The window is a
         * system overlay, so it is shown over the desktop as well; the app always asks for that.
         */
        public Builder setDesktopShow(boolean show) {
            // Stored but never read. In the FloatWindow library, false hides the window while the
            // app is in the background.
            this.desktopShow = show;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Shows the window; a window already shown under the same tag is replaced. */
        public void build() {
            if (view == null) {
                throw new IllegalArgumentException("View has not been set!");
            }
            // Replaces the old window, whereas the FloatWindow library throws when the tag is
            // already in use.
            destroy(tag);
            FloatWindow window = new FloatWindow(this);
            window.show();
            windows.put(tag, window);
        }
    }
}
