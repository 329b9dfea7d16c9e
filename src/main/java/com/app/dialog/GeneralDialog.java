package com.app.dialog;

import android.content.Context;

/**
 * Title, message, cancel and confirm buttons set up from a DialogConfig. The tag given here is
 * handed back on every click, so one Callback can serve several dialogs.
 */
public class GeneralDialog extends SimpleAlertDialog {

    private final String tag;
    private final Callback callback;

    /**
     * A null config leaves the default button texts and an empty content. A null callback lets
     * every button just close the dialog.
     */
    public GeneralDialog(Context context, String tag, Callback callback, DialogConfig config) {
        super(context);
        this.tag = tag;
        this.callback = callback;
        applyConfig(config);
    }

    @Override
    protected void onConfirmClick() {
        if (callback != null) {
            callback.onConfirm(tag);
        }
    }

    @Override
    protected void onCancelClick() {
        if (callback != null) {
            // The close icon also ends up here, so onReject cannot tell it from cancel.
            callback.onReject(tag);
        }
    }

    public interface Callback {
        void onConfirm(String tag);

        /**
         * Cancel was pressed.
         */
        void onReject(String tag);
    }
}
