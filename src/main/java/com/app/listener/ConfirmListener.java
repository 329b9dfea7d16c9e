package com.app.listener;

import android.app.Dialog;

/**
 * Told when the user confirms a dialog; the dialog is passed so the listener can close it.
 */
public interface ConfirmListener {
    /**
     * dialog is the confirmed one; closing it is left to the listener.
     */
    void confirm(Dialog dialog);
}
