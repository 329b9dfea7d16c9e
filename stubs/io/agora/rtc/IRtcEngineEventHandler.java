// Stand-in for the Agora RTC engine: the app's handler for channel events (join, leave, peers, errors).
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** Call statistics handed over on leaving a channel. */
    public static class RtcStats {
        /** Seconds spent in the channel. */
        public int totalDuration;
        public int users;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onError(int err) {
    }
}
