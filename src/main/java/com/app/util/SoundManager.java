package com.app.util;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

/**
 * Plays short sounds from the app's assets and keeps track of what is using the audio: a level
 * (none, tip, voice message, call). A sound is only started when its level is at least the level in
 * use, so a message tip never cuts into a voice message or a call.
 */
public class SoundManager {
    public static final int LEVEL_NONE = 0;
    public static final int LEVEL_TIP = 1;
    public static final int LEVEL_AUDIO = 2;
    public static final int LEVEL_CALL = 3;

    private static final SoundManager INSTANCE = new SoundManager();

    private MediaPlayer player;
    private int level = LEVEL_NONE;

    public static SoundManager getInstance() {
        return INSTANCE;
    }

    /**
     * Plays assets/assetName at the given level, replacing a sound already playing. Does nothing if
     * something of a higher level is using the audio, or the asset cannot be played.
     */
    public synchronized void playAssetsAudio(Context context, String assetName, boolean loop, final int playLevel) {
        // Equal levels replace each other (a tip replaces a tip); a lower level is dropped.
        if (context == null || playLevel < level) {
            return;
        }
        // The old sound stops here, but the level is not touched. If the new sound then fails to
        // start, level keeps its previous value.
        stop();
        AssetFileDescriptor afd = null;
        try {
            afd = context.getAssets().openFd(assetName);
            final MediaPlayer mp = new MediaPlayer();
            mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mp.setLooping(loop);
            mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer finished) {
                    // Each listener carries its own playLevel, so the end of this sound clears
                    // only the level it set.
                    onPlayEnded(finished, playLevel);
                }
            });
            mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer failed, int what, int extra) {
                    onPlayEnded(failed, playLevel);
                    // Returning true marks the error as handled, so the completion listener is not
                    // called as well.
                    return true;
                }
            });
            mp.prepare();
            mp.start();
            // player and level change only after start() has succeeded.
            player = mp;
            level = playLevel;
        } catch (Exception e) {
            MLog.e("SoundManager", "cannot play " + assetName + ": " + e);
        } finally {
            // The descriptor is closed in every case, including after a failure.
            if (afd != null) {
                try {
                    afd.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    private synchronized void onPlayEnded(MediaPlayer mp, int playLevel) {
        mp.release();
        // A player that has already been replaced is still released but changes nothing. The level
        // is cleared only if no one set a different level while it played.
        if (player == mp) {
            player = null;
            if (level == playLevel) {
                level = LEVEL_NONE;
            }
        }
    }

    public synchronized boolean isPlaying() {
        try {
            // isPlaying() throws in some player states; that is reported as not playing.
            return player != null && player.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Stops the sound started by playAssetsAudio, if any; the level is kept. */
    public synchronized void stop() {
        if (player != null) {
            try {
                player.stop();
            } catch (IllegalStateException ignored) {
            }
            // Released even if stop() threw.
            player.release();
            player = null;
        }
    }

    /** Marks the audio as used at this level by something else (a voice message, a call). */
    public synchronized void setAudioLevel(int level) {
        // Stays in force until resetLevel(), another setAudioLevel(), or the end of a sound
        // started at this same level. Sounds at this level or above can still start.
        this.level = level;
    }

    public synchronized int getAudioLevel() {
        return level;
    }

    public synchronized void resetLevel() {
        level = LEVEL_NONE;
    }

    public synchronized boolean isCallLevel() {
        return level == LEVEL_CALL;
    }
}
