package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A pending call waiting to be answered.
 */
public class WaitDialog extends CoreProtocol {
    /**
     * The only field, and it stays null until set.
     */
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
