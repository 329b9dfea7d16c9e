package com.app.view;

import android.view.SurfaceView;

import io.agora.rtc.mediaio.AgoraSurfaceView;

/**
 * A camera pipeline that renders the local (and remote) video itself, in place of the call
 * engine's own surfaces; used only while the router's useControllerSurface() is true.
 */
public interface CameraSettings {
    /**
     * Creates the surface the pipeline draws the local camera into.
     */
    SurfaceView createSurfaceView();

    /**
     * True once the pipeline's surface is ready for setupLocalVideo.
     */
    boolean isReady();

    /**
     * Binds the local view (and, when remoteView is not null, the remote one) to the pipeline.
     */
    void setupLocalVideo(AgoraSurfaceView localView, int uid, boolean muted, SurfaceView remoteView, int remoteUid, int mode);

    /**
     * Turns the pipeline on or off; the interface fixes no further rule for what stops.
     */
    void setEnabled(boolean enabled);
}
