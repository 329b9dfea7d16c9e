package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * One balance item of the user (diamond or chat coin).
 */
public class UserItem extends CoreProtocol {
    /** "DIAMOND" or "CHAT_COIN" */
    private String type;
    /**
     * amount is text. Parse it before any arithmetic.
     */
    private String amount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    /**
     * Case-sensitive: "diamond" or a null type gives false.
     */
    public boolean isDiamond() {
        return "DIAMOND".equals(type);
    }
}
