/*
 * Holds one interaction push: a type string, the user it concerns, an avatar, text, a count, a
 * status and a duration in seconds. Its kind comes from exact, case-sensitive matches of type in
 * isInputtStatus, isInterestBanner and isVisiter, with isVisitors as a second name for the last.
 * At most one of the three matches, and a null or unknown type makes all of them false.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Push about an interaction: the other party is typing, a visitor, or an interest banner.
 */
public class InterAction extends CoreProtocol {
    private String type;
    private String user_id;
    private String avatar_url;
    private String content;
    private int num;
    private int status;
    /** seconds */
    private int duration;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public boolean isInputtStatus() {
        return "input_status".equals(type);
    }

    public boolean isInterestBanner() {
        return "interest_banner".equals(type);
    }

    public boolean isVisiter() {
        return "visitor".equals(type);
    }

    /**
     * Delegates to isVisiter, so both names give the same answer and only the visitor string needs
     * changing.
     */
    public boolean isVisitors() {
        return isVisiter();
    }
}
