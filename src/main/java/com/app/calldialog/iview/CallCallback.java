package com.app.calldialog.iview;

import com.app.iview.BaseView;
import com.app.model.protocol.TeaseListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Tease;

/**
 * The call screen as its presenter (CallDialogCache) sees it.
 */
public interface CallCallback extends BaseView {
    /**
     * The server took this user's answer to the call; dialog carries its channel and token.
     */
    void onCallAccepted(AgoraDialog dialog);

    /**
     * The server turned the call around (caller and callee swap); dialog carries its channel and
     * token.
     */
    void onReverseCall(AgoraDialog dialog);

    /**
     * The call is over on the server.
     */
    void onClose();

    /**
     * The answer is being sent.
     */
    void showAcceptProgress();

    /**
     * The peer is now followed.
     */
    void onFollowSuccess();

    /**
     * Seconds since the peer joined.
     */
    void updateDuration(int elapsedSeconds);

    /**
     * Time to point at the gift button.
     */
    void showGiftGuide();

    /**
     * A yellow card (content warning) arrived; see CallDialogCache.getYellowNotice.
     */
    void onYellowNotice();

    /**
     * The teases this user can send.
     */
    void onTeaseList(TeaseListP teaseList);

    /**
     * A tease to play.
     */
    void showTease(Tease tease);

    /**
     * Whether a tease is playing now (a new one then waits in the queue).
     */
    boolean isTeasePlaying();

    /**
     * This user's diamond balance changed.
     */
    void updateDiamonds(String diamonds);
}
