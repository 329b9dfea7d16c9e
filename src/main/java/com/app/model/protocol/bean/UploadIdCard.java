/*
 * Holds identity-card verification data: an auth status code, its text, front and handheld photo
 * URLs and a description, each passed through unchanged by its accessors.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class UploadIdCard extends CoreProtocol {

    /**
     * Starting at -1 rather than Java's int default of 0 lets an object whose auth was never
     * assigned be told apart from one set to 0.
     */
    private int auth = -1; // -1:默认
    private String auth_text; // 认证文本
    private String face_image_url; // 正面照片
    private String hold_face_image_url; // 手持照片
    private String description; // 说明文字

    public String getHold_face_image_url() {
        return hold_face_image_url;
    }

    public void setHold_face_image_url(String hold_face_image_url) {
        this.hold_face_image_url = hold_face_image_url;
    }

    public String getFace_image_url() {
        return face_image_url;
    }

    public void setFace_image_url(String face_image_url) {
        this.face_image_url = face_image_url;
    }

    public int getAuth() {
        return auth;
    }

    public void setAuth(int auth) {
        this.auth = auth;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getAuth_text() {
        return auth_text;
    }

    public void setAuth_text(String auth_text) {
        this.auth_text = auth_text;
    }
}
