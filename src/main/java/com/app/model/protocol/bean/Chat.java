/*
 * Holds one chat message: its ids and sequence numbers, type, raw content, sender and receiver,
 * and payment and red packet details. The content is kept as a JSON string. Each typed getter
 * (getContentObject, getGift, getUserOnline, getAudio, getImage, getGame, getVideo) parses that
 * same string with fastjson on every call and returns null when it is empty. Nothing here checks
 * content_type before parsing, so the caller must pick the getter that fits the message. isGift
 * and isOpenVip test content_type and action against fixed strings.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.model.dao.bean.ChatUserDM;
import com.app.model.protocol.CoreProtocol;

public class Chat extends CoreProtocol {

    /**
     * 消息id
     */
    private String id;

    /**
     * 消息序列号
     */
    private long seq;

    /**
     * 消息类型
     */
    private String content_type;

    /**
     * 消息内容
     */
    private String content;

    /**
     * 此消息的内容简单描述
     */
    private String description;

    /**
     * 消息创建时间(时间戳)
     */
    private long created_at;

    /**
     * 消息发送方
     */
    private ChatUserDM sender;

    /**
     * 消息接收方
     */
    private ChatUserDM receiver;

    /**
     * 客户端序列号
     */
    private String client_seq;

    /**
     * 文件大小
     */
    private String size;

    /**
     * 动作,例如开通会员
     */
    private String action;

    /**
     * 钱包余额
     */
    private UserItem balance;

    /**
     * 钻石价钱
     */
    private UserItem diamond;

    /**
     * 支付状态
     */
    private int is_payment;
    /**
     * 是否为引导消息
     */
    private boolean is_guide;
    /**
     * 红包
     */
    private RedPacket red_packet;

    /**
     * 领红包的用户信息
     */
    private RewardDetail reward_detail;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getContent_type() {
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }


    public String getContent() {
        return content;
    }


    /**
     * Builds a new Content from the string on every call, so changes to the returned object are
     * not written back to content. A null or empty content gives null without any parsing.
     */
    public Content getContentObject() {
        if (TextUtils.isEmpty(content))
            return null;
        return JSON.parseObject(content, Content.class);
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Parses content as a Gift and then copies this message's sender onto it, so the gift carries
     * its giver even when the JSON has none.
     */
    public Gift getGift() {
        if (TextUtils.isEmpty(content))
            return null;
        Gift gift = JSON.parseObject(content, Gift.class);
        // Set after parsing, so the message's sender replaces any sender the content JSON held.
        gift.setSender(getSender());// 送礼人
        return gift;
    }

    /**
     * Reads the same content string as getContentObject, only into a different type; which reading
     * makes sense depends on content_type.
     */
    public UserOnline getUserOnline() {
        if (TextUtils.isEmpty(content))
            return null;
        return JSON.parseObject(content, UserOnline.class);
    }

    /**
     * Like the other typed getters, this parses again on each call, so keep the result rather than
     * calling it in a loop.
     */
    public Audio getAudio() {
        if (TextUtils.isEmpty(content))
            return null;
        return JSON.parseObject(content, Audio.class);
    }

    public Image getImage() {
        if (TextUtils.isEmpty(content))
            return null;
        return JSON.parseObject(content, Image.class);
    }


    public Game getGame() {
        if (TextUtils.isEmpty(content))
            return null;
        return JSON.parseObject(content, Game.class);
    }

    public Video getVideo() {
        if (TextUtils.isEmpty(content))
            return null;
        return JSON.parseObject(content, Video.class);
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public ChatUserDM getSender() {
        return sender;
    }

    public void setSender(ChatUserDM sender) {
        this.sender = sender;
    }

    public ChatUserDM getReceiver() {
        return receiver;
    }

    public void setReceiver(ChatUserDM receiver) {
        this.receiver = receiver;
    }

    public String getClient_seq() {
        return client_seq;
    }

    public void setClient_seq(String client_seq) {
        this.client_seq = client_seq;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public UserItem getBalance() {
        return balance;
    }

    public void setBalance(UserItem balance) {
        this.balance = balance;
    }

    public UserItem getDiamond() {
        return diamond;
    }

    public void setDiamond(UserItem diamond) {
        this.diamond = diamond;
    }

    /**
     * True only when content_type is exactly "gift/list". A null content_type gives false, because
     * TextUtils.equals treats null as equal only to null.
     */
    public boolean isGift() {
        return TextUtils.equals(content_type, "gift/list");
    }

    /**
     * True only when action is exactly "open_vip"; a null or different action gives false.
     */
    public boolean isOpenVip() {
        return TextUtils.equals(action, "open_vip");
    }

    /**
     * Kept as an int code rather than a boolean, so callers compare the value themselves.
     */
    public int getIs_payment() {
        return is_payment;
    }

    public void setIs_payment(int is_payment) {
        this.is_payment = is_payment;
    }

    public boolean isIs_guide() {
        return is_guide;
    }

    public void setIs_guide(boolean is_guide) {
        this.is_guide = is_guide;
    }

    public RedPacket getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(RedPacket red_packet) {
        this.red_packet = red_packet;
    }

    public RewardDetail getReward_detail() {
        return reward_detail;
    }

    public void setReward_detail(RewardDetail reward_detail) {
        this.reward_detail = reward_detail;
    }
}
