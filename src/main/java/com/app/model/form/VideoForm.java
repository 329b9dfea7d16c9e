package com.app.model.form;

/**
 * Parameters of the full-screen player: the video address and the image shown until the first
 * frame is ready.
 */
public class VideoForm extends Form {
    private static final long serialVersionUID = 1L;

    public String url;
    /**
     * May be left unset by the no-argument constructor.
     */
    public String thumbUrl;

    /**
     * Lets callers fill the public fields afterwards.
     */
    public VideoForm() {
    }

    public VideoForm(String url, String thumbUrl) {
        this.url = url;
        this.thumbUrl = thumbUrl;
    }
}
