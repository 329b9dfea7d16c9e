/*
 * Holds a notice push as two strings, action and num, with no logic.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A system notice push (e.g. remaining flash chats).
 */
public class SystemNotify extends CoreProtocol {
    private String action;
    /**
     * Text, so callers must parse it before comparing counts.
     */
    private String num;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
