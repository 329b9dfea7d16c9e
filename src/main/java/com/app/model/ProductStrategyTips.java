package com.app.model;

import java.io.Serializable;

/**
 * The "tips" block of the startup configuration (AuthVersion): texts the server supplies for
 * screens, e.g. the search box hint.
 */
public class ProductStrategyTips implements Serializable {
    /**
     * Kept fixed so serialized copies still read back; change it only when the fields change
     * incompatibly.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Hint shown in the user-search box; empty keeps the layout's own hint.
     */
    private String search_tip;

    public String getSearch_tip() {
        return search_tip;
    }

    public void setSearch_tip(String search_tip) {
        this.search_tip = search_tip;
    }
}
