/*
 * Pairs an anchor with a male user and the CP value that links them, as one entry of a ranking.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class CpRank extends CoreProtocol {
    /**
     * CP值
     */
    private String rank_value;
    /**
     * 主播
     */
    private User anchor;
    /**
     * 男神
     */
    private User male;

    /**
     * rank_value is text, so any numeric ordering needs it parsed first.
     */
    public String getRank_value() {
        return rank_value;
    }

    public void setRank_value(String rank_value) {
        this.rank_value = rank_value;
    }

    public User getAnchor() {
        return anchor;
    }

    public void setAnchor(User anchor) {
        this.anchor = anchor;
    }

    public User getMale() {
        return male;
    }

    public void setMale(User male) {
        this.male = male;
    }
}
