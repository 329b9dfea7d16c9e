/*
 * Carries a guide title, how long to show it, how long to wait between showings, and a type
 * string, all with plain accessors.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class GuideShow extends CoreProtocol {

    /**
     * "title":"开场白文案", "show_time":"显示时长秒", "delay_time":"间隔时长秒",
     */
    private String title;
    /**
     * An int that stays 0 when never set, and nothing here checks for negative values.
     */
    private int show_time;
    private int delay_time;
    /**
     * Free text; no type constants are defined in this class.
     */
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getDelay_time() {
        return delay_time;
    }

    public void setDelay_time(int delay_time) {
        this.delay_time = delay_time;
    }

    public int getShow_time() {
        return show_time;
    }

    public void setShow_time(int show_time) {
        this.show_time = show_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
