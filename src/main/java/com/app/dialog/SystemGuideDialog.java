package com.app.dialog;

import android.content.Context;

import com.app.model.protocol.bean.SystemGuide;

/**
 * Shows a guide message pushed by the server: its title and content with one confirm button that
 * closes the dialog.
 */
public class SystemGuideDialog extends SimpleAlertDialog {

    public SystemGuideDialog(Context context, SystemGuide guide) {
        super(context);
        setCancelVisible(false);
        // A null guide leaves the title and content untouched, showing whatever the layout holds.
        if (guide != null) {
            setTitleText(guide.getTitle());
            setContentText(guide.getContent());
        }
    }

    /**
     * This dialog keeps no listener, so a confirm press has nothing to report.
     */
    @Override
    protected void onConfirmClick() {
    }

    @Override
    protected void onCancelClick() {
    }
}
