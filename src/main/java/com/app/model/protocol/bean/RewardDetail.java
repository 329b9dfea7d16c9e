/*
 * Holds reward details for one gift: an SVGA animation address, a diamond count and the
 * animation's duration, each with a pass-through getter and setter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class RewardDetail extends CoreProtocol {

    /**
     * reward_svga_url : SVGA 地址
     * reward_diamond_amount	: 用户收到的钻数量
     * reward_svga_duration : svga 动画合计时长
     */
    private String reward_svga_url;
    private int reward_diamond_amount;
    /**
     * Kept as a String, not a number, so any arithmetic on the duration must parse it first; it is
     * null until set.
     */
    private String reward_svga_duration;

    public String getReward_svga_url() {
        return reward_svga_url;
    }

    public void setReward_svga_url(String reward_svga_url) {
        this.reward_svga_url = reward_svga_url;
    }

    public int getReward_diamond_amount() {
        return reward_diamond_amount;
    }

    public void setReward_diamond_amount(int reward_diamond_amount) {
        this.reward_diamond_amount = reward_diamond_amount;
    }

    public String getReward_svga_duration() {
        return reward_svga_duration;
    }

    public void setReward_svga_duration(String reward_svga_duration) {
        this.reward_svga_duration = reward_svga_duration;
    }
}
