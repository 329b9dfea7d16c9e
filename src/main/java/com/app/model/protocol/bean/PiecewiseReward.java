/*
 * Holds an expiry time and a message text, both with plain get and set pairs.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class PiecewiseReward extends CoreProtocol {
    //过期时间
    private long expire_at;
    //提示文字
    private String text;

    /**
     * A long that stays 0 when never set; this class does not compare it with the current time.
     */
    public long getExpire_at() {
        return expire_at;
    }

    public void setExpire_at(long expire_at) {
        this.expire_at = expire_at;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
