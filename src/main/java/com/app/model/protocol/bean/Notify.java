/*
 * Carries a pushed notice made of an action string and two texts, one general and one about
 * diamonds; it only stores them.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Push notice (e.g. diamonds running low).
 */
public class Notify extends CoreProtocol {
    /**
     * Not checked by any method here; callers compare it themselves.
     */
    private String action;
    private String description;
    private String diamond_description;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDiamond_description() {
        return diamond_description;
    }

    public void setDiamond_description(String diamond_description) {
        this.diamond_description = diamond_description;
    }
}
