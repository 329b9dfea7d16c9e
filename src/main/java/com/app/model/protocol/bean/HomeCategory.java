package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * One tab of the home page and the url of its user list.
 */
public class HomeCategory extends CoreProtocol {
    private String id;
    private String name;
    private String url;
    /** "audio" for voice-chat lists */
    private String type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAudio() {
        // The constant-first equals returns false on a null type instead of throwing, and the
        // match is case-sensitive, so "Audio" is not audio.
        return "audio".equals(type);
    }
}
