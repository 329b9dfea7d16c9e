/*
 * Describes one payment channel with an id, a name, a type, a diamond bonus kept as text and a
 * selected flag; isAlipay and isWeixin test type against fixed strings.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A way to pay (Alipay, WeChat...).
 */
public class PaymentChannel extends CoreProtocol {
    private String id;
    private String name;
    /** "alipay" or "weixin" */
    private String type;
    private String give_diamond_amount;
    /**
     * A plain per-channel flag; setting it true on one channel does not clear it on the others in
     * a list.
     */
    private boolean is_selected;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getGive_diamond_amount() {
        return give_diamond_amount;
    }

    public void setGive_diamond_amount(String give_diamond_amount) {
        this.give_diamond_amount = give_diamond_amount;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }

    /**
     * Case-sensitive equals on the literal, so a null type yields false for both checks and
     * neither test throws.
     */
    public boolean isAlipay() {
        return "alipay".equals(type);
    }

    public boolean isWeixin() {
        return "weixin".equals(type);
    }
}
