package com.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import com.app.activity.CoreActivity;
import com.app.iview.BaseView;
import com.app.presenter.BasePresenter;

/**
 * A screen part that is a view: it is placed in the layout of an activity or fragment, which finds
 * it in onCreateWidget, starts it with start(view) and then forwards its lifecycle (onStart,
 * onResume, onPause, onStop, onDestroy, onNewIntent, key events) to it.
 * <p>
 * start() runs, in order: getPresenter() (subclasses create their presenter there, lazily),
 * onCreateContent() (inflate with loadLayout and find the views), onAfterCreate() and
 * addViewAction() (set the listeners). The view given to start(view) is the widget's host: it gets
 * the progress, toast and request feedback the widget does not handle itself.
 */
public abstract class CoreWidget extends FrameLayout {
    protected BaseView widgetView = null;
    /**
     * Guards start() so the widget is built at most once.
     */
    private boolean started = false;

    public CoreWidget(Context context) {
        super(context);
    }

    public CoreWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The presenter of this widget; the hosting activity or fragment takes it as its own.
     */
    public abstract BasePresenter getPresenter();

    public void setWidgetView(BaseView view) {
        this.widgetView = view;
    }

    /**
     * Sets the host view and starts the widget.
     */
    public void start(BaseView view) {
        // The host is set before building, so onCreateContent and the later steps can already use
        // widgetView.
        setWidgetView(view);
        start();
    }

    /**
     * Builds the widget once; later calls do nothing.
     */
    public void start() {
        // A repeated start(view) still swaps the host view but does not rebuild the widget.
        if (started) {
            return;
        }
        started = true;
        // The result is discarded. The call only makes subclasses create their presenter before
        // content is built.
        getPresenter();
        onCreateContent();
        onAfterCreate();
        addViewAction();
    }

    /**
     * Inflate the layout (loadLayout) and find the views here.
     */
    protected void onCreateContent() {
    }

    /**
     * Runs after onCreateContent: read the parameters and start loading here.
     */
    protected void onAfterCreate() {
    }

    /**
     * Set the listeners of the views here; runs last in start().
     */
    protected void addViewAction() {
    }

    /**
     * Inflates the layout into this widget.
     */
    protected View loadLayout(@LayoutRes int layoutId) {
        // With attachToRoot true, this returns the widget itself, not the top view of the inflated
        // layout.
        return LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    /**
     * The activity the widget lives in, or null if its context is not a CoreActivity.
     */
    public CoreActivity getActivity() {
        Activity activity = findActivity(getContext());
        if (activity instanceof CoreActivity) {
            return (CoreActivity) activity;
        }
        return null;
    }

    protected static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers, such as theme wrappers, until an Activity is found. It
        // returns null when the chain ends at a context that is not a wrapper.
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            if (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            } else {
                return null;
            }
        }
        return null;
    }

    // ---- lifecycle forwarded by the host ---------------------------------------------------------

    /**
     * Called once after start with the intent of the hosting activity.
     */
    public void onIntent(Intent intent) {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        // Hides any progress this widget showed so it does not outlive the widget.
        hideProgress();
    }

    /**
     * Return true to consume the key; the host then does not handle it.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    // ---- feedback, passed to the host view --------------------------------------------------------

    public void showProgress() {
        // The host view comes first, then the activity. With neither, nothing is shown; the other
        // feedback methods follow the same order.
        if (widgetView != null) {
            widgetView.showProgress();
        } else {
            CoreActivity activity = getActivity();
            if (activity != null) {
                activity.showProgress();
            }
        }
    }

    public void showProgress(int resId, boolean cancelable, boolean isModel) {
        if (widgetView != null) {
            widgetView.showProgress(resId, cancelable, isModel);
        } else {
            CoreActivity activity = getActivity();
            if (activity != null) {
                activity.showProgress(resId, cancelable, isModel);
            }
        }
    }

    public void hideProgress() {
        if (widgetView != null) {
            widgetView.hideProgress();
        } else {
            CoreActivity activity = getActivity();
            if (activity != null) {
                activity.hideProgress();
            }
        }
    }

    public void showToast(String text) {
        if (widgetView != null) {
            widgetView.showToast(text);
        } else {
            CoreActivity activity = getActivity();
            if (activity != null) {
                activity.showToast(text);
            }
        }
    }

    public void showToast(int resId) {
        // resId must name a string resource.
        showToast(getContext().getString(resId));
    }

    /**
     * Without a host view this only hides progress.
     */
    public void requestDataFinish() {
        if (widgetView != null) {
            widgetView.requestDataFinish();
        } else {
            hideProgress();
        }
    }

    public void requestDataFail(String message) {
        if (widgetView != null) {
            widgetView.requestDataFail(message);
        } else {
            hideProgress();
            // A null or empty message hides progress without a toast.
            if (message != null && message.length() > 0) {
                showToast(message);
            }
        }
    }

    public void netUnable() {
        if (widgetView != null) {
            widgetView.netUnable();
        } else {
            CoreActivity activity = getActivity();
            if (activity != null) {
                activity.netUnable();
            }
        }
    }

    public void netUnablePrompt() {
        if (widgetView != null) {
            widgetView.netUnablePrompt();
        } else {
            CoreActivity activity = getActivity();
            if (activity != null) {
                activity.netUnablePrompt();
            }
        }
    }
}
