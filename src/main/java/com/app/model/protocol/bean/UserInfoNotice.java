package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Event-bus notice that a user's data changed: update type 1 means the remark changed, 2 that the current user followed (follow=true) or unfollowed the user.
 */
public class UserInfoNotice extends CoreProtocol {
    /**
     * userId is an int even though the convenience constructor takes the id as a String.
     */
    private int userId;
    private int updateType;
    private String remark;
    private boolean follow;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getUpdateType() {
        return updateType;
    }

    public void setUpdateType(int updateType) {
        this.updateType = updateType;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    /**
     * Only update type 2 has a constant. The remark update (type 1) is set by number.
     */
    public static final int TYPE_FOLLOW = 2;

    public UserInfoNotice() {
    }

    /**
     * A follow (true) or unfollow (false) of the user with this id.
     */
    public UserInfoNotice(String userId, boolean follow) {
        this.updateType = TYPE_FOLLOW;
        this.follow = follow;
        // A null or non-numeric id is stored as 0 instead of throwing. e.g. "42" gives 42, "abc"
        // gives 0.
        try {
            this.userId = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            this.userId = 0;
        }
    }
}
