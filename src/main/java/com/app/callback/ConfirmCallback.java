package com.app.callback;

import android.app.Dialog;

/**
 * Told when the user confirms a dialog; the dialog is passed so the callback can close it.
 */
public interface ConfirmCallback {
    /**
     * Passing the dialog lets one callback serve several dialogs without keeping a reference.
     */
    void confirm(Dialog dialog);
}
