package com.app.xagora;

/**
 * Listener of the call screen for the events of the call engine (see VideoChatManager).
 */
public interface AgoraEventListener {
    /**
     * An event of the engine; status is one of the VideoChatManager.STATUS_ codes, uid the user it
     * is about (0 for this user), reason its detail (e.g. the offline reason of a peer, "1" when it
     * timed out).
     */
    void onAgoraStatus(int status, int uid, String reason);

    /**
     * The channel could not be joined.
     */
    void onJoinChannelFail();

    /**
     * The engine left its channel and is idle.
     */
    void onIdle();
}
