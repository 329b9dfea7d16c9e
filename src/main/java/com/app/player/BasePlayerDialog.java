package com.app.player;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.app.dialog.BaseDialog;
import com.app.model.form.VideoForm;
import com.app.player.ikj.IjkVideoView;
import com.app.presenter.ImagePresenter;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * A dialog that can play a video (e.g. the moving background of an incoming call) and follows the
 * activity it is shown over: onHostPaused / onHostResumed are called when that activity pauses
 * and resumes while the dialog shows, and pause and resume the video.
 * <p>
 * videoPlayer and imagePresenter are meant to be set from the presenter hook of BaseDialog, so
 * they have no initialisers.
 */
public class BasePlayerDialog extends BaseDialog {
    protected IjkVideoView videoPlayer;
    protected ImagePresenter imagePresenter;
    private Activity hostActivity;
    private Application.ActivityLifecycleCallbacks hostCallbacks;

    public BasePlayerDialog(Context context, int themeResId) {
        super(context, themeResId);
        // This is null when the context wraps no activity, and then host pauses and resumes are
        // not followed.
        hostActivity = findActivity(context);
    }

    /**
     * Unwraps ContextWrapper layers (e.g. a ContextThemeWrapper) until an Activity is reached.
     * Returns null for an application context.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Plays the video of form, muted and looping, filling container (under its other children).
     */
    public void attachRemoteView(ViewGroup container, VideoForm form) {
        if (container == null || form == null || TextUtils.isEmpty(form.url)) {
            return;
        }
        if (videoPlayer == null) {
            videoPlayer = new IjkVideoView(getContext());
            videoPlayer.setVideoController(new MyVideoController(getContext()));
            videoPlayer.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP);
        } else {
            // A reused player is released first, so its old stream stops before the new url is
            // set.
            videoPlayer.release();
        }
        // A view can have only one parent, and addView throws while the player is still in its
        // previous container.
        ViewParent parent = videoPlayer.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(videoPlayer);
        }
        // Index 0 puts the video beneath the container's other children.
        container.addView(videoPlayer, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoPlayer.setUrl(form.url);
        videoPlayer.setLooping(true);
        videoPlayer.start();
        // The player is muted on every attach, including a reused player that had been unmuted.
        videoPlayer.setMute(true);
    }

    /**
     * The activity under the dialog paused.
     */
    public void onHostPaused() {
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
    }

    /**
     * The activity under the dialog resumed.
     */
    public void onHostResumed() {
        // Only a paused video is restarted. A video that was stopped, failed or never started is
        // left as it is.
        if (videoPlayer != null && videoPlayer.getCurrentPlayState() == VideoView.STATE_PAUSED) {
            videoPlayer.start();
        }
    }

    @Override
    public void show() {
        super.show();
        // The null check keeps repeated show() calls from registering the callbacks twice.
        if (hostActivity != null && hostCallbacks == null) {
            hostCallbacks = new HostCallbacks();
            hostActivity.getApplication().registerActivityLifecycleCallbacks(hostCallbacks);
        }
    }

    @Override
    public void dismiss() {
        if (hostActivity != null && hostCallbacks != null) {
            // Unregistering lets go of the Application's reference to these callbacks, and with it
            // this dialog and its activity.
            hostActivity.getApplication().unregisterActivityLifecycleCallbacks(hostCallbacks);
            hostCallbacks = null;
        }
        // The player stays set after release, so attachRemoteView reuses it if the dialog is shown
        // again.
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        super.dismiss();
    }

    private class HostCallbacks implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityPaused(Activity activity) {
            // Lifecycle callbacks arrive for every activity of the app, and only the host's are
            // followed.
            if (activity == hostActivity) {
                onHostPaused();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            if (activity == hostActivity) {
                onHostResumed();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
