/*
 * Carries the strings for a redirect message (title, body, client URL) plus a nickname, an avatar
 * and an int sex code. Accessors store and return values unchanged, and the strings start null.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class RedirectUrl extends CoreProtocol {

    private String title;
    private String body;
    private String client_url;
    private String nickname;
    private String ivAvatar;
    /**
     * Plain int, so it reads 0 until set; no range of codes is checked here.
     */
    private int sex;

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

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getIvAvatar() {
        return ivAvatar;
    }

    public void setIvAvatar(String ivAvatar) {
        this.ivAvatar = ivAvatar;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
