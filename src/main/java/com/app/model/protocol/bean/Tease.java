/*
 * Describes one tease item: an id, names and texts, a diamond cost as a string, three media urls,
 * a dialog id and an is_set flag. It only stores values, and no method here derives one field from
 * another.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A tease (performance) that can be sent during a call.
 */
public class Tease extends CoreProtocol {
    private String id;
    private String name;
    private String title;
    private String content;
    /**
     * Kept as text; callers parse it before any arithmetic, and a non-numeric value passes through
     * unchanged.
     */
    private String diamond;
    private String image_url;
    /**
     * A separate url from image_url; the two are set independently and neither falls back to the
     * other.
     */
    private String perform_image_url;
    /**
     * Stored as given and not checked for format here.
     */
    private String svga_url;
    /**
     * Only a string link to a dialog; nothing here looks the dialog up.
     */
    private String dialog_id;
    /**
     * Read through isIs_set; defaults to false on a new instance.
     */
    private boolean is_set;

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

    public String getDiamond() {
        return diamond;
    }

    public void setDiamond(String diamond) {
        this.diamond = diamond;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getPerform_image_url() {
        return perform_image_url;
    }

    public void setPerform_image_url(String perform_image_url) {
        this.perform_image_url = perform_image_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    public String getDialog_id() {
        return dialog_id;
    }

    public void setDialog_id(String dialog_id) {
        this.dialog_id = dialog_id;
    }

    public boolean isIs_set() {
        return is_set;
    }

    public void setIs_set(boolean is_set) {
        this.is_set = is_set;
    }
}
