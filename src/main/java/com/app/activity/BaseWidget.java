package com.app.activity;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.iview.BaseView;
import com.app.widget.CoreWidget;

/**
 * Base of the app's widgets: a CoreWidget that is itself a BaseView (its presenter reports to it;
 * what it does not handle goes on to the host given to start(view)), with helpers to read the
 * parameters of the hosting screen and to reach its views.
 */
public abstract class BaseWidget extends CoreWidget implements BaseView {
    /**
     * The hosting activity, or null when the widget's context is not a CoreActivity.
     */
    protected CoreActivity mActivity;

    public BaseWidget(Context context) {
        super(context);
        // Every constructor runs init, so mActivity is set whichever one inflation uses.
        init(context);
    }

    public BaseWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        Activity activity = findActivity(context);
        // mActivity stays null when the context leads to no CoreActivity; every helper that uses
        // it checks for that.
        if (activity instanceof CoreActivity) {
            mActivity = (CoreActivity) activity;
        }
    }

    // ---- parameters of the hosting screen ------------------------------------------------------

    /**
     * The parameter object the hosting screen was opened with, or null.
     */
    @SuppressWarnings("unchecked")
    public <T> T getParam() {
        if (mActivity == null) {
            return null;
        }
        // Unchecked cast: a wrong T only fails with ClassCastException where the caller assigns
        // the result.
        return (T) mActivity.getParam();
    }

    /**
     * The String parameter the hosting screen was opened with, or null.
     */
    public String getParamStr() {
        return mActivity == null ? null : mActivity.getParamStr();
    }

    // ---- views -----------------------------------------------------------------------------------

    protected void setVisibility(int id, int visibility) {
        setVisibility(findViewById(id), visibility);
    }

    protected void setVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected void setViewOnClick(int id, View.OnClickListener listener) {
        setViewOnClick(findViewById(id), listener);
    }

    protected void setViewOnClick(View view, View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    protected void setText(int id, CharSequence text) {
        View view = findViewById(id);
        // A missing view or one that is not a TextView is skipped without error.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
    }

    protected void setText(TextView view, CharSequence text) {
        if (view != null) {
            view.setText(text);
        }
    }

    protected void setSelected(int id, boolean selected) {
        setSelected(findViewById(id), selected);
    }

    protected void setSelected(View view, boolean selected) {
        if (view != null) {
            view.setSelected(selected);
        }
    }

    protected void setTextColor(int id, int color) {
        View view = findViewById(id);
        if (view instanceof TextView) {
            ((TextView) view).setTextColor(color);
        }
    }

    protected void setImageResource(ImageView view, int resId) {
        if (view != null) {
            view.setImageResource(resId);
        }
    }

    public String getString(int resId) {
        // Strings come from the widget's own context.
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... formatArgs) {
        return getContext().getString(resId, formatArgs);
    }

    // ---- screen ----------------------------------------------------------------------------------

    /**
     * Closes the hosting screen.
     */
    public void finish() {
        if (mActivity != null) {
            mActivity.finish();
        } else {
            // Fallback for a host that is an Activity but not a CoreActivity.
            Activity activity = findActivity(getContext());
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * Called when the widget should (re)load its data; nothing by default.
     */
    public void startRequestData() {
    }
}
