/*
 * Holds one gift panel tab: a type key, a title and an is_remind flag, each with a plain getter
 * and setter. The flag's getter is isIs_remind because the bean name keeps the is_ prefix.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * One tab of the gift panel.
 */
public class GiftType extends CoreProtocol {
    private String type;
    private String title;
    private boolean is_remind;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIs_remind() {
        return is_remind;
    }

    public void setIs_remind(boolean is_remind) {
        this.is_remind = is_remind;
    }
}
