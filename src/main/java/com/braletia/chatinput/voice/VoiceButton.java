/*
 * Records voice notes while held. ACTION_DOWN calls startRecord, which checks permission through
 * the listener, opens a MediaRecorder writing a new AMR file and starts ticker. Moving above the
 * button's top edge toggles the cancel state. ACTION_UP or ACTION_CANCEL calls finishRecord, which
 * stops the recorder through releaseRecorder and decides whether the file is kept and reported or
 * deleted. The ticker runs each second while recording to post remaining-time tips and end the
 * recording at the limit. The host should call release when it goes away, to stop a recording in
 * progress.
 */
package com.braletia.chatinput.voice;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import java.io.File;

/**
 * Hold-to-talk button: pressing starts a MediaRecorder recording into the directory given to
 * init, releasing finishes it, releasing after sliding up out of the button cancels it. Recordings
 * stop by themselves after MAX_SECONDS. Also keeps a few ints of the chat input (such as the
 * measured keyboard height) in its SharedPreferences.
 */
public class VoiceButton extends Button {

    private static final String PREFS = "chat_input";
    private static final int MAX_SECONDS = 60;
    /** Seconds before the limit from which the remaining time is announced. */
    private static final int TIP_SECONDS = 10;

    /**
     * Shown while recording; TEXT_CANCEL replaces it while the finger is above the button.
     */
    private static final String TEXT_RECORDING = "松开 结束";
    private static final String TEXT_CANCEL = "松开手指，取消发送";

    private Activity activity;
    private String audioDir;
    private VoiceListener voiceListener;

    private MediaRecorder recorder;
    private String audioPath;
    /**
     * Wall-clock start of the current recording, used both by ticker and for the final length.
     */
    private long startTime;
    private boolean recording;
    /**
     * True while the finger is above the button, so that releasing there cancels.
     */
    private boolean inCancelArea;
    /**
     * Text the button had before recording, restored by finishRecord.
     */
    private CharSequence idleText;

    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            // Elapsed whole seconds, truncated: 54.9 s gives 54, leaving 6, which is within
            // TIP_SECONDS, so a tip is sent.
            int seconds = (int) ((System.currentTimeMillis() - startTime) / 1000);
            int left = MAX_SECONDS - seconds;
            // At the limit the recording is finished as a normal send, not cancelled.
            if (left <= 0) {
                finishRecord(false);
                return;
            }
            if (left <= TIP_SECONDS && voiceListener != null) {
                voiceListener.onRecordTip("还可以说" + left + "秒");
            }
            // Reschedules itself until recording is false or removeCallbacks drops it.
            handler.postDelayed(this, 1000);
        }
    };

    public VoiceButton(Context context) {
        super(context);
    }

    public VoiceButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * activity hosts the button; recordings are written into the directory audioDir.
     */
    public void init(Activity activity, String audioDir) {
        this.activity = activity;
        this.audioDir = audioDir;
    }

    public void setVoiceListener(VoiceListener voiceListener) {
        this.voiceListener = voiceListener;
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /**
     * The stored int of key, 0 when none.
     */
    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        // apply writes to disk in the background; the new value can be read at once.
        prefs().edit().putInt(key, value).apply();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                // Consuming ACTION_DOWN is what makes the later MOVE and UP events arrive here,
                // even when recording did not start.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // Only sliding above the top edge counts as leaving; moving sideways or below
                    // keeps the recording.
                    boolean outside = event.getY() < 0;
                    // Text and listener change only when the finger crosses the edge, not on every
                    // move.
                    if (outside != inCancelArea) {
                        inCancelArea = outside;
                        setText(outside ? TEXT_CANCEL : TEXT_RECORDING);
                        if (voiceListener != null) {
                            if (outside) {
                                voiceListener.onRecordPause();
                            } else {
                                voiceListener.onRecordResume();
                            }
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (recording) {
                    finishRecord(inCancelArea);
                }
                return true;
            // The gesture was taken away, so the recording is dropped.
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    finishRecord(true);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startRecord() {
        if (recording) {
            return;
        }
        if (voiceListener != null) {
            // A pending permission request or a refusal from canRecord stops here, before any file
            // is made. Without a listener neither check runs.
            if (voiceListener.requestPermissionIfNeeded() || !voiceListener.canRecord()) {
                return;
            }
        }
        // Falls back to the app's cache directory when init was not called or was given null.
        String dir = audioDir != null ? audioDir : getContext().getCacheDir().getAbsolutePath();
        File directory = new File(dir);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        // The file is named after the current time in milliseconds, with an .amr extension
        // matching the AMR_NB output.
        audioPath = new File(directory, System.currentTimeMillis() + ".amr").getAbsolutePath();
        // MediaRecorder needs the source, output format, encoder and output file set in this order
        // before prepare and start.
        try {
            recorder = new MediaRecorder();
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(audioPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // A failed start leaves no recorder and no file behind. String.valueOf turns a missing
            // exception message into the text "null".
            releaseRecorder();
            deleteAudio();
            if (voiceListener != null) {
                voiceListener.onRecordError(String.valueOf(e.getMessage()));
                voiceListener.onRecordReset();
            }
            return;
        }
        // State is set only after start succeeded, so a failed start leaves the button idle.
        recording = true;
        inCancelArea = false;
        startTime = System.currentTimeMillis();
        idleText = getText();
        setText(TEXT_RECORDING);
        setPressed(true);
        // The first tick comes after one second.
        handler.postDelayed(ticker, 1000);
        if (voiceListener != null) {
            voiceListener.onRecordStart();
        }
    }

    /**
     * Ends the recording: cancelled and too short (under one second) recordings are deleted,
     * others are reported with their length in seconds.
     */
    private void finishRecord(boolean cancel) {
        // Cleared first so that a tick still pending returns at once.
        recording = false;
        handler.removeCallbacks(ticker);
        // Measured before stopping, so the time spent releasing does not count.
        long durationMs = System.currentTimeMillis() - startTime;
        boolean stopped = releaseRecorder();
        setText(idleText);
        setPressed(false);
        if (voiceListener == null) {
            // Without a listener, a cancelled or unstopped file is deleted and any other file is
            // left on disk.
            if (cancel || !stopped) {
                deleteAudio();
            }
            return;
        }
        // Outcomes are tried in this order: a cancelled recording is reported as cancelled even
        // when it was also too short or failed to stop.
        if (cancel) {
            deleteAudio();
            voiceListener.onRecordCancel();
        } else if (durationMs < 1000) {
            deleteAudio();
            voiceListener.onRecordTooShort();
        } else if (!stopped) {
            deleteAudio();
            voiceListener.onRecordError("录音失败");
        } else {
            // Rounded to whole seconds and capped at MAX_SECONDS: 1.4 s gives 1, and 2.5 s gives 3
            // since Math.round rounds half up.
            long seconds = Math.min(MAX_SECONDS, Math.round(durationMs / 1000.0));
            voiceListener.onRecordComplete(audioPath, seconds);
        }
        // Sent after every outcome so the listener can return its UI to idle.
        voiceListener.onRecordReset();
    }

    /**
     * Stops and frees the recorder; false when stopping failed (nothing usable was recorded).
     */
    private boolean releaseRecorder() {
        MediaRecorder current = recorder;
        // Cleared before stopping, so a second call finds no recorder and returns false.
        recorder = null;
        if (current == null) {
            return false;
        }
        boolean stopped = true;
        try {
            // MediaRecorder.stop throws when no valid data was recorded, for example when called
            // right after start.
            current.stop();
        } catch (Exception e) {
            stopped = false;
        }
        // Released even when stop failed.
        current.release();
        return stopped;
    }

    private void deleteAudio() {
        if (audioPath != null) {
            new File(audioPath).delete();
            audioPath = null;
        }
    }

    /**
     * Drops a running recording and frees the recorder.
     */
    public void release() {
        handler.removeCallbacks(ticker);
        // Deletes the file of an unfinished recording and sends no listener callbacks.
        if (recording) {
            recording = false;
            releaseRecorder();
            deleteAudio();
        }
        activity = null;
    }
}
