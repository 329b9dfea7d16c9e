/*
 * Carries a user's newest feed item: the same text, image, link, type and time fields as the chat
 * feed, plus the User who posted it. It has no logic of its own; every member is a plain getter or
 * setter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * The newest feed of a user.
 */
public class NewstDynamic extends CoreProtocol {
    private String id;
    private String content;
    private String click_url;
    /**
     * Held as plain text; unlike the chat feed class, nothing here tests it for a video type.
     */
    private String feed_type;
    private String image_url;
    private String created_at_text;
    private long created_at;
    /**
     * Holds the reference passed to setUser as is, so later changes made through that object show
     * up here too; it stays null until set.
     */
    private User user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public String getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getCreated_at_text() {
        return created_at_text;
    }

    public void setCreated_at_text(String created_at_text) {
        this.created_at_text = created_at_text;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
