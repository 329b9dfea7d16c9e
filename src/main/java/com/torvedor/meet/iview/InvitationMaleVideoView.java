package com.torvedor.meet.iview;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.AgoraDialog;

/**
 * View of the banner that invites a (male) user to a video call.
 */
public interface InvitationMaleVideoView extends BaseView {
    /**
     * The invitation was rejected (or could not be answered); the view closes.
     */
    void close();

    /**
     * The server took the acceptance; dialog carries the channel and token of the call.
     */
    void acceptCall(AgoraDialog dialog);
}
