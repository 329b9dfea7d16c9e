/*
 * Overlay for one feed page that shows a thumbnail, a play icon and a loading spinner according to
 * the play states the controller reports. Taps are detected in onTouchEvent and turned into a
 * click that toggles playback, but during a call a toast is shown instead. The spinner appears
 * only if preparing lasts two seconds: showLoading posts a delayed runnable, and hideLoading,
 * called on later states and on detach, cancels it.
 */
package com.app.player;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.app.controller.AppServices;
import com.app.model.RuntimeData;
import com.app.util.MLog;
import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;

public class TikTokView extends RelativeLayout implements IControlComponent {

    private ImageView thumbView;
    private ImageView playView;
    private ProgressBar loadingView;
    /**
     * 延迟2秒后显示加载loadingView
     */
    private Handler handler = null;
    /**
     * Holds only the most recently posted spinner runnable, and hideLoading can cancel only this
     * one.
     */
    private Runnable loadingRunnable;
    /**
     * Touch-down coordinates, compared with the lift-off point to tell a tap from a drag.
     */
    private int downX;
    private int downY;
    private int touchSlop;

    public TikTokView(Context context) {
        this(context, null);
    }

    public TikTokView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TikTokView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reached through performClick from onTouchEvent. Playback cannot be toggled while a call
        // is active, and the toast is shown only when a current activity exists.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppServices.getControllerRegistry().isCalling()) {
                    if (RuntimeData.getInstance().getCurrentCoreActivity() != null) {
                        RuntimeData.getInstance().getCurrentCoreActivity().showToast("当前正在通话中");
                    }
                    return;
                }
                if (controlWrapper != null) {
                    controlWrapper.togglePlay();
                }
            }
        });
        // Device-scaled distance under which a movement still counts as a tap.
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Child views exist only after inflation from a layout, and in a view built purely in code
     * they stay null. IDLE and ERROR use thumbView without a check, so the layout must contain
     * iv_thumb.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        thumbView = findViewById(R.id.iv_thumb);
        playView = findViewById(R.id.iv_play);
        loadingView = findViewById(R.id.pb_loading);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                // Returning true claims the gesture so the matching UP is delivered here.
                return true;
            case MotionEvent.ACTION_UP:
                int upX = (int) event.getX();
                int upY = (int) event.getY();
                // Both axes must move less than touchSlop. With a slop of 8, down at (100,200) and
                // up at (105,203) gives 5 and 3, a tap; up at (100,210) gives 10, so there is no
                // click.
                if (Math.abs(upX - downX) < touchSlop
                        && Math.abs(upY - downY) < touchSlop) {
                    performClick();
                }
                break;
        }
        return false;
    }

    private ControlWrapper controlWrapper;

    @Override
    public void attach(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    /**
     * Cancels a pending spinner so it cannot fire after the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        hideLoading();
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_IDLE:
                L.e("STATE_IDLE " + this.hashCode());
                thumbView.setVisibility(VISIBLE);
                hideLoading();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                break;
            // Even while playing, an active call pauses playback at once and shows the play icon
            // again.
            case VideoView.STATE_PLAYING:
                L.e("STATE_PLAYING " + this.hashCode());
                thumbView.setVisibility(GONE);
                if (playView != null) playView.setVisibility(GONE);
                hideLoading();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (AppServices.getControllerRegistry().isCalling()) {
                    if (controlWrapper != null) {
                        controlWrapper.pause();
                        if (playView != null) playView.setVisibility(VISIBLE);
                    }
                }
                break;
            case VideoView.STATE_PAUSED:
                L.e("STATE_PAUSED " + this.hashCode());
                if (thumbView != null) {
                    // Visibility changes are posted, so they run after the current dispatch, and
                    // each runnable rechecks its field.
                    thumbView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (thumbView == null) return;
                            thumbView.setVisibility(VISIBLE);
                        }
                    });
                }
                if (playView != null) {
                    playView.post(new Runnable() {
                        @Override
                        public void run() {
                            if (playView == null) return;
                            playView.setVisibility(VISIBLE);
                        }
                    });
                }
                break;
            case VideoView.STATE_ERROR:
                L.e("STATE_ERROR " + this.hashCode());
                hideLoading();
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                thumbView.setVisibility(VISIBLE);
                break;
            // Starts the two-second delay; if a later state arrives first, the spinner never
            // shows.
            case VideoView.STATE_PREPARING:
                showLoading();
                break;
            // Only cancels a pending spinner; one already visible stays visible.
            case VideoView.STATE_START_ABORT:
                hideLoading();
                break;
            case VideoView.STATE_PREPARED:
                L.e("STATE_PREPARED " + this.hashCode());
                break;
        }
    }


    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    public ImageView getThumbView() {
        return thumbView;
    }

    /**
     * The Handler is created lazily on the first call and bound to that thread's Looper.
     * loadingView is checked before the runnable is posted, not inside it.
     */
    private synchronized void showLoading() {
        if (loadingView == null) return;
        if (handler == null) handler = new Handler();
        MLog.i("TikTokView", "startLoading");
        handler.postDelayed(loadingRunnable = new Runnable() {
            @Override
            public void run() {
                loadingView.setVisibility(View.VISIBLE);
            }
        }, 2000);
    }

    /**
     * Only cancels the pending runnable and never hides a spinner already showing, so callers that
     * need it gone also set loadingView to GONE.
     */
    private synchronized void hideLoading() {
        if (handler == null) return;
        if (loadingRunnable == null) return;
        MLog.i("TikTokView", "cancelLoading");
        handler.removeCallbacks(loadingRunnable);
        loadingRunnable = null;
    }
}
