/*
 * Groups two FeeType values, one for video and one for image, each with a get and set pair.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class FeedsNew extends CoreProtocol {

    /**
     * 视频
     */
    private FeeType video;

    /**
     * 图片
     */
    private FeeType image;

    /**
     * Returns null when no video entry was set.
     */
    public FeeType getVideo() {
        return video;
    }

    public void setVideo(FeeType video) {
        this.video = video;
    }

    public FeeType getImage() {
        return image;
    }

    public void setImage(FeeType image) {
        this.image = image;
    }
}
