/*
 * Holds the title and body of a user-online message; both strings stay null until set, and the
 * class does nothing beyond storing them.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Message that a user came online.
 */
public class UserOnline extends CoreProtocol {
    private String title;
    private String body;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
