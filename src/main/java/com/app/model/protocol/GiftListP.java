/*
 * Response model for gift data that groups several Gift lists (current gifts, history, VIP gifts,
 * props and commodities) with GiftType ranks, a diamond balance, a recharge link and a few
 * request-side strings. Each list stays null until its own setter is called, and no list is
 * derived from another.
 */
package com.app.model.protocol;

import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.GiftType;

import java.util.List;

public class GiftListP extends CoreListProtocol {
    /**
     * Holds GiftType items, not Gift items, unlike the other lists in this class.
     */
    private List<GiftType> ranks;
    /**
     * A primitive int that reads 0 when unset, so a missing balance cannot be told apart from a
     * zero balance.
     */
    private int diamond;

    private String recharge_url;
    private List<Gift> gifts;
    private List<Gift> gift_histories;
    private List<Gift> vip_gifts;
    /**
     * props and commodities use the same Gift type as gifts, so only the list they are stored in
     * tells the groups apart.
     */
    private List<Gift> props;
    private List<Gift> commodities;


    /**
     * content, operateType and userId are named in a different style from the snake_case fields,
     * and their accessors keep that spelling.
     */
    private String content;
    private String operateType;

    private String userId;

    public List<Gift> getGift_histories() {
        return gift_histories;
    }

    public void setGift_histories(List<Gift> gift_histories) {
        this.gift_histories = gift_histories;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public int getDiamond() {
        return diamond;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<Gift> getVip_gifts() {
        return vip_gifts;
    }

    public void setVip_gifts(List<Gift> vip_gifts) {
        this.vip_gifts = vip_gifts;
    }

    public List<GiftType> getRanks() {
        return ranks;
    }

    public void setRanks(List<GiftType> ranks) {
        this.ranks = ranks;
    }

    public String getRecharge_url() {
        return recharge_url;
    }

    public void setRecharge_url(String recharge_url) {
        this.recharge_url = recharge_url;
    }

    public List<Gift> getProps() {
        return props;
    }

    public void setProps(List<Gift> props) {
        this.props = props;
    }

    public List<Gift> getCommodities() {
        return commodities;
    }

    public void setCommodities(List<Gift> commodities) {
        this.commodities = commodities;
    }
}
