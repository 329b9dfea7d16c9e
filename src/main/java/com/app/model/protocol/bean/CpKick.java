/*
 * Holds the data for removing a user from a conversation with an anchor: the anchor id, the text
 * sent to the anchor, the text shown on removal, a gift with its count, and a link to the gift
 * purchase page. It has only plain get and set pairs, with no logic.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class CpKick extends CoreProtocol {

    /**
     * 主播id
     */
    private String anchor_id;
    /**
     * 发给主播的内容
     */
    private String send_content;
    /**
     * 踢除对话内容
     */
    private String kick_content;
    /**
     * 赠送的礼物数量
     */
    private String number;
    /**
     * 赠送的礼物
     */
    private Gift gift;
    /**
     * 购买礼物页url
     */
    private String guide_url;

    public String getAnchor_id() {
        return anchor_id;
    }

    public void setAnchor_id(String anchor_id) {
        this.anchor_id = anchor_id;
    }

    public String getSend_content() {
        return send_content;
    }

    public void setSend_content(String send_content) {
        this.send_content = send_content;
    }

    public String getKick_content() {
        return kick_content;
    }

    public void setKick_content(String kick_content) {
        this.kick_content = kick_content;
    }

    /**
     * The gift count is a String, so it must be parsed before any arithmetic; a null or
     * non-numeric value is not handled here.
     */
    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * The Gift is stored as given, and its count lives apart in number rather than inside the
     * gift.
     */
    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public String getGuide_url() {
        return guide_url;
    }

    public void setGuide_url(String guide_url) {
        this.guide_url = guide_url;
    }
}
