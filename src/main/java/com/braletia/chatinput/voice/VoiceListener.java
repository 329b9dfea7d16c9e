package com.braletia.chatinput.voice;

/**
 * Events of the hold-to-talk VoiceButton.
 */
public interface VoiceListener {

    /**
     * Asked when a recording is about to start: true means the record permission was missing and
     * has just been requested, so this touch records nothing.
     */
    boolean requestPermissionIfNeeded();

    /**
     * Asked when a recording is about to start: false means recording is not allowed now.
     */
    boolean canRecord();

    /**
     * Called once the recorder has started and the button shows the recording text.
     */
    void onRecordStart();

    /**
     * A finished recording of audioDuration seconds in the file audioPath.
     */
    void onRecordComplete(String audioPath, long audioDuration);

    /** The finger was released in the cancel area; the file is deleted. */
    void onRecordCancel();

    /** The recording was shorter than one second; the file is deleted. */
    void onRecordTooShort();

    /**
     * Recording could not start or stop; error is the exception message, possibly "null", or a
     * fixed text. Any file is deleted before, and onRecordReset follows.
     */
    void onRecordError(String error);

    /** A notice for the user, e.g. the seconds left before the time limit. */
    void onRecordTip(String time);

    /** The finger moved into the cancel area. */
    void onRecordPause();

    /** The finger moved back out of the cancel area. */
    void onRecordResume();

    /** The button is back in its idle state after a recording ended. */
    void onRecordReset();
}
