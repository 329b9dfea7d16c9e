/*
 * Protocol object holding an int video lock value and its prompt text, each with a plain getter
 * and setter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class AnchorAuth extends CoreProtocol {
    /**
     * An int field, so it reads 0 when the value was never set.
     */
    private int video_auth;// 视频lock
    private String video_auth_text;//  视频lock提示 未通过认证

    public int getVideo_auth() {
        return video_auth;
    }

    public void setVideo_auth(int video_auth) {
        this.video_auth = video_auth;
    }

    public String getVideo_auth_text() {
        return video_auth_text;
    }

    public void setVideo_auth_text(String video_auth_text) {
        this.video_auth_text = video_auth_text;
    }
}
