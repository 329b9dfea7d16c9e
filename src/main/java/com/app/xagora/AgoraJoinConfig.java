package com.app.xagora;

/**
 * What joining a call channel needs: the channel, this user's numeric id, the server's token, the
 * kind of call ("audio" / "video") and whether the camera starts off.
 */
public class AgoraJoinConfig {
    public String channelNo;
    public int uid;
    public String token;
    public String type;
    public boolean muteVideo;

    /**
     * Any type other than "audio", null included, is treated as a video call.
     */
    public boolean isAudio() {
        return "audio".equals(type);
    }
}
