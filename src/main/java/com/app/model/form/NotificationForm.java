package com.app.model.form;

/**
 * One status-bar notification. It travels back to NoticeMessageReceiver as the "param" extra, which
 * then opens client_url.
 */
public class NotificationForm extends Form {
    private static final long serialVersionUID = 1L;

    /** Notification id; posting again with the same id replaces the earlier notification. */
    private int id;
    /**
     * Every field must stay Serializable, because the whole form is put into an intent extra.
     */
    private String pushId;
    private String title;
    private String content;
    private String client_url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPushId() {
        return pushId;
    }

    public void setPushId(String pushId) {
        this.pushId = pushId;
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

    /**
     * The accessor names follow the field's underscore spelling.
     */
    public String getClient_url() {
        return client_url;
    }

    public void setClient_url(String client_url) {
        this.client_url = client_url;
    }
}
