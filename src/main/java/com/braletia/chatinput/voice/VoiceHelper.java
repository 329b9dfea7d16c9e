/*
 * Holds at most one MediaPlayer at a time. play first stops any current player, routes audio to
 * the loudspeaker or the earpiece through AudioManager, then prepares synchronously and starts the
 * new player. The completion and error callbacks compare the player they receive with the current
 * field, so late callbacks from a replaced player are ignored. Each ending path goes through
 * releasePlayer, which stops the icon animation and releases the player. release also restores
 * MODE_NORMAL, so call it when the owner goes away.
 */
package com.braletia.chatinput.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.widget.ImageView;

/**
 * Plays voice messages one at a time with MediaPlayer. While a message plays, the animation
 * drawable of its sound icon (if it has one) runs.
 */
public class VoiceHelper {

    /**
     * onPlayStart fires only after start succeeds. onPlayStop fires when stopPlay ends a live
     * player, and that includes play replacing one. Every call is skipped when the listener is
     * null.
     */
    public interface VoiceHelperListener {
        void onPlayStart();

        void onPlayComplete();

        void onPlayProgress(int progress);

        void onPlayError(String err);

        void onPlayStop();
    }

    private final VoiceHelperListener listener;
    private MediaPlayer mediaPlayer;
    private ImageView soundView;
    private boolean speakerOn = true;
    /**
     * Stays null until the first play, so setSpeakerOn before then only stores the flag.
     */
    private AudioManager audioManager;

    public VoiceHelper(VoiceHelperListener listener) {
        this.listener = listener;
    }

    /**
     * true plays through the loudspeaker, false through the earpiece.
     */
    public void setSpeakerOn(boolean speakerOn) {
        this.speakerOn = speakerOn;
        if (audioManager != null) {
            applySpeaker();
        }
    }

    /**
     * Earpiece output needs MODE_IN_COMMUNICATION with speakerphone off. A player that is already
     * running keeps the stream type it got in play.
     */
    private void applySpeaker() {
        if (speakerOn) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager.setSpeakerphoneOn(true);
        } else {
            audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
            audioManager.setSpeakerphoneOn(false);
        }
    }

    /**
     * Stops what is playing and plays the file or url path, animating soundView.
     */
    public void play(Context context, String path, ImageView soundView, boolean isSelf) {
        // Stopping first releases the old player and reports onPlayStop before the new one starts.
        stopPlay();
        audioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            applySpeaker();
        }
        this.soundView = soundView;
        final MediaPlayer player = new MediaPlayer();
        // The field is assigned before the listeners are set, so their identity checks match this
        // player.
        mediaPlayer = player;
        // The stream type must be set before prepare.
        player.setAudioStreamType(speakerOn ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                releasePlayer();
                if (listener != null) {
                    listener.onPlayComplete();
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp == mediaPlayer) {
                    releasePlayer();
                    if (listener != null) {
                        listener.onPlayError("播放出错:" + what);
                    }
                }
                // Returning true marks the error as handled, so MediaPlayer does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            player.setDataSource(path);
            // Preparation is synchronous, so a network path blocks the calling thread until it is
            // ready.
            player.prepare();
            player.start();
        } catch (Exception e) {
            // On failure no animation runs and no onPlayStart is sent. A null exception message
            // arrives as "null".
            releasePlayer();
            if (listener != null) {
                listener.onPlayError(String.valueOf(e.getMessage()));
            }
            return;
        }
        animate(true);
        if (listener != null) {
            listener.onPlayStart();
        }
    }

    /**
     * Stops the playing message, if any.
     */
    public void stopPlay() {
        // With no player there is nothing to stop, and no onPlayStop is reported.
        if (mediaPlayer == null) {
            return;
        }
        releasePlayer();
        if (listener != null) {
            listener.onPlayStop();
        }
    }

    public void release() {
        stopPlay();
        if (audioManager != null) {
            audioManager.setMode(AudioManager.MODE_NORMAL);
            audioManager = null;
        }
    }

    private void releasePlayer() {
        // animate reads soundView, so it has to run before soundView is cleared.
        animate(false);
        soundView = null;
        MediaPlayer player = mediaPlayer;
        // The field is cleared before stopping, so any callback from this player afterwards fails
        // the identity check.
        mediaPlayer = null;
        if (player != null) {
            try {
                // stop throws IllegalStateException when the player never got prepared. Catching
                // it lets release still run.
                player.stop();
            } catch (Exception e) {
                // not started yet
            }
            player.release();
        }
    }

    private void animate(boolean start) {
        if (soundView == null) {
            return;
        }
        Drawable drawable = soundView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            AnimationDrawable animation = (AnimationDrawable) drawable;
            if (start) {
                animation.start();
            } else {
                animation.stop();
                // After stopping, frame 0 is shown so the icon returns to its idle image.
                animation.selectDrawable(0);
            }
        }
    }
}
