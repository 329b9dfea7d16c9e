/*
 * Describes one entry of a diamond history. It holds the amount and its display texts, the
 * operation and contact types, the gift name and count, the sender's nickname and remark, a red
 * packet type, a status code with its text, and a creation time. Unlike most beans beside it, it
 * does not extend CoreProtocol. getPriorityName is its only logic: it picks the name to display
 * from the remark and the nickname.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

public class DiamondHistory {

    private String diamond_text;
    private String give_diamond_text;
    private String contact_type;
    /**
     * The amount is a String, apart from the ready-made diamond_text and give_diamond_text.
     */
    private String diamond;
    private String description;
    private String gift_name;
    /**
     * The count is text as well, so it must be parsed before any arithmetic.
     */
    private String num;
    private String operate_type;
    private String perform_name;
    private String sender_nickname;
    private String sender_remark;
    private String red_packet_type;
    /**
     * A numeric code; status_text holds the wording to display, so this class never maps codes to
     * text.
     */
    private int status;
    private String status_text;
    /**
     * A long timestamp that stays 0 when never set.
     */
    private long created_at;

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getOperate_type() {
        return operate_type;
    }

    public void setOperate_type(String operate_type) {
        this.operate_type = operate_type;
    }

    public String getSender_nickname() {
        return sender_nickname;
    }

    public void setSender_nickname(String sender_nickname) {
        this.sender_nickname = sender_nickname;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getContact_type() {
        return contact_type;
    }

    public void setContact_type(String contact_type) {
        this.contact_type = contact_type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPerform_name() {
        return perform_name;
    }

    public void setPerform_name(String perform_name) {
        this.perform_name = perform_name;
    }

    public String getDiamond_text() {
        return diamond_text;
    }

    public void setDiamond_text(String diamond_text) {
        this.diamond_text = diamond_text;
    }

    public String getGive_diamond_text() {
        return give_diamond_text;
    }

    public void setGive_diamond_text(String give_diamond_text) {
        this.give_diamond_text = give_diamond_text;
    }

    public String getSender_remark() {
        return sender_remark;
    }

    public void setSender_remark(String sender_remark) {
        this.sender_remark = sender_remark;
    }

    public String getRed_packet_type() {
        return red_packet_type;
    }

    public void setRed_packet_type(String red_packet_type) {
        this.red_packet_type = red_packet_type;
    }

    /**
     * Prefers the remark and falls back to the nickname when the remark is null or empty. For
     * example, remark "" with nickname "nick" gives "nick", and remark "boss" gives "boss". It can
     * still return null when the remark is empty and the nickname is null.
     */
    public String getPriorityName() {
        return TextUtils.isEmpty(sender_remark) ? sender_nickname : sender_remark;
    }
}
