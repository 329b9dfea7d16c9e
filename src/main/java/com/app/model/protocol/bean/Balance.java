/*
 * Holds one balance as a type string and an amount string. isDiamond and isChat_coin compare type
 * ignoring case, so "DIAMOND" also counts, and a null type makes both false.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * One balance of the user (diamonds or chat coins).
 */
public class Balance extends CoreProtocol {
    private String type;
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

    public boolean isDiamond() {
        return "diamond".equalsIgnoreCase(type);
    }

    public boolean isChat_coin() {
        return "chat_coin".equalsIgnoreCase(type);
    }
}
