// Stand-in for the DKVideoPlayer (dueeeke) library: settings shared by every VideoView.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static VideoViewManager instance;

    private boolean playOnMobileNetwork;

    private VideoViewManager() {
    }

    public static synchronized VideoViewManager instance() {
        if (instance == null) {
            instance = new VideoViewManager();
        }
        return instance;
    }

    /** Whether the user allowed playing over mobile data. */
    public boolean playOnMobileNetwork() {
        return playOnMobileNetwork;
    }

    public void setPlayOnMobileNetwork(boolean playOnMobileNetwork) {
        this.playOnMobileNetwork = playOnMobileNetwork;
    }
}
