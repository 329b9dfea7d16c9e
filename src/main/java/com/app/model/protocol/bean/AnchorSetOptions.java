/*
 * Holds eight boolean settings for an anchor: online_push, cover_video, assistant_message,
 * public_contact, set_weixin, set_qq, set_mobile and only_vip_chat. Each has a plain getter and
 * setter. No method combines or checks these options, so any dependency between them has to be
 * handled by the callers.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class AnchorSetOptions extends CoreProtocol {
    /**
     * All eight options are primitive booleans, so an option that was never set reads as false
     * rather than null.
     */
    private boolean online_push;
    private boolean cover_video;
    private boolean assistant_message;
    private boolean public_contact;
    private boolean set_weixin;
    private boolean set_qq;
    private boolean set_mobile;
    private boolean only_vip_chat;

    public boolean isOnline_push() {
        return online_push;
    }

    public void setOnline_push(boolean online_push) {
        this.online_push = online_push;
    }

    public boolean isCover_video() {
        return cover_video;
    }

    public void setCover_video(boolean cover_video) {
        this.cover_video = cover_video;
    }

    public boolean isAssistant_message() {
        return assistant_message;
    }

    public void setAssistant_message(boolean assistant_message) {
        this.assistant_message = assistant_message;
    }

    public boolean isPublic_contact() {
        return public_contact;
    }

    public void setPublic_contact(boolean public_contact) {
        this.public_contact = public_contact;
    }

    public boolean isSet_weixin() {
        return set_weixin;
    }

    public void setSet_weixin(boolean set_weixin) {
        this.set_weixin = set_weixin;
    }

    public boolean isSet_qq() {
        return set_qq;
    }

    public void setSet_qq(boolean set_qq) {
        this.set_qq = set_qq;
    }

    public boolean isSet_mobile() {
        return set_mobile;
    }

    public void setSet_mobile(boolean set_mobile) {
        this.set_mobile = set_mobile;
    }

    public boolean isOnly_vip_chat() {
        return only_vip_chat;
    }

    public void setOnly_vip_chat(boolean only_vip_chat) {
        this.only_vip_chat = only_vip_chat;
    }
}
