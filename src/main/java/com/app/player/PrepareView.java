/*
 * Overlay shown before playback: a thumbnail, a start button and a mobile-network warning whose
 * button lets playback go ahead. It is driven entirely by the play states the controller reports,
 * showing itself while idle or preparing and hiding once playback or an error begins.
 */
package com.app.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dueeeke.videoplayer.controller.ControlWrapper;
import com.dueeeke.videoplayer.controller.IControlComponent;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;

public class PrepareView extends FrameLayout implements IControlComponent {
    private ImageView thumb;
    private ImageView startButton;
    private ControlWrapper controlWrapper;
    private FrameLayout netWarningLayout;

    /**
     * Each of the three constructors inflates and wires the layout itself rather than delegating,
     * so any change to the setup must be made in all three.
     */
    public PrepareView(Context context) {
        super(context);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_prepare_view, this, true);
        thumb = findViewById(R.id.thumb);
        startButton = findViewById(R.id.start_play);
        netWarningLayout = findViewById(R.id.net_warning_layout);

        // Hides the warning and sets a flag on the shared VideoViewManager instance, so
        // mobile-network play is allowed for every player, then starts playback. attach must have
        // run first, since controlWrapper is null until then.
        findViewById(R.id.status_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                netWarningLayout.setVisibility(GONE);
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                controlWrapper.start(); //开始播放
            }
        });
    }

    public PrepareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_prepare_view, this, true);
        thumb = findViewById(R.id.thumb);
        startButton = findViewById(R.id.start_play);
        netWarningLayout = findViewById(R.id.net_warning_layout);

        findViewById(R.id.status_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                netWarningLayout.setVisibility(GONE);
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                controlWrapper.start(); //开始播放
            }
        });
    }

    public PrepareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.dkplayer_layout_prepare_view, this, true);
        thumb = findViewById(R.id.thumb);
        startButton = findViewById(R.id.start_play);
        netWarningLayout = findViewById(R.id.net_warning_layout);

        findViewById(R.id.status_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                netWarningLayout.setVisibility(GONE);
                VideoViewManager.instance().setPlayOnMobileNetwork(true);
                controlWrapper.start(); //开始播放
            }
        });
    }

    /**
     * Called by the controller to hand over the wrapper this overlay uses to start playback.
     */
    @Override
    public void attach(ControlWrapper controlWrapper) {
        this.controlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            // Idle restores the full preview: overlay, thumbnail and start button, with the
            // warning hidden.
            case VideoView.STATE_IDLE:
                setVisibility(VISIBLE);
                netWarningLayout.setVisibility(GONE);
                startButton.setVisibility(VISIBLE);
                thumb.setVisibility(VISIBLE);
                break;
            // While preparing, the thumbnail stays visible and only the start button and the
            // warning are hidden.
            case VideoView.STATE_PREPARING:
                setVisibility(VISIBLE);
                startButton.setVisibility(GONE);
                netWarningLayout.setVisibility(GONE);
                break;
            case VideoView.STATE_ERROR:
                setVisibility(GONE);
                break;
            // Prepared leaves the overlay as preparing left it, so the thumbnail remains until a
            // playing state hides it.
            case VideoView.STATE_PREPARED:
                break;
            // The warning is shown, and bringToFront puts it above the thumbnail and start button
            // within this FrameLayout so it is drawn on top.
            case VideoView.STATE_START_ABORT:
                setVisibility(VISIBLE);
                netWarningLayout.setVisibility(VISIBLE);
                netWarningLayout.bringToFront();
                break;
            // Any active or finished playback state hides the whole overlay.
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_BUFFERED:
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_PLAYBACK_COMPLETED:
                setVisibility(GONE);
                break;
        }
    }

    /**
     * Full-screen and normal modes need no change here.
     */
    @Override
    public void onPlayerStateChanged(int playerState) {

    }

    @Override
    public void setProgress(int duration, int position) {

    }

    @Override
    public void onLockStateChanged(boolean isLocked) {

    }
}
