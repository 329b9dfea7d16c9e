// Stand-in for the PullRefreshLayout library: only the members this app calls.
package com.yan.pullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Wraps one scrolling child. Dragging down while the child is at its top starts a refresh, dragging
 * up while it is at its bottom starts a load-more; the listener is told, and refreshComplete /
 * loadMoreComplete end the state again.
 */
public class PullRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();

        void onLoading();
    }

    private OnRefreshListener onRefreshListener;
    private boolean loadMoreEnable = true;
    private boolean refreshing;
    private boolean loading;

    private final ProgressBar headerView;
    private final ProgressBar footerView;
    private final int touchSlop;
    private final int triggerDistance;

    private float downY;
    /** 1 while pulling down for refresh, -1 while pulling up for load more, 0 when idle. */
    private int dragDirection;

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        triggerDistance = (int) (60 * density);
        int size = (int) (36 * density);
        headerView = new ProgressBar(context);
        headerView.setIndeterminate(true);
        headerView.setVisibility(GONE);
        addView(headerView, new LayoutParams(size, size, Gravity.TOP | Gravity.CENTER_HORIZONTAL));
        footerView = new ProgressBar(context);
        footerView.setIndeterminate(true);
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
    }

    /** Shows the refresh indicator and calls onRefresh, as if the user had pulled. */
    public void autoRefresh() {
        if (refreshing) {
            return;
        }
        startRefresh();
    }

    public void refreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
        resetTarget();
    }

    public void loadMoreComplete() {
        loading = false;
        footerView.setVisibility(GONE);
        resetTarget();
    }

    private void startRefresh() {
        refreshing = true;
        headerView.setVisibility(VISIBLE);
        headerView.bringToFront();
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh();
        }
    }

    private void startLoading() {
        loading = true;
        footerView.setVisibility(VISIBLE);
        footerView.bringToFront();
        if (onRefreshListener != null) {
            onRefreshListener.onLoading();
        }
    }

    /** The content child: the first child that is not one of the indicators. */
    private View getTarget() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView && child != footerView) {
                return child;
            }
        }
        return null;
    }

    private void resetTarget() {
        View target = getTarget();
        if (target != null && target.getTranslationY() != 0) {
            target.animate().translationY(0).setDuration(200).start();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            updateDragDirection(ev);
        }
        return dragDirection != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View target = getTarget();
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                updateDragDirection(ev);
                if (dragDirection != 0 && target != null) {
                    // Half the finger distance, and only in the direction the drag started.
                    float offset = dragDirection > 0 ? Math.max(0, dy) : Math.min(0, dy);
                    target.setTranslationY(offset / 2);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragDirection;
                dragDirection = 0;
                boolean passed = direction != 0 && Math.abs(dy) / 2 >= triggerDistance
                        && ev.getActionMasked() == MotionEvent.ACTION_UP;
                resetTarget();
                if (passed) {
                    if (direction > 0) {
                        startRefresh();
                    } else {
                        startLoading();
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /** Starts a drag once the finger passed the slop at an end the content cannot scroll past. */
    private void updateDragDirection(MotionEvent ev) {
        View target = getTarget();
        if (dragDirection != 0 || target == null || refreshing || loading || !isEnabled()) {
            return;
        }
        float dy = ev.getY() - downY;
        if (dy > touchSlop && !target.canScrollVertically(-1)) {
            dragDirection = 1;
        } else if (dy < -touchSlop && loadMoreEnable && !target.canScrollVertically(1)) {
            dragDirection = -1;
        }
    }
}
