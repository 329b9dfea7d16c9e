package com.app.model.form;

/**
 * Parameters of the web page screen: the address to load and an optional title.
 */
public class WebForm extends Form {
    private static final long serialVersionUID = 1L;

    private String url;
    private String title;

    public WebForm() {
    }

    /**
     * The title stays null; set it with setTitle when the page needs one.
     */
    public WebForm(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
