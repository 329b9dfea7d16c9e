package com.braletia.chatinput.model;

/**
 * One emoticon of the emoticon config: key is the text that stands for it in a message (e.g.
 * "[smile]"), path the image file relative to the emoticon assets.
 */
public class Emoticon {
    private String id;
    private String key;
    private String path;

    /**
     * Values are stored as given and never change afterwards; the class has no setters.
     */
    public Emoticon(String id, String key, String path) {
        this.id = id;
        this.key = key;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getPath() {
        return path;
    }
}
