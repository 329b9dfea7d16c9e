package com.app.xagora;

import com.app.xagoravideo.VideoChatManager;

/**
 * The state of voice calls. Voice and video calls share the one call engine of VideoChatManager;
 * a voice call is the engine's call when its join config is of type "audio".
 */
public class AudioChatManager {
    private static AudioChatManager instance;

    private AudioChatManager() {
    }

    /**
     * The instance is created on first use; synchronized means two threads cannot create two
     * instances.
     */
    public static synchronized AudioChatManager getInstance() {
        if (instance == null) {
            instance = new AudioChatManager();
        }
        return instance;
    }

    /**
     * True while a voice call is joining or in its channel.
     */
    public boolean isChatting() {
        VideoChatManager manager = VideoChatManager.getInstance();
        AgoraJoinConfig config = manager.getJoinConfig();
        // A video call, or no call, gives false. A voice call counts from joinChannel on, before
        // the engine confirms the join.
        return manager.isInCall() && config != null && config.isAudio();
    }
}
