/*
 * Holds one recharge banner: a title, a description, an image url and a select flag.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A banner of the recharge page.
 */
public class RechargeBanner extends CoreProtocol {
    /**
     * Plain text, stored without checks.
     */
    private String title;
    private String description;
    private String image_url;
    /**
     * Read through isIs_select. A new banner starts false, and nothing here clears the flag on
     * other banners.
     */
    private boolean is_select;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public boolean isIs_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }
}
