package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * One entry of the chat list menu (e.g. "visitor"), with its subtitle and count of new items.
 */
public class Menu extends CoreProtocol {
    private String type;
    private String sub_title;
    /**
     * tip_num reads as 0 when the key is absent, which looks the same as no new items.
     */
    private int tip_num;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSub_title() {
        return sub_title;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public int getTip_num() {
        return tip_num;
    }

    public void setTip_num(int tip_num) {
        this.tip_num = tip_num;
    }
}
