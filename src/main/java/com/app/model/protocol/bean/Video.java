/*
 * Carries a video message's strings and its length in seconds. getVideoForm passes only the video
 * url and preview url, in that order, to a new VideoForm, so the OSS url, size and duration stay
 * out of it.
 */
package com.app.model.protocol.bean;

import com.app.model.form.VideoForm;
import com.app.model.protocol.CoreProtocol;

/**
 * Video message content: video url (local path before upload), preview image, OSS url, size and length in seconds.
 */
public class Video extends CoreProtocol {
    private String video_url;
    private String preview_url;
    private String file_oss_url;
    /**
     * The size is kept as text, not a number, so nothing here can compare or add sizes.
     */
    private String size;
    private long duration;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * A new VideoForm is built on each call, so reassigning a field here later does not reach a
     * form already returned.
     */
    public VideoForm getVideoForm() {
        return new VideoForm(video_url, preview_url);
    }
}
