/*
 * Touches pass through onInterceptTouchEvent first, so the content can take a tap. Once a move
 * goes past the touch slop, the gesture is taken over and onTouchEvent moves the view by
 * setX/setY. moveTo clamps every position inside the parent. The down position and start offset
 * fields are shared by both handlers, since an intercepted gesture reaches onTouchEvent without
 * its ACTION_DOWN.
 */
package com.app.widget.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A floating button the user can drag around its parent: placeView puts the content view in it at
 * a position, a drag moves it (kept inside the parent), and a tap without a drag reaches the
 * content's own click listener.
 */
public class DragFloatView extends FrameLayout {
    /**
     * System distance in pixels a finger may wander before a press counts as a drag.
     */
    private final int touchSlop;
    private float downRawX;
    private float downRawY;
    private float startX;
    private float startY;
    private boolean dragging = false;

    public DragFloatView(Context context) {
        this(context, null);
    }

    public DragFloatView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Shows view as the content, with this view's top left corner at (x, y) in its parent.
     */
    public void placeView(View view, int x, int y) {
        removeAllViews();
        // A view can have only one parent, so it is taken out of any old one before addView.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        moveTo(x, y);
    }

    private void moveTo(float x, float y) {
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Before the parent is laid out its size is 0, and clamping would pin the view at (0,
            // 0); the position is then used as given. Example: parent 1080 wide, view 150, x =
            // 1000 becomes 930; x = -20 becomes 0.
            if (parent.getWidth() > 0 && parent.getHeight() > 0) {
                x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
                y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
            }
        }
        setX(x);
        setY(y);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Records where the gesture began but returns false, so the content still receives the
            // down.
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                startX = getX();
                startY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Past the slop on either axis, returning true steals the rest of the gesture: the
                // content gets a cancel and later moves come to onTouchEvent.
                if (Math.abs(ev.getRawX() - downRawX) > touchSlop || Math.abs(ev.getRawY() - downRawY) > touchSlop) {
                    dragging = true;
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            // Reached only when no child took the down, for example content that is not clickable;
            // returning true keeps the later events coming here.
            case MotionEvent.ACTION_DOWN:
                downRawX = ev.getRawX();
                downRawY = ev.getRawY();
                startX = getX();
                startY = getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // On this path any move counts as a drag, with no slop check.
                dragging = true;
                // New position = start offset plus the finger's raw screen delta; raw coordinates
                // stay steady while the view itself moves.
                moveTo(startX + ev.getRawX() - downRawX, startY + ev.getRawY() - downRawY);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean wasDragging = dragging;
                dragging = false;
                // Only an UP with no drag calls performClick on this view; a CANCEL never clicks.
                if (!wasDragging && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
