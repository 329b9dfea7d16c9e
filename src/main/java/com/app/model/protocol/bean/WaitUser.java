/*
 * Plain bean for one queued sit-chat user with eight string fields, each read and written through
 * a matching getter and setter. No setter checks or converts its value, and every field is null
 * until set.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A user waiting in the sit-chat queue.
 */
public class WaitUser extends CoreProtocol {
    /**
     * The id is a string here, unlike the int user id that UserInfoNotice parses.
     */
    private String id;
    private String nickname;
    private String avatar_url;
    /**
     * Kept as a plain string beside cover_url and video_url; nothing in this class checks it
     * against either.
     */
    private String cover_type;
    private String cover_url;
    private String video_url;
    private String replace_id;
    /**
     * The price arrives as ready text, not a number, so this class can pass it on for display but
     * cannot compute with it.
     */
    private String video_price_diamond_per_minute_text;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getCover_type() {
        return cover_type;
    }

    public void setCover_type(String cover_type) {
        this.cover_type = cover_type;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getVideo_url() {
        return video_url;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }

    public String getReplace_id() {
        return replace_id;
    }

    public void setReplace_id(String replace_id) {
        this.replace_id = replace_id;
    }

    public String getVideo_price_diamond_per_minute_text() {
        return video_price_diamond_per_minute_text;
    }

    public void setVideo_price_diamond_per_minute_text(String video_price_diamond_per_minute_text) {
        this.video_price_diamond_per_minute_text = video_price_diamond_per_minute_text;
    }
}
