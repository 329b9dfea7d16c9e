/*
 * Carries a red packet message: its id, the chat it belongs to, the sender's nickname and avatar,
 * content, a tip, and a status given both as an int and as text.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

/**
 * A red packet message; status 3 means taken.
 */
public class RedPacket extends CoreProtocol {
    private String id;
    /**
     * Links the packet to a chat by id only; nothing here checks that the chat exists.
     */
    private String chat_id;
    private String nickname;
    private String avatar_url;
    private String content;
    private String tip;
    /**
     * Kept beside the numeric status; setting either one leaves the other as it was, so the two
     * can disagree.
     */
    private String status_text;
    /**
     * A new instance reads 0 here; nothing in this class checks the value or maps it to text.
     */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
