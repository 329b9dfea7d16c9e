/*
 * Response model that carries a list of AgoraDialog entries under the field name dialogs.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.AgoraDialog;

import java.util.List;

public class VoiceDialogListP extends  CoreListProtocol{
    private List<AgoraDialog> dialogs;

    public List<AgoraDialog> getDialogs() {
        return dialogs;
    }

    public void setDialogs(List<AgoraDialog> dialogs) {
        this.dialogs = dialogs;
    }
}
