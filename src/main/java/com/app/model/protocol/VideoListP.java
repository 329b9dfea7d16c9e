/*
 * Response model that carries a list of Video entries under wait_dialog_videos, on top of the
 * inherited list-response fields.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Video;

import java.util.List;

public class VideoListP extends CoreListProtocol{

    private List<Video> wait_dialog_videos;

    public List<Video> getWait_dialog_videos() {
        return wait_dialog_videos;
    }

    public void setWait_dialog_videos(List<Video> wait_dialog_videos) {
        this.wait_dialog_videos = wait_dialog_videos;
    }
}
