/*
 * Pairs a title with a url string and stores both as given.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * One document link (title and url).
 */
public class ProtocolUrlB extends CoreProtocol {
    private String title;
    /**
     * Not parsed or validated here; any text is accepted.
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
