/*
 * Carries a single play count, kept as a String rather than a number.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class Play extends CoreProtocol {

    /**
     * play_num : 播放数
     */

    private String play_num;

    public String getPlay_num() {
        return play_num;
    }

    public void setPlay_num(String play_num) {
        this.play_num = play_num;
    }
}
