/*
 * Push message that fastjson fills through its setters, each property bound to the JSON key of the
 * same snake_case name; the error fields come from CoreProtocol.
 */
package com.app.model.protocol;

/**
 * A push notification: title, body and the in-app url it opens.
 */
public class MsgP extends CoreProtocol {
    private String title;
    private String body;
    /**
     * Kept exactly as the server sends it; nothing here checks or opens it.
     */
    private String client_url;
    private String app_push_id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }

    public String getApp_push_id() {
        return app_push_id;
    }

    public void setApp_push_id(String app_push_id) {
        this.app_push_id = app_push_id;
    }
}
