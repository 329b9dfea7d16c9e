package com.app.dialog;

import android.content.Context;

/**
 * Shows an error message returned by the server; confirm is reported to the ConfirmListener.
 */
public class ErrorDialog extends ConfirmDialog {

    /**
     * @param showCancel false leaves only the confirm button
     */
    public ErrorDialog(Context context, String message, boolean showCancel) {
        // No title is shown; the buttons keep the default texts.
        super(context, message, showCancel);
    }
}
