/*
 * Holds the data for a seated chat: an id, a channel number, a token, two int status codes and a
 * warning text stored in the field waring. Getters and setters pass values through unchanged.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class SitChatDialog extends CoreProtocol {

    private String id;
    private String channel_no;
    private String token;
    private int status;
    private String waring;
    private int wait_video_status;

    /**
     * Lists every field, token included. A null string prints as 'null' inside its quotes, e.g.
     * id='null', so it cannot be told apart from the text null; int fields print bare, e.g.
     * status=0.
     */
    @Override
    public String toString() {
        return "SitChatDialog{" +
                "id='" + id + '\'' +
                ", channel_no='" + channel_no + '\'' +
                ", token='" + token + '\'' +
                ", status=" + status +
                ", waring='" + waring + '\'' +
                ", wait_video_status=" + wait_video_status +
                '}';
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChannel_no() {
        return channel_no;
    }

    public void setChannel_no(String channel_no) {
        this.channel_no = channel_no;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWaring() {
        return waring;
    }

    public void setWaring(String waring) {
        this.waring = waring;
    }

    public int getWait_video_status() {
        return wait_video_status;
    }

    public void setWait_video_status(int wait_video_status) {
        this.wait_video_status = wait_video_status;
    }
}
