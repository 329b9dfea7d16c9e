/*
 * Holds one row of the call history as filled by setters. It keeps who called whom as two User
 * objects and the call's kind, length and start time. It also keeps the other side's online state
 * as a code plus its display text, and isAudio is its only derived value.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * One entry of the call history.
 */
public class CallRecord extends CoreProtocol {
    private String id;
    /** "audio" or "video" */
    private String type;
    private String description;
    private String tip;
    /** seconds */
    private long duration;
    /** seconds */
    private long created_at;
    /**
     * This numeric status and online_status_text are set separately, and nothing here keeps them
     * in step.
     */
    private int online_status;
    private String online_status_text;
    /**
     * sender and receiver stay null until set, and nothing here tells which of them is the current
     * user.
     */
    private User sender;
    private User receiver;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getOnline_status() {
        return online_status;
    }

    public void setOnline_status(int online_status) {
        this.online_status = online_status;
    }

    public String getOnline_status_text() {
        return online_status_text;
    }

    public void setOnline_status_text(String online_status_text) {
        this.online_status_text = online_status_text;
    }

    public User getSender() {
        return sender;
    }

    public void setSender(User sender) {
        this.sender = sender;
    }

    public User getReceiver() {
        return receiver;
    }

    public void setReceiver(User receiver) {
        this.receiver = receiver;
    }

    /**
     * Matches the exact, case-sensitive string "audio", so "Audio", "video", null or any other
     * value gives false.
     */
    public boolean isAudio() {
        return "audio".equals(type);
    }
}
