/*
 * Holds one feed entry as read from the server: its text, image url arrays or a video url with a
 * cover, access and payment fields, the author and the users who liked it. isVideo and isImage
 * test feed_type, and getVideoForm packs the two video urls into a VideoForm for the player. Each
 * field is set and read only through its accessors, and no member checks that the filled fields
 * agree with feed_type.
 */
package com.app.model.protocol.bean;

import com.app.model.form.VideoForm;
import com.app.model.protocol.CoreProtocol;
import java.util.List;

/**
 * One feed (moment): text, images or a video, its author and like state.
 */
public class Dynamic extends CoreProtocol {
    private String id;
    private String content;
    /** "image", "video" or "text" */
    private String feed_type;
    /**
     * Full-size and preview urls are two separate arrays, and nothing here checks that their
     * lengths match, so code that pairs them by index must check both.
     */
    private String[] image_urls;
    private String[] image_preview_urls;
    private String video_url;
    private String video_image_url;
    private String city_name;
    private String show_at_text;
    /**
     * like_num and play_num are strings, so changing a count means parsing and formatting it
     * again. setLike does not touch like_num.
     */
    private String like_num;
    private String play_num;
    private String diamond_amount;
    /**
     * This numeric code and feed_auth_text are set separately, and nothing keeps them in step.
     */
    private int feed_auth;
    private String feed_auth_text;
    private String limit_type;
    private String reason;
    private String recharge_url;
    /**
     * need_vip and is_see are independent flags. The getter for is_see is isIs_see because the
     * bean name keeps the is_ prefix.
     */
    private boolean need_vip;
    private boolean is_see;
    private boolean like;
    /**
     * user is the feed's author. like_users is a separate list that stays null until set, so check
     * it before iterating.
     */
    private User user;
    private List<User> like_users;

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

    public String getFeed_type() {
        return feed_type;
    }

    public void setFeed_type(String feed_type) {
        this.feed_type = feed_type;
    }

    public String[] getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(String[] image_urls) {
        this.image_urls = image_urls;
    }

    public String[] getImage_preview_urls() {
        return image_preview_urls;
    }

    public void setImage_preview_urls(String[] image_preview_urls) {
        this.image_preview_urls = image_preview_urls;
    }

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

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getShow_at_text() {
        return show_at_text;
    }

    public void setShow_at_text(String show_at_text) {
        this.show_at_text = show_at_text;
    }

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }

    public String getDiamond_amount() {
        return diamond_amount;
    }

    public void setDiamond_amount(String diamond_amount) {
        this.diamond_amount = diamond_amount;
    }

    public int getFeed_auth() {
        return feed_auth;
    }

    public void setFeed_auth(int feed_auth) {
        this.feed_auth = feed_auth;
    }

    public String getFeed_auth_text() {
        return feed_auth_text;
    }

    public void setFeed_auth_text(String feed_auth_text) {
        this.feed_auth_text = feed_auth_text;
    }

    public String getLimit_type() {
        return limit_type;
    }

    public void setLimit_type(String limit_type) {
        this.limit_type = limit_type;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }

    public boolean isNeed_vip() {
        return need_vip;
    }

    public void setNeed_vip(boolean need_vip) {
        this.need_vip = need_vip;
    }

    public boolean isIs_see() {
        return is_see;
    }

    public void setIs_see(boolean is_see) {
        this.is_see = is_see;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<User> getLike_users() {
        return like_users;
    }

    public void setLike_users(List<User> like_users) {
        this.like_users = like_users;
    }

    /**
     * Exact, case-sensitive match; a null feed_type or "text" makes both isVideo and isImage
     * false.
     */
    public boolean isVideo() {
        return "video".equals(feed_type);
    }

    public boolean isImage() {
        return "image".equals(feed_type);
    }

    /**
     * A new form each call, for the video player screen.
     */
    public VideoForm getVideoForm() {
        // Passes the current two urls, null included. A form made before a later setVideo_url or
        // setVideo_image_url keeps the older values, so ask for a new form after changing them.
        return new VideoForm(video_url, video_image_url);
    }
}
