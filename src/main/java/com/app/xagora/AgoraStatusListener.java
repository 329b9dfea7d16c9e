package com.app.xagora;

/**
 * Listener of the sit-chat screen for the events of the call engine (see VideoChatManager).
 */
public interface AgoraStatusListener {
    /**
     * An event of the engine; see AgoraEventListener.onAgoraStatus.
     */
    void onAgoraStatus(int status, int uid, String reason);

    /**
     * This user left the channel.
     */
    void onLeaveChannel();

    /**
     * The engine left its channel and is idle.
     */
    void onIdle();
}
