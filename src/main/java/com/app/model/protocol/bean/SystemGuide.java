/*
 * Holds a guide push as an action string with a title, content and a count kept as text; it only
 * stores these values.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A system guide push (e.g. adolescent mode, chat reward).
 */
public class SystemGuide extends CoreProtocol {
    /**
     * No method here compares it; callers branch on it themselves.
     */
    private String action;
    private String title;
    private String content;
    /**
     * A string, so a missing count reads null rather than 0.
     */
    private String num;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }
}
