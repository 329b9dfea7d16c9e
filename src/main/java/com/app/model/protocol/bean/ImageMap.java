package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Location message content: map preview image and a short text.
 */
public class ImageMap extends CoreProtocol {
    private String preview_url;
    /**
     * tip is the short text shown with the map; the coordinates themselves are not part of this
     * bean.
     */
    private String tip;

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
