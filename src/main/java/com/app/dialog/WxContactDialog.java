package com.app.dialog;

import android.content.Context;

/**
 * Tip about a WeChat contact with cancel and confirm buttons; both report the dialog's tag to the
 * WxContactDialogListener.
 */
public class WxContactDialog extends SimpleAlertDialog {

    /**
     * The tag goes back in both callbacks, so one listener can tell several dialogs apart.
     */
    private final String tag;
    private final WxContactDialogListener listener;

    public WxContactDialog(Context context, String tag, String content, WxContactDialogListener listener) {
        super(context);
        this.tag = tag;
        this.listener = listener;
        setContentText(content);
    }

    @Override
    protected void onConfirmClick() {
        // With a null listener, both buttons report nothing.
        if (listener != null) {
            listener.onConfirm(tag);
        }
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.onCancel(tag);
        }
    }

    public interface WxContactDialogListener {
        void onConfirm(String tag);

        void onCancel(String tag);
    }
}
