/*
 * Holds one gift as shown in the panel or carried by a message: names, image and animation urls,
 * prices, counts and flags, plus its sender and receiver. The price appears twice, as the diamond
 * string and the int price, and nothing here keeps the two equal. setReceiver is overloaded: the
 * User form is the bean setter, and the ChatUserDM form wraps a local chat user in a new User. The
 * ChatUserDM form is marked so that fastjson skips it when reading JSON.
 */
package com.app.model.protocol.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.app.model.dao.bean.ChatUserDM;
import com.app.model.protocol.CoreProtocol;

/**
 * A gift (or prop) in the gift panel, or one sent/received in a message.
 */
public class Gift extends CoreProtocol {
    private String id;
    private String name;
    private String image_url;
    private String animation_url;
    private String svga_url;
    private String tag_url;
    private String gift_type;
    private String unit_text;
    /**
     * The AskGift chat constructor copies this string into its amount, so changing this field's
     * type affects that constructor too.
     */
    private String diamond;
    private String content;
    private String tip;
    private String desc;
    private String push_type;
    private int price;
    /**
     * num and max_amount are plain ints, and no setter checks num against max_amount or rejects
     * zero or negative values.
     */
    private int num;
    private int max_amount;
    private int highlight;
    /** 1: the server's quota flag is set */
    private int is_quota;
    /** seconds */
    private long created_at;
    /**
     * Panel selection state that changes only through setSelect.
     */
    private boolean select;
    /**
     * sender is a local-database chat user while receiver is a protocol User, so the two sides of
     * a gift use different types.
     */
    private ChatUserDM sender;
    private User receiver;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getAnimation_url() {
        return animation_url;
    }

    public void setAnimation_url(String animation_url) {
        this.animation_url = animation_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public String getTag_url() {
        return tag_url;
    }

    public void setTag_url(String tag_url) {
        this.tag_url = tag_url;
    }

    public String getGift_type() {
        return gift_type;
    }

    public void setGift_type(String gift_type) {
        this.gift_type = gift_type;
    }

    public String getUnit_text() {
        return unit_text;
    }

    public void setUnit_text(String unit_text) {
        this.unit_text = unit_text;
    }

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPush_type() {
        return push_type;
    }

    public void setPush_type(String push_type) {
        this.push_type = push_type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getMax_amount() {
        return max_amount;
    }

    public void setMax_amount(int max_amount) {
        this.max_amount = max_amount;
    }

    public int getHighlight() {
        return highlight;
    }

    public void setHighlight(int highlight) {
        this.highlight = highlight;
    }

    public int getIs_quota() {
        return is_quota;
    }

    public void setIs_quota(int is_quota) {
        this.is_quota = is_quota;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public ChatUserDM getSender() {
        return sender;
    }

    public void setSender(ChatUserDM sender) {
        this.sender = sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    /**
     * Sets the receiver from a chat user of the local database.
     */
    @JSONField(deserialize = false)
    public void setReceiver(ChatUserDM chatUser) {
        // A null chat user sets receiver to null; any other value builds a new User from it on
        // each call.
        this.receiver = chatUser == null ? null : new User(chatUser);
    }
}
