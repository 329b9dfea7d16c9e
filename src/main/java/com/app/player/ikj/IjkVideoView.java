package com.app.player.ikj;

import android.content.Context;
import android.util.AttributeSet;

import com.app.player.MyVideoView;
import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * The app's video player view (ijkplayer based): a MyVideoView that reports its states to one
 * StateChangedCallback, with the view itself, and that can be made unpausable (for players that
 * must keep running, such as the muted previews of the sit-chat list).
 */
public class IjkVideoView extends MyVideoView<AbstractPlayer> {

    /**
     * What a player reports; implement the methods of interest.
     */
    public interface StateChangedCallback {
        /** The play state (VideoView.STATE_...) changed to state. */
        default void onPlayStateChanged(IjkVideoView videoView, int state) {
        }

        /** The player state (VideoView.PLAYER_...) changed to state. */
        default void onPlayerStateChanged(IjkVideoView videoView, int state) {
        }

        /** The play state oldState was left. */
        default void onStateExit(IjkVideoView videoView, int oldState) {
        }

        /** The play state newState was entered. */
        default void onStateEnter(IjkVideoView videoView, int newState) {
        }

        /** Playback paused. */
        default void onPlayPaused() {
        }

        /** The player was released and is idle again. */
        default void onReset() {
        }

        /** An info event of the media player (AbstractPlayer.MEDIA_INFO_...). */
        default void onPlayerEvent(IjkVideoView videoView, int what) {
        }

        /** Playback failed. */
        default void onPlayerError(IjkVideoView videoView, int state) {
        }

        /** Playback position in percent; the stand-in player reports none. */
        default void onProgressChanged(IjkVideoView videoView, int progress) {
        }
    }

    private StateChangedCallback stateChangedCallback;
    /**
     * Players can pause until setCanPause(false).
     */
    private boolean canPause = true;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setStateChangedCallback(StateChangedCallback callback) {
        this.stateChangedCallback = callback;
    }

    /**
     * With false, pause() does nothing.
     */
    public void setCanPause(boolean canPause) {
        this.canPause = canPause;
    }

    @Override
    public void pause() {
        // Only pause() is blocked; the other calls of the player, release included, go through.
        if (canPause) {
            super.pause();
        }
    }

    @Override
    protected void setPlayState(int playState) {
        // Read before the super call, which stores playState in mCurrentPlayState; read
        // afterwards, it would always equal playState and exit/enter would never fire.
        int oldState = mCurrentPlayState;
        super.setPlayState(playState);
        // Copied once so the null check and every call below use the same callback, even if
        // another one is set meanwhile.
        StateChangedCallback callback = stateChangedCallback;
        if (callback == null) {
            return;
        }
        // Exit/enter fire only on a real change, while onPlayStateChanged fires on every call,
        // including a repeat of the same state.
        if (oldState != playState) {
            callback.onStateExit(this, oldState);
            callback.onStateEnter(this, playState);
        }
        callback.onPlayStateChanged(this, playState);
        if (playState == VideoView.STATE_PAUSED) {
            callback.onPlayPaused();
        } else if (playState == VideoView.STATE_ERROR) {
            callback.onPlayerError(this, playState);
        } else if (playState == VideoView.STATE_IDLE && oldState != VideoView.STATE_IDLE) {
            callback.onReset();
        }
    }

    @Override
    protected void setPlayerState(int playerState) {
        super.setPlayerState(playerState);
        if (stateChangedCallback != null) {
            stateChangedCallback.onPlayerStateChanged(this, playerState);
        }
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        if (stateChangedCallback != null) {
            stateChangedCallback.onPlayerEvent(this, what);
        }
    }
}
