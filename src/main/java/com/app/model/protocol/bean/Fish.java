package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * An advertisement slot: an image or a web page (content) and the url opened on click (action).
 */
public class Fish extends CoreProtocol {
    private String type;
    private String content;
    private String action;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isImage() {
        // Exact, case-sensitive match; any other type, including null, counts as not an image.
        return "image".equals(type);
    }
}
