package com.app.toast;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Shows toasts, one at a time: a new toast replaces the one still on screen. Calls from any
 * thread are moved to the main thread; empty text and a null context show nothing.
 */
public class ToastHelper {

    private static ToastHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only read or written on the main thread through runOnMain, so it needs no lock.
     */
    private Toast toast;

    public static synchronized ToastHelper getInstance() {
        if (instance == null) {
            instance = new ToastHelper();
        }
        return instance;
    }

    /**
     * Plain system toast with the text.
     */
    public void show(final Context context, final String text) {
        // The checks run on the caller's thread, so nothing is posted for empty text.
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // The application context keeps the toast from holding a reference to an activity.
                replace(Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT));
            }
        });
    }

    /**
     * Toast drawn from a custom layout.
     *
     * @param layoutId   layout of the toast
     * @param textViewId TextView in that layout that receives the text
     * @param gravity    Gravity.CENTER, Gravity.TOP or Gravity.BOTTOM
     * @param width      minimum width in px; -1 keeps the layout's own size
     * @param height     minimum height in px; -1 keeps the layout's own size
     */
    public void show(final Context context, final String text, final int layoutId, final int textViewId,
                     final int gravity, final int width, final int height) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                View view = inflate(context, text, layoutId, textViewId);
                // Only positive sizes are applied, so -1 or 0 leave the layout's own size.
                if (width > 0) {
                    view.setMinimumWidth(width);
                }
                if (height > 0) {
                    view.setMinimumHeight(height);
                }
                replace(build(context, view, gravity));
            }
        });
    }

    /**
     * Toast drawn from a custom layout with an image left of the text.
     *
     * @param drawableRes image shown left of the text
     * @param bound       width and height of the image in px
     * @param padding     gap between image and text in px
     */
    public void show(final Context context, final String text, final int layoutId, final int textViewId,
                     final int gravity, final int drawableRes, final int bound, final int padding) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                View view = inflate(context, text, layoutId, textViewId);
                TextView textView = (TextView) view.findViewById(textViewId);
                Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
                // When the TextView or the drawable is missing, the toast is still shown, just
                // without the image.
                if (textView != null && drawable != null) {
                    // bound is both width and height: 40 gives a 40 × 40 px image.
                    drawable.setBounds(0, 0, bound, bound);
                    textView.setCompoundDrawables(drawable, null, null, null);
                    textView.setCompoundDrawablePadding(padding);
                }
                replace(build(context, view, gravity));
            }
        });
    }

    /**
     * Hides the toast currently shown, if any.
     */
    public void cancel() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    toast.cancel();
                    toast = null;
                }
            }
        });
    }

    private View inflate(Context context, String text, int layoutId, int textViewId) {
        // With no parent, the layout root's own width and height attributes are not applied. The
        // width and height parameters are the way to size it.
        View view = LayoutInflater.from(context.getApplicationContext()).inflate(layoutId, null);
        TextView textView = (TextView) view.findViewById(textViewId);
        if (textView != null) {
            textView.setText(text);
        }
        return view;
    }

    @SuppressWarnings("deprecation")
    private Toast build(Context context, View view, int gravity) {
        Toast custom = new Toast(context.getApplicationContext());
        custom.setView(view);
        custom.setDuration(Toast.LENGTH_SHORT);
        if (gravity == Gravity.CENTER) {
            custom.setGravity(Gravity.CENTER, 0, 0);
        } else {
            // Top and bottom toasts stay horizontally centred at the system's usual distance
            // from the edge.
            custom.setGravity(gravity | Gravity.CENTER_HORIZONTAL, 0, custom.getYOffset());
        }
        return custom;
    }

    private void replace(Toast next) {
        // The old toast is cancelled before the new one shows, so at most one is on screen and
        // toast is always the latest.
        if (toast != null) {
            toast.cancel();
        }
        toast = next;
        toast.show();
    }

    private void runOnMain(Runnable action) {
        // On the main thread the action runs at once. Otherwise it is posted, and calls from one
        // thread keep their order.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
