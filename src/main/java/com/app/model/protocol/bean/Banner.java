/*
 * Protocol object for one banner, holding its id, image URL, redirect URL and svga URL, with plain
 * accessors.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class Banner extends CoreProtocol {
    private String id;
    private String image_url;
    private String redirect_url;
    private String svga_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSvga_url() {
        return svga_url;
    }

    public void setSvga_url(String svga_url) {
        this.svga_url = svga_url;
    }

    /**
     * Overrides the CoreProtocol accessors, so any call through a CoreProtocol reference reads and
     * writes this class's own redirect_url field.
     */
    @Override
    public String getRedirect_url() {
        return redirect_url;
    }

    @Override
    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
