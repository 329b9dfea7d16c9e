package com.app.xagoravideo;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.app.xagora.AgoraEventListener;
import com.app.xagora.AgoraJoinConfig;
import com.app.xagora.AgoraStatusListener;

import java.util.HashMap;
import java.util.Map;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.VideoCanvas;

/**
 * The one call engine of the app (Agora RtcEngine): it joins and leaves call channels, binds the
 * local and remote video to views and reports the engine's events, as status codes, to the call
 * screen's AgoraEventListener (setListener) and the sit-chat screen's AgoraStatusListener
 * (setCallback). Events arrive on the main thread.
 */
public class VideoChatManager {
    /** The engine reported an error; reason holds its code. */
    public static final int STATUS_ERROR = -1;
    /** This user is joining the channel. */
    public static final int STATUS_JOINING = 1;
    /** This user joined the channel. */
    public static final int STATUS_JOINED = 2;
    /** The peer (uid) joined the channel. */
    public static final int STATUS_PEER_JOINED = 3;
    /** The peer (uid) left; reason "1" when it dropped (timed out). */
    public static final int STATUS_PEER_OFFLINE = 4;
    /** This user left the channel. */
    public static final int STATUS_LEFT = 35;

    /** The engine version this app reports to the server. */
    public static final String AGORA_VERSION = "2.9.4";

    private static VideoChatManager instance;

    private RtcEngine engine;
    private AgoraEventListener listener;
    private AgoraStatusListener callback;
    private AgoraJoinConfig joinConfig;
    /**
     * joined is set only by the engine's join callback, while joinConfig is set from joinChannel
     * on. Both are cleared when the leave is reported.
     */
    private boolean joined = false;
    private boolean localPreview = false;
    private int role;
    private int videoWidth;
    private int videoHeight;
    private int videoFrameRate;
    private int lightening;
    private int smoothness;
    private int redness;
    /**
     * These values are kept in memory only and are lost when the process ends.
     */
    private final Map<String, Boolean> mediaStates = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Engine callbacks may arrive on an engine thread. Each one posts to the main thread, so the
     * state fields are only changed there and listeners are only called there.
     */
    private final IRtcEngineEventHandler eventHandler = new IRtcEngineEventHandler() {
        @Override
        public void onJoinChannelSuccess(final String channel, final int uid, int elapsed) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    joined = true;
                    notifyStatus(STATUS_JOINED, uid, channel);
                }
            });
        }

        @Override
        public void onLeaveChannel(RtcStats stats) {
            // The duration is read before posting; null stats report "0".
            final String duration = String.valueOf(stats == null ? 0 : stats.totalDuration);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // State is cleared first, so listeners already see isInCall() false. Then come
                    // STATUS_LEFT, the sit-chat onLeaveChannel, and onIdle for both listeners.
                    joined = false;
                    joinConfig = null;
                    notifyStatus(STATUS_LEFT, 0, duration);
                    if (callback != null) {
                        callback.onLeaveChannel();
                    }
                    if (listener != null) {
                        listener.onIdle();
                    }
                    if (callback != null) {
                        callback.onIdle();
                    }
                }
            });
        }

        @Override
        public void onUserJoined(final int uid, int elapsed) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A peer joining has no detail, so reason is an empty string.
                    notifyStatus(STATUS_PEER_JOINED, uid, "");
                }
            });
        }

        @Override
        public void onUserOffline(final int uid, final int reason) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyStatus(STATUS_PEER_OFFLINE, uid, String.valueOf(reason));
                }
            });
        }

        @Override
        public void onError(final int err) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    notifyStatus(STATUS_ERROR, 0, String.valueOf(err));
                }
            });
        }
    };

    private VideoChatManager() {
    }

    public static synchronized VideoChatManager getInstance() {
        if (instance == null) {
            instance = new VideoChatManager();
        }
        return instance;
    }

    // ---- engine ------------------------------------------------------------------------------------

    /**
     * Starts the engine for the call screen; role is 1 for an anchor, 0 for other users.
     */
    public void init(String appId, int role, AgoraEventListener listener) {
        // Both init paths share createEngine. Each sets only its own listener and leaves the other
        // as it was.
        this.listener = listener;
        createEngine(appId, role);
    }

    /**
     * Starts the engine for the sit-chat screen; role as in init.
     */
    public void initEngine(String appId, int role, AgoraStatusListener callback) {
        this.callback = callback;
        createEngine(appId, role);
    }

    private void createEngine(String appId, int role) {
        this.role = role;
        Context context = RuntimeData.getInstance().getContext();
        try {
            // This runs on every init. If creation throws, engine stays null: the engine methods
            // below then do nothing and joinChannel reports a join failure.
            engine = RtcEngine.create(context, appId, eventHandler);
        } catch (Exception e) {
            MLog.e("agora", "engine not created: " + e.getMessage());
            engine = null;
        }
    }

    public int getRole() {
        return role;
    }

    public String getAgoraVersion() {
        return AGORA_VERSION;
    }

    public void setListener(AgoraEventListener listener) {
        this.listener = listener;
    }

    public void setCallback(AgoraStatusListener callback) {
        this.callback = callback;
    }

    /**
     * The size and frame rate of the video this user sends.
     */
    public void setVideoConfig(int width, int height, int frameRate) {
        this.videoWidth = width;
        this.videoHeight = height;
        this.videoFrameRate = frameRate;
    }

    /**
     * The beauty levels (0-100) of the camera.
     */
    public void setBeauty(int lightening, int smoothness, int redness) {
        this.lightening = lightening;
        this.smoothness = smoothness;
        this.redness = redness;
    }

    public void enableVideo() {
        if (engine != null) {
            engine.enableVideo();
        }
    }

    // ---- state -------------------------------------------------------------------------------------

    /**
     * True once this user is in the channel (until it leaves).
     */
    public boolean isJoined() {
        return joined;
    }

    /**
     * True while a call is joining or in its channel.
     */
    public boolean isInCall() {
        return joinConfig != null || joined;
    }

    public boolean isCalling() {
        return isInCall();
    }

    public boolean isChatting() {
        return isInCall();
    }

    /**
     * The join config of the current call, or null.
     */
    public AgoraJoinConfig getJoinConfig() {
        return joinConfig;
    }

    /**
     * True while the local camera is bound to a view.
     */
    public boolean hasLocalPreview() {
        return localPreview;
    }

    /**
     * Keeps a media switch (e.g. "video" = camera off) across calls.
     */
    public void saveMediaState(String key, boolean value) {
        mediaStates.put(key, value);
    }

    public boolean getMediaState(String key) {
        // A key that was never saved reads as false.
        Boolean value = mediaStates.get(key);
        return value != null && value;
    }

    // ---- views -------------------------------------------------------------------------------------

    /**
     * A view the engine can draw video on.
     */
    public SurfaceView createSurfaceView() {
        return RtcEngine.CreateRendererView(RuntimeData.getInstance().getContext());
    }

    public SurfaceView createLocalSurfaceView() {
        return createSurfaceView();
    }

    /**
     * Shows this user's camera (uid) on view; muted sends no video.
     */
    public void setupLocalVideo(SurfaceView view, int uid, boolean muted) {
        if (engine == null) {
            return;
        }
        // Video is enabled whatever the call type. muted stops sending the stream while the local
        // view stays bound.
        engine.enableVideo();
        // RENDER_MODE_HIDDEN fills the view and crops the video to keep its aspect ratio.
        engine.setupLocalVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        engine.muteLocalVideoStream(muted);
        localPreview = true;
    }

    public void setupLocalView(SurfaceView view, int uid, boolean muted) {
        setupLocalVideo(view, uid, muted);
    }

    /**
     * Shows the peer's video (uid) on view.
     */
    public void setupRemoteVideo(SurfaceView view, int uid) {
        // A null view is ignored rather than passed to the engine.
        if (engine != null && view != null) {
            engine.setupRemoteVideo(new VideoCanvas(view, VideoCanvas.RENDER_MODE_HIDDEN, uid));
        }
    }

    /**
     * Binds both views; mode is 3 in a call and 4 for the preview before it, which has no remote
     * view (remoteView null).
     */
    public void setupVideo(SurfaceView localView, int uid, boolean muted, SurfaceView remoteView, int remoteUid, int mode) {
        // Without a remoteView, only the local camera is bound.
        setupLocalVideo(localView, uid, muted);
        if (remoteView != null) {
            setupRemoteVideo(remoteView, remoteUid);
        }
    }

    /**
     * Unbinds the local camera.
     */
    public void stopPreview() {
        if (engine != null) {
            // A null canvas unbinds the local view from the engine.
            engine.setupLocalVideo(null);
        }
        localPreview = false;
    }

    public void switchCamera() {
        if (engine != null) {
            engine.switchCamera();
        }
    }

    /**
     * Stops (true) or resumes sending this user's video.
     */
    public void muteLocalVideo(boolean muted) {
        if (engine != null) {
            engine.muteLocalVideoStream(muted);
        }
    }

    public void setMuted(boolean muted) {
        muteLocalVideo(muted);
    }

    // ---- channel -----------------------------------------------------------------------------------

    /**
     * Joins the call channel of config. The listeners get STATUS_JOINING, then STATUS_JOINED; a
     * join the engine refuses reports onJoinChannelFail (and STATUS_ERROR).
     */
    public void joinChannel(AgoraJoinConfig config) {
        // With no engine or no config, this is reported as a refused join with
        // ERR_INVALID_ARGUMENT, and no state changes.
        if (engine == null || config == null) {
            notifyJoinFail(RtcEngine.ERR_INVALID_ARGUMENT);
            return;
        }
        // This is set before the notice, so isInCall() is already true when STATUS_JOINING is
        // delivered.
        joinConfig = config;
        notifyStatus(STATUS_JOINING, config.uid, config.channelNo);
        // A voice call disables video entirely, and any other type enables it. The camera switch
        // from config applies either way.
        if (config.isAudio()) {
            engine.disableVideo();
        } else {
            engine.enableVideo();
        }
        engine.muteLocalVideoStream(config.muteVideo);
        // A negative result means the engine refused the join: joinConfig is cleared and the
        // failure reported. Otherwise STATUS_JOINED comes later from the callback.
        int result = engine.joinChannel(config.token, config.channelNo, "", config.uid);
        if (result < 0) {
            joinConfig = null;
            notifyJoinFail(result);
        }
    }

    /**
     * Leaves the channel; the listeners then get STATUS_LEFT (also when there was no channel to
     * leave).
     */
    public void leaveChannel() {
        // This is cleared at once, whichever way the leave goes.
        localPreview = false;
        if (engine != null && engine.isInChannel()) {
            // The engine reports the leave through onLeaveChannel, which resets the state and
            // informs the listeners.
            engine.leaveChannel();
            return;
        }
        // Not in a channel (only a preview, or a refused join): the leave is done at once.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The event is posted rather than called directly, so listeners get the leave
                // after leaveChannel returns, as with a real leave. An empty RtcStats reports a
                // duration of 0.
                eventHandler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
            }
        });
    }

    private void notifyJoinFail(int code) {
        // The call screen also gets onJoinChannelFail; the sit-chat screen gets only STATUS_ERROR.
        notifyStatus(STATUS_ERROR, 0, String.valueOf(code));
        if (listener != null) {
            listener.onJoinChannelFail();
        }
    }

    private void notifyStatus(int status, int uid, String reason) {
        // The call screen's listener is told first, then the sit-chat callback; either may be
        // null.
        if (listener != null) {
            listener.onAgoraStatus(status, uid, reason);
        }
        if (callback != null) {
            callback.onAgoraStatus(status, uid, reason);
        }
    }
}
