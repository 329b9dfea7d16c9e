/*
 * Lets the video surface be moved into a caller-supplied container, as full screen or as a normal
 * embed, and gates playback. setUrl swaps in a proxy-cache address unless caching is off. start
 * proceeds only when the player plugin allows it and no call is active. onInfo turns player info
 * codes into play states and lets a PlaybackInterceptor pause at the first frame.
 */
package com.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.app.controller.AppServices;
import com.app.model.net.RequestDataCallback;
import com.app.player.cache.ProxyCacheManager;
import com.app.plugin.PluginB;
import com.app.plugins.PluginLoader;
import com.app.util.MLog;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.AbstractPlayer;
import com.dueeeke.videoplayer.player.VideoView;

public class MyVideoView<P extends AbstractPlayer> extends VideoView<P> {
    private PlaybackInterceptor callback;
    /**
     * Target for mPlayerContainer in every placement method; when it is null, those methods only
     * change the state flags.
     */
    private ViewGroup fullScreenContainer;
    private boolean canCache = true;
    private boolean mute = false;
    private boolean released;
    private boolean pendingStart;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRootView(ViewGroup group) {
        attachContainer(group, true);
    }

    public void attachContainer(ViewGroup container, boolean fullScreen) {
        this.fullScreenContainer = container;
        if (fullScreen) {
            startFullScreen();
        } else {
            showInContainer();
        }
    }

    /**
     * Teardown happens only when the ijk plugin is absent or finished. Otherwise the base release
     * and the container removal are skipped. Setting released and clearing fullScreenContainer
     * happen in every case.
     */
    @Override
    public void release() {
        released = true;
        PluginB ijkPlayer = PluginLoader.getInstance().getIjkPlayer();
        if (ijkPlayer == null || ijkPlayer.isFinished()) {
            super.release();
            // State is read after super.release and chooses between stopFullScreen, which also
            // resets mIsFullScreen, and a plain detach.
            int states = getCurrentPlayerState();
            if (states == VideoView.PLAYER_FULL_SCREEN) {
                stopFullScreen();
            } else {
                detachFromContainer();
            }
        }
        fullScreenContainer = null;
    }

    @Override
    public void startFullScreen() {
        if (mIsFullScreen) return;
        // A View can have only one parent, so it is removed from the old one before addView, which
        // would otherwise throw. Index 0 places it beneath the container's other children.
        if (mPlayerContainer.getParent() instanceof ViewGroup)
            ((ViewGroup) mPlayerContainer.getParent()).removeView(mPlayerContainer);
        if (fullScreenContainer != null)
            fullScreenContainer.addView(mPlayerContainer, 0);
        setPlayerState(VideoView.PLAYER_FULL_SCREEN);
        mIsFullScreen = true;
    }

    @Override
    public void stopFullScreen() {
        // Only removes the surface from fullScreenContainer and does not put it back anywhere, so
        // the caller must re-place it.
        if (!mIsFullScreen) return;
        if (fullScreenContainer != null)
            fullScreenContainer.removeView(mPlayerContainer);
        setPlayerState(VideoView.PLAYER_NORMAL);
        mIsFullScreen = false;
    }

    /**
     * Same move as startFullScreen, but the state becomes PLAYER_NORMAL and mIsFullScreen is left
     * untouched.
     */
    public void showInContainer() {
        if (mPlayerContainer.getParent() instanceof ViewGroup)
            ((ViewGroup) mPlayerContainer.getParent()).removeView(mPlayerContainer);
        if (fullScreenContainer != null)
            fullScreenContainer.addView(mPlayerContainer, 0);
        setPlayerState(VideoView.PLAYER_NORMAL);
    }

    public void detachFromContainer() {
        if (fullScreenContainer != null)
            fullScreenContainer.removeView(mPlayerContainer);
        setPlayerState(VideoView.PLAYER_NORMAL);
    }

    @Override
    public void setUrl(String url) {
        MLog.i("video", url);
        // With caching on, the player receives the address returned by the ProxyCacheManager built
        // from the application context, and the log still shows the original URL.
        if (canCache) {
            super.setUrl(ProxyCacheManager.getInstance(getContext().getApplicationContext()).getProxyUrl(url));
        } else {
            super.setUrl(url);
        }
    }

    @Override
    public void start() {
        // The result decides whether to continue now; a false result ends the call with
        // pendingStart cleared. The callback may run later with the plugin and then calls start
        // again, unless release has run, in which case pendingStart is set instead.
        boolean b = PluginLoader.getInstance().canPlayPlugin(new RequestDataCallback<PluginB>() {
            @Override
            public void dataCallback(PluginB obj) {
                handlePlugin(obj);
            }

            public void handlePlugin(PluginB ijkPlayer) {
                if (released) {
                    pendingStart = true;
                    return;
                }
                if (ijkPlayer != null) {
                    start();
                }
            }
        });
        if (!b) {
            pendingStart = false;
            return;
        }
        // During an active call the base start is skipped and onStartBlocked runs instead; it is
        // empty here, so subclasses can override it.
        if (AppServices.getControllerRegistry().isCalling()) {
            onStartBlocked();
            return;
        }
        super.start();
        // Reapplied after each start, so the stored mute choice carries over to a new playback.
        setMute(mute);
    }

    public void onStartBlocked() {

    }

    @Override
    public void setMute(boolean isMute) {
        super.setMute(isMute);
        mute = isMute;
    }

    @Override
    public void onInfo(int what, int extra) {
        switch (what) {
            case AbstractPlayer.MEDIA_INFO_BUFFERING_START:
                setPlayState(VideoView.STATE_BUFFERING);
                break;
            case AbstractPlayer.MEDIA_INFO_BUFFERING_END:
                setPlayState(VideoView.STATE_BUFFERED);
                break;
            // The interceptor is asked only here, so any pause it requests happens right after the
            // first frame is shown.
            case AbstractPlayer.MEDIA_INFO_RENDERING_START:
                setPlayState(VideoView.STATE_PLAYING);
                if (callback != null) {
                    boolean shouldPause = callback.shouldPause();
                    if (shouldPause) {
                        pause();
                    }
                }
                break;
            case AbstractPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED:
                // 视频旋转信息
                if (mRenderView != null)
                    mRenderView.setVideoRotation(extra);
                break;
        }
    }

    public void setCallback(PlaybackInterceptor callback) {
        this.callback = callback;
    }

    public void setCanCache(boolean canCache) {
        this.canCache = canCache;
    }

    public BaseVideoController getVideoController() {
        return mVideoController;
    }

    public interface PlaybackInterceptor {
        boolean shouldPause();
    }
}
