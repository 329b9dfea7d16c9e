/*
 * Holds one option a user can pick when rating a call: an id, a text, a level and a select flag.
 * select starts false and changes only through setSelect, so it can hold the screen's choice apart
 * from the server's data.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * One evaluation option shown after a call.
 */
public class CommentOption extends CoreProtocol {
    private String id;
    private String content;
    private int level;
    private boolean select;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
