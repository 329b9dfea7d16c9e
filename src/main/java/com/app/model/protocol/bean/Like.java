/*
 * Carries one value, like_num, as a string; callers parse it themselves if they need a number.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Answer of a like request.
 */
public class Like extends CoreProtocol {
    private String like_num;

    public String getLike_num() {
        return like_num;
    }

    public void setLike_num(String like_num) {
        this.like_num = like_num;
    }
}
