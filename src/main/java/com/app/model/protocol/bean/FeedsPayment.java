/*
 * Holds the two urls a feed payment returns, the video and its cover image, with plain accessors.
 * They match the video_url and video_image_url fields of Dynamic by name.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Result of paying for a feed: the unlocked video urls.
 */
public class FeedsPayment extends CoreProtocol {
    private String video_url;
    private String video_image_url;

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getVideo_image_url() {
        return video_image_url;
    }

    public void setVideo_image_url(String video_image_url) {
        this.video_image_url = video_image_url;
    }
}
