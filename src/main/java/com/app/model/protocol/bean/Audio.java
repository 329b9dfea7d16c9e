package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Voice message content: the audio url (local path before upload), its OSS url and its length in seconds.
 */
public class Audio extends CoreProtocol {
    /**
     * May be a local path, so do not assume it is a network url.
     */
    private String audio_url;
    private String file_oss_url;
    /**
     * Whole seconds; 0 when the response omits it.
     */
    private long duration;

    public String getAudio_url() {
        return audio_url;
    }

    public void setAudio_url(String audio_url) {
        this.audio_url = audio_url;
    }

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
