/*
 * Holds the intimacy state between two users as shown in a progress bar: an int level, its text, a
 * differ string, two avatars, an arrow status and the bar's two colours. Each field is private
 * with a plain getter and setter. Nothing here computes level or differ, so they are shown as the
 * server sends them.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Intimacy level between two users, with the colours of its progress bar.
 */
public class Intimacy extends CoreProtocol {
    private int level;
    private String intimacy_text;
    /**
     * differ is a string, so it must be parsed before any arithmetic.
     */
    private String differ;
    private String avatar_url;
    private String anchor_avatar_url;
    private String arrow_status;
    /**
     * left_color and right_color are strings passed on as they are, and nothing here checks their
     * format.
     */
    private String left_color;
    private String right_color;

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIntimacy_text() {
        return intimacy_text;
    }

    public void setIntimacy_text(String intimacy_text) {
        this.intimacy_text = intimacy_text;
    }

    public String getDiffer() {
        return differ;
    }

    public void setDiffer(String differ) {
        this.differ = differ;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getAnchor_avatar_url() {
        return anchor_avatar_url;
    }

    public void setAnchor_avatar_url(String anchor_avatar_url) {
        this.anchor_avatar_url = anchor_avatar_url;
    }

    public String getArrow_status() {
        return arrow_status;
    }

    public void setArrow_status(String arrow_status) {
        this.arrow_status = arrow_status;
    }

    public String getLeft_color() {
        return left_color;
    }

    public void setLeft_color(String left_color) {
        this.left_color = left_color;
    }

    public String getRight_color() {
        return right_color;
    }

    public void setRight_color(String right_color) {
        this.right_color = right_color;
    }
}
