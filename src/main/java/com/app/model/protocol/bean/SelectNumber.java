/*
 * Describes one selectable count option: a label, a number and whether it is the default choice.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class SelectNumber extends CoreProtocol {

    private String title;
    private int num;
    private boolean is_default;

    public SelectNumber() {
    }

    /**
     * Sets all three fields at once; the no-argument constructor leaves title null, num 0 and
     * is_default false.
     */
    public SelectNumber(String title, int num, boolean isDefault) {
        this.title = title;
        this.num = num;
        this.is_default = isDefault;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The boolean getter keeps the field name, hence isIs_default.
     */
    public boolean isIs_default() {
        return is_default;
    }

    public void setIs_default(boolean is_default) {
        this.is_default = is_default;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
