package com.app.dialog;

import android.content.Context;
import android.view.View;

/**
 * Asks the user to confirm a step, such as going to an authentication or paid page, with an
 * optional icon above the message. Both buttons close the dialog, then tell the ConfirmListener.
 */
public class NeedAuthDialog extends SimpleAlertDialog {

    private ConfirmListener listener;

    public NeedAuthDialog(Context context, String content) {
        super(context);
        setContentText(content);
    }

    /**
     * @param iconRes drawable shown above the message
     */
    public NeedAuthDialog(Context context, String content, int iconRes) {
        // Runs the one-argument constructor first, so iconView is set. The icon stays hidden until
        // this line makes it visible.
        this(context, content);
        iconView.setImageResource(iconRes);
        iconView.setVisibility(View.VISIBLE);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    /**
     * Same field as setListener; only the last listener set is kept.
     */
    public void setConfirmListener(ConfirmListener listener) {
        this.listener = listener;
    }

    public void setConfirmText(String text) {
        confirmView.setText(text);
    }

    public void setCancelText(String text) {
        cancelView.setText(text);
    }

    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    @Override
    protected void onCancelClick() {
        if (listener != null) {
            // Cancel, and the close icon if it is ever shown, end up here.
            listener.onCancel();
        }
    }

    public interface ConfirmListener {
        void onConfirm();

        void onCancel();
    }
}
