// Stand-in for the DKVideoPlayer (dueeeke) library: a view of a video controller that follows the player's state.
package com.dueeeke.videoplayer.controller;

import android.view.View;
import android.view.animation.Animation;

public interface IControlComponent {
    void attach(ControlWrapper controlWrapper);

    View getView();

    void onVisibilityChanged(boolean isVisible, Animation anim);

    /** playState is one of VideoView.STATE_*. */
    void onPlayStateChanged(int playState);

    /** playerState is one of VideoView.PLAYER_*. */
    void onPlayerStateChanged(int playerState);

    void setProgress(int duration, int position);

    void onLockStateChanged(boolean isLocked);
}
