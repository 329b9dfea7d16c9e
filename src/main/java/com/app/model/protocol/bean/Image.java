/*
 * Holds the urls and size of one image message with plain accessors. preview_url and big_url are
 * separate from file_oss_url, so setting the OSS url after an upload leaves the other two
 * unchanged. size is one string, so width and height must be split out of it; "640x480", for
 * example, gives 640 and 480.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * Image message content: preview and full-size urls (local paths before upload), OSS url and "WIDTHxHEIGHT" size.
 */
public class Image extends CoreProtocol {
    private String preview_url;
    private String big_url;
    private String file_oss_url;
    private String size;

    public String getPreview_url() {
        return preview_url;
    }

    public void setPreview_url(String preview_url) {
        this.preview_url = preview_url;
    }

    public String getBig_url() {
        return big_url;
    }

    public void setBig_url(String big_url) {
        this.big_url = big_url;
    }

    public String getFile_oss_url() {
        return file_oss_url;
    }

    public void setFile_oss_url(String file_oss_url) {
        this.file_oss_url = file_oss_url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
