/*
 * Response model for a feed list that holds Dynamic entries, plus a max feed id and a user id as
 * plain strings.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Dynamic;

import java.util.List;

public class DynamicListP extends CoreListProtocol{
    private List<Dynamic> feeds;

    /**
     * Stored as a String, so it is kept and returned exactly as given, with no numeric comparison
     * or parsing here.
     */
    private String max_feed_id;
    /**
     * Named in camelCase, unlike the snake_case fields, so its getter and setter use that spelling
     * as well.
     */
    private String userId;

    public List<Dynamic> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<Dynamic> feeds) {
        this.feeds = feeds;
    }

    public String getMax_feed_id() {
        return max_feed_id;
    }

    public void setMax_feed_id(String max_feed_id) {
        this.max_feed_id = max_feed_id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
