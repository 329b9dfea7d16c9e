/*
 * Holds one album entry (an image or a video) with its id, several URLs, two type strings, a
 * selection flag and an access level. Unlike the other beans in this package it implements
 * Serializable directly instead of extending CoreProtocol. isVideo decides the media kind from
 * imageType, and file_auth records whether the file may be opened.
 */
package com.app.model.protocol.bean;

import java.io.Serializable;

public class Album implements Serializable {
    /**
     * 相册类型
     */
    private String album_type;
    private String id;
    private String image_url;
    private String small_url;

    /**
     * 动态化封面图
     */
    private String dynamic_image_url;

    private String file_url;

    private String imageType;

    /**
     * Defaults to false and changes only through setSelected.
     */
    private boolean selected;

    /**
     * 图片文件是否允许访问 默认-1不允许 1允许
     * >0 can visit
     */
    private int file_auth = -1;

    public Album() {
    }

    /**
     * Sets only image_url. Every other field keeps its default, so file_auth is -1 and selected is
     * false.
     */
    public Album(String image_url) {
        super();
        this.image_url = image_url;
    }

    public String getAlbum_type() {
        return album_type;
    }

    public void setAlbum_type(String album_type) {
        this.album_type = album_type;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public int getFile_auth() {
        return file_auth;
    }

    public void setFile_auth(int file_auth) {
        this.file_auth = file_auth;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Returns true only when imageType is exactly "video". A null imageType or any other value,
     * such as "image", gives false.
     */
    public boolean isVideo() {
        if ("video".equals(imageType)) {
            return true;
        }
        return false;
    }

    public String getFile_url() {
        return file_url;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public String getSmall_url() {
        return small_url;
    }

    public void setSmall_url(String small_url) {
        this.small_url = small_url;
    }

    public String getDynamic_image_url() {
        return dynamic_image_url;
    }

    public void setDynamic_image_url(String dynamic_image_url) {
        this.dynamic_image_url = dynamic_image_url;
    }
}
