/*
 * Holds a user's settings and service state. These cover the stranger-message and online-alert
 * switches, the chat assistant and its text, the video cover status with its URLs, and the perform
 * service switch. They also cover the per-call audio and video switches, the contact view status,
 * and the diamond prices for video and chat. Switches and statuses are int codes. Only
 * chat_assistant has a boolean helper, isAssistanyOpen, which treats any non-zero value as on.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.CoreProtocol;

public class Property extends CoreProtocol {

    /**
     * 是否屏蔽陌生人消息
     */
    private int only_vip_chat;
    /**
     * 是否接收在线状态提醒
     */
    private int receive_online_notify;
    /**
     * 是否开启聊天小秘书
     */
    private int chat_assistant;
    /**
     * 聊天小秘书文案
     */
    private String chat_assistant_text;
    /**
     * 视频封面状态
     */
    private int cover_video_status;
    /**
     * 视频封面状态文案
     */
    private String cover_video_status_text;
    /**
     * 视频地址
     */
    private String cover_video_url;
    /**
     * 视频封面
     */
    private String cover_video_image_url;
    /**
     * 扮演服务总开关
     */
    private int perform_status;
    /**
     * 服务总开关文案
     */
    private String perform_status_text;
    /**
     * 开启单次语音通话
     */
    private int dialog_audio_status;
    /**
     * 开启单次视频通话
     */
    private int dialog_video_status;
    /**
     * 查看联系方式状态
     */
    private int view_contact_status;
    /**
     * 视频每分钟钻石价格
     */
    private int video_price_diamond_per_minute;
    /**
     * 聊天价格
     */
    private int chat_price_diamond;

    /**
     * A whole number of diamonds per minute, so fractional prices cannot be held.
     */
    public int getVideo_price_diamond_per_minute() {
        return video_price_diamond_per_minute;
    }

    public void setVideo_price_diamond_per_minute(int video_price_diamond_per_minute) {
        this.video_price_diamond_per_minute = video_price_diamond_per_minute;
    }

    /**
     * A whole number of diamonds, defaulting to 0 when never set.
     */
    public int getChat_price_diamond() {
        return chat_price_diamond;
    }

    public void setChat_price_diamond(int chat_price_diamond) {
        this.chat_price_diamond = chat_price_diamond;
    }

    /**
     * Returned as a raw int with no boolean helper, so callers decide which codes mean on.
     */
    public int getOnly_vip_chat() {
        return only_vip_chat;
    }

    public void setOnly_vip_chat(int only_vip_chat) {
        this.only_vip_chat = only_vip_chat;
    }

    /**
     * An int code, like only_vip_chat, with no helper to turn it into a boolean.
     */
    public int getReceive_online_notify() {
        return receive_online_notify;
    }

    public void setReceive_online_notify(int receive_online_notify) {
        this.receive_online_notify = receive_online_notify;
    }

    public int getChat_assistant() {
        return chat_assistant;
    }

    public void setChat_assistant(int chat_assistant) {
        this.chat_assistant = chat_assistant;
    }

    public String getChat_assistant_text() {
        return chat_assistant_text;
    }

    public void setChat_assistant_text(String chat_assistant_text) {
        this.chat_assistant_text = chat_assistant_text;
    }

    /**
     * Any non-zero value counts as open: 1 gives true, 0 gives false, and codes such as 2 or -1
     * also give true.
     */
    public boolean isAssistanyOpen() {
        return chat_assistant == 0 ? false : true;
    }

    /**
     * The meaning of the codes is not defined here; cover_video_status_text carries the wording to
     * display.
     */
    public int getCover_video_status() {
        return cover_video_status;
    }

    public void setCover_video_status(int cover_video_status) {
        this.cover_video_status = cover_video_status;
    }

    public String getCover_video_status_text() {
        return cover_video_status_text;
    }

    public void setCover_video_status_text(String cover_video_status_text) {
        this.cover_video_status_text = cover_video_status_text;
    }

    public String getCover_video_url() {
        return cover_video_url;
    }

    public void setCover_video_url(String cover_video_url) {
        this.cover_video_url = cover_video_url;
    }

    public String getCover_video_image_url() {
        return cover_video_image_url;
    }

    public void setCover_video_image_url(String cover_video_image_url) {
        this.cover_video_image_url = cover_video_image_url;
    }

    public String getPerform_status_text() {
        return perform_status_text;
    }

    public void setPerform_status_text(String perform_status_text) {
        this.perform_status_text = perform_status_text;
    }

    /**
     * An int code paired with perform_status_text for display, and this class holds no mapping
     * between them.
     */
    public int getPerform_status() {
        return perform_status;
    }

    public void setPerform_status(int perform_status) {
        this.perform_status = perform_status;
    }

    /**
     * An int code with no boolean helper; the same holds for dialog_video_status below.
     */
    public int getDialog_audio_status() {
        return dialog_audio_status;
    }

    public void setDialog_audio_status(int dialog_audio_status) {
        this.dialog_audio_status = dialog_audio_status;
    }

    public int getDialog_video_status() {
        return dialog_video_status;
    }

    public void setDialog_video_status(int dialog_video_status) {
        this.dialog_video_status = dialog_video_status;
    }

    /**
     * An int code that stays 0 when never set; callers interpret its values themselves.
     */
    public int getView_contact_status() {
        return view_contact_status;
    }

    public void setView_contact_status(int view_contact_status) {
        this.view_contact_status = view_contact_status;

    }
}
