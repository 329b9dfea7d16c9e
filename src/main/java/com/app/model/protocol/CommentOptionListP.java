/*
 * Response model for comment options that pairs the option list with text, a user, a duration, a
 * diamond amount and a flag that says whether commenting is allowed.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.CommentOption;
import com.app.model.protocol.bean.User;

import java.util.List;

public class CommentOptionListP extends CoreListProtocol {
    private List<CommentOption> comment_options;
    private String description;
    /**
     * A primitive boolean, so it reads false until it is set, and a missing value counts as not
     * allowed.
     */
    private boolean can_comment;
    private User user;
    /**
     * A long with no unit fixed here, and 0 until it is set.
     */
    private long duration;
    /**
     * Kept as text, not as a number, so the value is passed along as received and never parsed or
     * rounded here.
     */
    private String amount_diamond;

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getAmount_diamond() {
        return amount_diamond;
    }

    public void setAmount_diamond(String amount_diamond) {
        this.amount_diamond = amount_diamond;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public List<CommentOption> getComment_options() {
        return comment_options;
    }

    public void setComment_options(List<CommentOption> comment_options) {
        this.comment_options = comment_options;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isCan_comment() {
        return can_comment;
    }

    public void setCan_comment(boolean can_comment) {
        this.can_comment = can_comment;
    }
}
