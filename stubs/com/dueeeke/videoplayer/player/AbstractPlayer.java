// Stand-in for the DKVideoPlayer (dueeeke) library: base of a media player, with the info codes it reports.
package com.dueeeke.videoplayer.player;

public abstract class AbstractPlayer {
    /** The first video or audio frame has been rendered. */
    public static final int MEDIA_INFO_RENDERING_START = 3;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    /** extra is the rotation in degrees. */
    public static final int MEDIA_INFO_VIDEO_ROTATION_CHANGED = 10001;

    /** What a player reports to the VideoView that owns it. */
    public interface PlayerEventListener {
        void onError();

        void onCompletion();

        void onInfo(int what, int extra);

        void onPrepared();
    }

    protected PlayerEventListener mPlayerEventListener;

    public void setPlayerEventListener(PlayerEventListener playerEventListener) {
        mPlayerEventListener = playerEventListener;
    }
}
