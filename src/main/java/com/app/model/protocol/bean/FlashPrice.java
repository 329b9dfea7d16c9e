/*
 * Holds one price choice: the value as a string, its display text, a title and an is_selected
 * flag. is_selected changes only through setIs_selected. price is a string, so it must be parsed
 * before prices are compared.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * One price option of the flash chat.
 */
public class FlashPrice extends CoreProtocol {
    private String price;
    private String price_text;
    private String title;
    private boolean is_selected;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPrice_text() {
        return price_text;
    }

    public void setPrice_text(String price_text) {
        this.price_text = price_text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isIs_selected() {
        return is_selected;
    }

    public void setIs_selected(boolean is_selected) {
        this.is_selected = is_selected;
    }
}
