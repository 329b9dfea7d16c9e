// Stand-in for the Agora RTC engine: lets the app's call code run (join/leave a channel, the other party joining, local video settings); no media, no network.
package io.agora.rtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.SurfaceView;

import io.agora.rtc.mediaio.AgoraSurfaceView;
import io.agora.rtc.video.VideoCanvas;

import java.util.Random;

/**
 * One engine per process, as with Agora. Joining a channel always succeeds: the handler's
 * onJoinChannelSuccess is called on the main looper, then onUserJoined for the other party (unless
 * the channel was left first), since the app joins a call's channel only once both sides have
 * agreed. The other party's uid is the one of the remote view given to setupRemoteVideo; without one
 * (a voice call) the engine picks a uid other than the joiner's. Leaving calls onLeaveChannel the
 * same way. No audio or video is captured or sent.
 */
public class RtcEngine {
    public static final int ERR_INVALID_ARGUMENT = -2;
    public static final int ERR_JOIN_CHANNEL_REJECTED = -17;

    private static RtcEngine instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private IRtcEngineEventHandler handler;

    private String channel;
    private int uid;
    private long joinedAt;
    private boolean videoEnabled;
    private boolean localVideoMuted;
    private boolean localAudioMuted;
    private boolean frontCamera = true;
    private VideoCanvas localCanvas;
    private VideoCanvas remoteCanvas;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    /** Returns the process's engine, creating it on first use; the handler replaces the previous one. */
    public static synchronized RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (context == null || TextUtils.isEmpty(appId)) {
            throw new IllegalArgumentException("RtcEngine needs a context and an app id");
        }
        if (instance == null) {
            instance = new RtcEngine(handler);
        } else {
            instance.handler = handler;
        }
        return instance;
    }

    public static synchronized void destroy() {
        instance = null;
    }

    /** A view to pass to setupLocalVideo / setupRemoteVideo. */
    public static SurfaceView CreateRendererView(Context context) {
        return new AgoraSurfaceView(context);
    }

    /** uid 0 lets the engine pick one. Returns 0, or a negative error code. */
    public synchronized int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (TextUtils.isEmpty(channelName)) {
            return ERR_INVALID_ARGUMENT;
        }
        if (channel != null) {
            return ERR_JOIN_CHANNEL_REJECTED;
        }
        channel = channelName;
        uid = optionalUid != 0 ? optionalUid : 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        joinedAt = SystemClock.elapsedRealtime();
        final IRtcEngineEventHandler target = handler;
        final String joined = channel;
        final int joinedUid = uid;
        int remote = remoteCanvas != null ? remoteCanvas.uid : 0;
        while (remote == 0 || remote == joinedUid) {
            remote = 1 + new Random().nextInt(Integer.MAX_VALUE - 1);
        }
        final int peerUid = remote;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onJoinChannelSuccess(joined, joinedUid, 0);
                }
            });
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isInChannel()) {
                        target.onUserJoined(peerUid, 0);
                    }
                }
            });
        }
        return 0;
    }

    public synchronized int leaveChannel() {
        if (channel == null) {
            return 0;
        }
        final IRtcEngineEventHandler.RtcStats stats = new IRtcEngineEventHandler.RtcStats();
        stats.totalDuration = (int) ((SystemClock.elapsedRealtime() - joinedAt) / 1000);
        stats.users = 1;
        channel = null;
        uid = 0;
        remoteCanvas = null;
        final IRtcEngineEventHandler target = handler;
        if (target != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    target.onLeaveChannel(stats);
                }
            });
        }
        return 0;
    }

    public synchronized boolean isInChannel() {
        return channel != null;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int disableVideo() {
        videoEnabled = false;
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        localCanvas = canvas;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        remoteCanvas = canvas;
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        localVideoMuted = muted;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        localAudioMuted = muted;
        return 0;
    }

    public int switchCamera() {
        frontCamera = !frontCamera;
        return 0;
    }
}
