/*
 * Holds a recharge push as a status string, a description and the user's Balance. status is a
 * String, so the paid value "1" must be compared as text; the int 1 would not match.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Push about a diamond recharge order; status "1" means paid.
 */
public class DiamondOrder extends CoreProtocol {
    private String status;
    private String description;
    private Balance balance;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Balance getBalance() {
        return balance;
    }

    public void setBalance(Balance balance) {
        this.balance = balance;
    }
}
