// Stand-in for the DKVideoPlayer (dueeeke) library: a video view that keeps the play state (no media is decoded) and tells its controller and listeners.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.render.IRenderView;

import java.util.ArrayList;
import java.util.List;

/**
 * Playback is simulated on the main looper: start() goes PREPARING, then PREPARED, then the
 * "first frame" info (MEDIA_INFO_RENDERING_START) puts it in PLAYING, where it stays until
 * pause() (PAUSED) or release() (IDLE). An empty url ends in ERROR. Every change of state goes
 * to the controller (and so to its control components) and to the OnStateChangeListeners.
 */
public class VideoView<P extends AbstractPlayer> extends FrameLayout implements AbstractPlayer.PlayerEventListener {

    public static final int SCREEN_SCALE_DEFAULT = 0;
    public static final int SCREEN_SCALE_16_9 = 1;
    public static final int SCREEN_SCALE_4_3 = 2;
    public static final int SCREEN_SCALE_MATCH_PARENT = 3;
    public static final int SCREEN_SCALE_ORIGINAL = 4;
    public static final int SCREEN_SCALE_CENTER_CROP = 5;

    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;
    public static final int STATE_BUFFERING = 6;
    public static final int STATE_BUFFERED = 7;
    public static final int STATE_START_ABORT = 8;

    public static final int PLAYER_NORMAL = 10;
    public static final int PLAYER_FULL_SCREEN = 11;
    public static final int PLAYER_TINY_SCREEN = 12;

    /** Told of every play state and player state change. */
    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    /** Holds the render view and the controller; subclasses may move it elsewhere. */
    protected FrameLayout mPlayerContainer;
    protected BaseVideoController mVideoController;
    protected IRenderView mRenderView;
    protected boolean mIsFullScreen;
    protected boolean mIsTinyScreen;
    protected String mUrl;
    protected int mCurrentPlayState = STATE_IDLE;
    protected int mCurrentPlayerState = PLAYER_NORMAL;
    protected boolean mIsMute;
    protected boolean mIsLooping;
    protected int mCurrentScreenScaleType = SCREEN_SCALE_DEFAULT;

    private final List<OnStateChangeListener> mOnStateChangeListeners = new ArrayList<>();
    private final Handler mPlaybackHandler = new Handler(Looper.getMainLooper());

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPlayerContainer = new FrameLayout(getContext());
        mPlayerContainer.setBackgroundColor(Color.BLACK);
        addView(mPlayerContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** Starts from IDLE (or after a network abort), or resumes a prepared or paused video. */
    public void start() {
        if (mCurrentPlayState == STATE_IDLE || mCurrentPlayState == STATE_START_ABORT) {
            startPlay();
        } else if (isInPlaybackState() && !isPlaying()) {
            setPlayState(STATE_PLAYING);
        }
    }

    protected void startPlay() {
        if (TextUtils.isEmpty(mUrl)) {
            onError();
            return;
        }
        setPlayState(STATE_PREPARING);
        setPlayerState(mIsFullScreen ? PLAYER_FULL_SCREEN : mIsTinyScreen ? PLAYER_TINY_SCREEN : PLAYER_NORMAL);
        // Each simulated step waits one main-loop turn, so PREPARED and then PLAYING arrive after
        // start() returns. In the library these states come from the media player's own callbacks.
        mPlaybackHandler.post(new Runnable() {
            @Override
            public void run() {
                onPrepared();
                mPlaybackHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onInfo(AbstractPlayer.MEDIA_INFO_RENDERING_START, 0);
                    }
                });
            }
        });
    }

    public void pause() {
        if (isPlaying()) {
            setPlayState(STATE_PAUSED);
        }
    }

    /** Stops playback and goes back to IDLE; the url is kept, so start() plays it again. */
    public void release() {
        // Only pending simulated steps are cancelled and the state is reset. The library's release
        // also frees its media player and render view.
        mPlaybackHandler.removeCallbacksAndMessages(null);
        if (mCurrentPlayState != STATE_IDLE) {
            setPlayState(STATE_IDLE);
        }
    }

    /**
     * Decided from the play state alone. The library's VideoView also asks its media player
     * whether it is playing.
     */
    public boolean isPlaying() {
        return mCurrentPlayState == STATE_PLAYING || mCurrentPlayState == STATE_BUFFERING
                || mCurrentPlayState == STATE_BUFFERED;
    }

    protected boolean isInPlaybackState() {
        return mCurrentPlayState != STATE_ERROR && mCurrentPlayState != STATE_IDLE
                && mCurrentPlayState != STATE_PREPARING && mCurrentPlayState != STATE_START_ABORT
                && mCurrentPlayState != STATE_PLAYBACK_COMPLETED;
    }

    @Override
    public void onPrepared() {
        setPlayState(STATE_PREPARED);
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case AbstractPlayer.MEDIA_INFO_BUFFERING_START:
                setPlayState(STATE_BUFFERING);
                break;
            case AbstractPlayer.MEDIA_INFO_BUFFERING_END:
                setPlayState(STATE_BUFFERED);
                break;
            case AbstractPlayer.MEDIA_INFO_RENDERING_START:
                setPlayState(STATE_PLAYING);
                break;
            case AbstractPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                if (mRenderView != null) {
                    mRenderView.setVideoRotation(extra);
                }
                break;
        }
    }

    @Override
    public void onError() {
        mPlaybackHandler.removeCallbacksAndMessages(null);
        setPlayState(STATE_ERROR);
    }

    @Override
    public void onCompletion() {
        mPlaybackHandler.removeCallbacksAndMessages(null);
        setPlayState(STATE_PLAYBACK_COMPLETED);
    }

    public void setVideoController(BaseVideoController controller) {
        if (mVideoController != null) {
            mPlayerContainer.removeView(mVideoController);
        }
        mVideoController = controller;
        if (controller != null) {
            controller.setMediaPlayer(this);
            mPlayerContainer.addView(controller, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    protected void setPlayState(int playState) {
        mCurrentPlayState = playState;
        if (mVideoController != null) {
            mVideoController.setPlayState(playState);
        }
        for (OnStateChangeListener listener : new ArrayList<>(mOnStateChangeListeners)) {
            listener.onPlayStateChanged(playState);
        }
    }

    protected void setPlayerState(int playerState) {
        mCurrentPlayerState = playerState;
        if (mVideoController != null) {
            mVideoController.setPlayerState(playerState);
        }
        for (OnStateChangeListener listener : new ArrayList<>(mOnStateChangeListeners)) {
            listener.onPlayerStateChanged(playerState);
        }
    }

    public int getCurrentPlayState() {
        return mCurrentPlayState;
    }

    public int getCurrentPlayerState() {
        return mCurrentPlayerState;
    }

    /** Replaces every listener with this one. */
    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.clear();
        if (listener != null) {
            mOnStateChangeListeners.add(listener);
        }
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.add(listener);
    }

    public void removeOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListeners.remove(listener);
    }

    /**
     * Only the flag and the player state change here. The library also moves mPlayerContainer into
     * the activity's decor view and hides the system bars, and stopFullScreen puts it back.
     */
    public void startFullScreen() {
        if (mIsFullScreen) {
            return;
        }
        mIsFullScreen = true;
        setPlayerState(PLAYER_FULL_SCREEN);
    }

    public void stopFullScreen() {
        if (!mIsFullScreen) {
            return;
        }
        mIsFullScreen = false;
        setPlayerState(PLAYER_NORMAL);
    }

    public boolean isFullScreen() {
        return mIsFullScreen;
    }

    public boolean isTinyScreen() {
        return mIsTinyScreen;
    }

    /**
     * Only stores the flag. The library also sets its player's volume to 0 when muted and 1
     * otherwise.
     */
    public void setMute(boolean isMute) {
        mIsMute = isMute;
    }

    public boolean isMute() {
        return mIsMute;
    }

    /**
     * Only stores the flag. The library also passes it on to its media player.
     */
    public void setLooping(boolean looping) {
        mIsLooping = looping;
    }

    public void setScreenScaleType(int screenScaleType) {
        mCurrentScreenScaleType = screenScaleType;
        if (mRenderView != null) {
            mRenderView.setScaleType(screenScaleType);
        }
    }
}
