/*
 * Describes one recharge product. Price, quantity, bonuses and daily average are all kept as
 * strings, so any arithmetic needs parsing by the caller. Only is_selected is boolean, and nothing
 * here validates the fields or links them to each other.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A recharge product.
 */
public class Product extends CoreProtocol {
    private String id;
    private String name;
    /**
     * Text, not a number; an empty or non-numeric value reaches callers unchanged.
     */
    private String amount;
    private String num;
    private String give_chat_coin_amount;
    private String give_diamond_amount;
    /**
     * Stored as received; nothing here derives it from amount or num.
     */
    private String average_amount_per_day;
    /**
     * Independent per product; nothing keeps just one product selected in a list.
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getGive_chat_coin_amount() {
        return give_chat_coin_amount;
    }

    public void setGive_chat_coin_amount(String give_chat_coin_amount) {
        this.give_chat_coin_amount = give_chat_coin_amount;
    }

    public String getGive_diamond_amount() {
        return give_diamond_amount;
    }

    public void setGive_diamond_amount(String give_diamond_amount) {
        this.give_diamond_amount = give_diamond_amount;
    }

    public String getAverage_amount_per_day() {
        return average_amount_per_day;
    }

    public void setAverage_amount_per_day(String average_amount_per_day) {
        this.average_amount_per_day = average_amount_per_day;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
