package com.app.dialog;

import android.app.Dialog;
import android.content.Context;

import com.app.callback.ConfirmCallback;
import com.app.listener.ConfirmListener;

/**
 * Message with a confirm button and, optionally, a cancel button. It is built either from a
 * DialogConfig with a tag that the Callback gets back, or from a plain message; in the second
 * form the confirm press is reported to the listener set with setConfirmListener or
 * setConfirmCallback.
 */
public class ConfirmDialog extends SimpleAlertDialog {

    private String tag;
    private Callback callback;
    private ConfirmListener confirmListener;
    private ConfirmCallback confirmCallback;

    public ConfirmDialog(Context context, String tag, Callback callback, DialogConfig config) {
        super(context);
        this.tag = tag;
        this.callback = callback;
        applyConfig(config);
    }

    /**
     * Message with cancel and confirm buttons.
     */
    public ConfirmDialog(Context context, String content) {
        this(context, content, true);
    }

    /**
     * @param showCancel false leaves only the confirm button
     */
    public ConfirmDialog(Context context, String content, boolean showCancel) {
        // Without a DialogConfig the title stays hidden and the buttons keep the default texts
        // from SimpleAlertDialog.
        super(context);
        setContentText(content);
        setCancelVisible(showCancel);
    }

    public void setConfirmListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setConfirmCallback(ConfirmCallback callback) {
        this.confirmCallback = callback;
    }

    public void setConfirmText(int resId) {
        confirmView.setText(resId);
    }

    public void setCancelText(int resId) {
        cancelView.setText(resId);
    }

    @Override
    protected void onConfirmClick() {
        // All three receivers are told, in this order: the Callback with the tag, then the
        // ConfirmListener, then the ConfirmCallback. Any of them may be unset.
        if (callback != null) {
            callback.onConfirm(tag);
        }
        Dialog dialog = this;
        if (confirmListener != null) {
            confirmListener.confirm(dialog);
        }
        if (confirmCallback != null) {
            confirmCallback.confirm(dialog);
        }
    }

    @Override
    protected void onCancelClick() {
        // Cancel and the close icon reach only the Callback; the listener and the ConfirmCallback
        // hear of confirm only.
        if (callback != null) {
            callback.onCancel(tag);
        }
    }

    public interface Callback {
        void onConfirm(String tag);

        void onCancel(String tag);
    }
}
