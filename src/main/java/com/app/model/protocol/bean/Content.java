/*
 * Wraps the text of one message in a single content field with a plain getter and setter.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Text message content.
 */
public class Content extends CoreProtocol {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
