package com.app.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.app.listener.ConfirmListener;

/**
 * Short tip with a confirm button. Two forms: a plain message whose confirm press goes to a
 * ConfirmListener, or one set up from TipDialogParams whose presses go to a Listener together
 * with the dialog's tag. In the second form there is no cancel button; the optional close icon
 * cancels.
 */
public class TipDialog extends SimpleAlertDialog {

    private String tag;
    private Listener listener;
    private ConfirmListener confirmListener;

    /**
     * @param showCancel false leaves only the confirm button
     */
    public TipDialog(Context context, String content, boolean showCancel) {
        super(context);
        setContentText(content);
        setCancelVisible(showCancel);
    }

    public TipDialog(Context context, String tag, Listener listener, TipDialogParams params) {
        super(context);
        this.tag = tag;
        this.listener = listener;
        // The params form never shows the cancel button, whatever the params say.
        setCancelVisible(false);
        // params must not be null; its getters are called here without a check.
        setContentText(params.getContent());
        // 0 means "not set" and keeps the layout colour, so a fully transparent colour (int 0)
        // cannot be chosen this way.
        if (params.getContentColor() != 0) {
            contentView.setTextColor(params.getContentColor());
        }
        // A null or empty text keeps the layout's own confirm label.
        if (!TextUtils.isEmpty(params.getConfirmText())) {
            confirmView.setText(params.getConfirmText());
        }
        if (params.getConfirmColor() != 0) {
            confirmView.setTextColor(params.getConfirmColor());
        }
        // With confirm hidden and no cancel icon, only back or an outside touch can close the
        // dialog, and only when cancelable.
        confirmView.setVisibility(params.isConfirmVisible() ? View.VISIBLE : View.GONE);
        if (params.getCancelIcon() != 0) {
            closeView.setImageResource(params.getCancelIcon());
            closeView.setVisibility(View.VISIBLE);
        }
        // One flag drives both back and an outside touch; they cannot be set apart through params.
        setCancelable(params.isCancelable());
        setCanceledOnTouchOutside(params.isCancelable());
    }

    public void setListener(ConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void setConfirmText(int resId) {
        confirmView.setText(resId);
    }

    public void setCancelText(int resId) {
        cancelView.setText(resId);
    }

    /**
     * @param gravity a Gravity constant for the message text
     */
    public void setContentGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    /**
     * Both listeners are called when both are set: the params listener with the tag, then the
     * ConfirmListener with this dialog.
     */
    @Override
    protected void onConfirmClick() {
        if (listener != null) {
            listener.onConfirm(tag);
        }
        if (confirmListener != null) {
            confirmListener.confirm(this);
        }
    }

    /**
     * ConfirmListener has no cancel callback, so in the plain form a cancel press reports to no
     * one.
     */
    @Override
    protected void onCancelClick() {
        if (listener != null) {
            listener.onCancel(tag);
        }
    }

    public interface Listener {
        void onConfirm(String tag);

        void onCancel(String tag);
    }

    /**
     * Listener for tip dialogs whose buttons are called positive and negative.
     */
    public interface OnTipListener {
        void onPositive(String tag);

        void onNegative(String tag);
    }
}
