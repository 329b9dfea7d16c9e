package com.app.calldialog.callback;

import com.app.model.protocol.bean.AgoraDialog;

/**
 * The sit-chat screen while the user waits in sit chat: it takes the calls and call requests that
 * would otherwise open the call screen (see CallDialogManager.setSitChatCallback).
 */
public interface SitChatCallback {
    /**
     * The peer accepted the call; dialog carries its channel and token.
     */
    void onAccepted(AgoraDialog dialog);

    /**
     * The call was reversed (caller and callee swap).
     */
    void onReversed(AgoraDialog dialog);

    /**
     * A call message (call, accept, close...) for the sit chat.
     */
    void updateAgoraDialog(AgoraDialog dialog);

    /**
     * The call warning was closed by the server.
     */
    void onWarningClosed();

    /**
     * A warning about the call (e.g. "call", "wait_confirm") is to be shown.
     */
    void onCallWarning(String messageType);

    /**
     * Routes a call message that reached the call manager during sit chat: a reversed call goes to
     * onReversed, any other message to updateAgoraDialog.
     */
    default void handleSitChat(AgoraDialog dialog) {
        // A null message is dropped without calling either hook.
        if (dialog == null) {
            return;
        }
        // Reversal is checked first, so a reversed call never reaches updateAgoraDialog.
        if (dialog.isReverseCall()) {
            onReversed(dialog);
        } else {
            updateAgoraDialog(dialog);
        }
    }

    /**
     * The user asked to call someone while in sit chat: the sit chat shows its warning first.
     */
    default void onCallRequested() {
        // Sends "call" as the message type, one of the values onCallWarning is documented to take.
        onCallWarning("call");
    }
}
