/*
 * Represents one pushed message, whose model string decides which payload field counts. Each isX
 * method compares model with a fixed string. getMessages runs these checks and returns the
 * matching field as an Object, or null when model matches none. getDialog returns the first dialog
 * from the list. The class does not extend CoreProtocol and keeps its own error_code.
 */
package com.app.model.protocol.bean;

import android.text.TextUtils;

import com.app.model.dao.bean.ChatMsgDM;

import java.util.List;

public class MessageP {

    /**
     * Chooses the payload. The match is exact and case-sensitive, so "Chat" or a null model
     * matches no isX method.
     */
    private String model;
    private String report_url;
    /**
     * A long timestamp that stays 0 when never set.
     */
    private long now_at;
    private List<ChatMsgDM> chats;
    /**
     * One list serves both the dialog and flash models in getMessages; there is no separate flash
     * field.
     */
    private List<AgoraDialog> dialogs;
    private Notify notify;
    private AskGift ask_gift;
    private SystemGuide system_guide;
    private InterAction interaction;
    private Gift gift;
    private Tease perform;
    private DiamondOrder order;
    private Operation operation;
    private WaitUser wait_user;
    private WaitDialog wait_dialog;
    private SystemNotify system_notify;

    public SystemNotify getSystem_notify() {
        return system_notify;
    }

    public void setSystem_notify(SystemNotify system_notify) {
        this.system_notify = system_notify;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getReport_url() {
        return report_url;
    }

    public void setReport_url(String report_url) {
        this.report_url = report_url;
    }

    public long getNow_at() {
        return now_at;
    }

    public void setNow_at(long now_at) {
        this.now_at = now_at;
    }

    public List<ChatMsgDM> getChats() {
        return chats;
    }

    public void setChats(List<ChatMsgDM> chats) {
        this.chats = chats;
    }

    public List<AgoraDialog> getDialogs() {
        return dialogs;
    }

    public void setDialogs(List<AgoraDialog> dialogs) {
        this.dialogs = dialogs;
    }

    public Notify getNotify() {
        return notify;
    }

    public void setNotify(Notify notify) {
        this.notify = notify;
    }

    public AskGift getAsk_gift() {
        return ask_gift;
    }

    public void setAsk_gift(AskGift ask_gift) {
        this.ask_gift = ask_gift;
    }

    public SystemGuide getSystem_guide() {
        return system_guide;
    }

    public void setSystem_guide(SystemGuide system_guide) {
        this.system_guide = system_guide;
    }

    public InterAction getInteraction() {
        return interaction;
    }

    public void setInteraction(InterAction interaction) {
        this.interaction = interaction;
    }

    public Gift getGift() {
        return gift;
    }

    public void setGift(Gift gift) {
        this.gift = gift;
    }

    public Tease getPerform() {
        return perform;
    }

    public void setPerform(Tease perform) {
        this.perform = perform;
    }

    public Operation getOperation() {
        return operation;
    }

    public void setOperation(Operation operation) {
        this.operation = operation;
    }

    public WaitUser getWait_user() {
        return wait_user;
    }

    public void setWait_user(WaitUser wait_user) {
        this.wait_user = wait_user;
    }

    public WaitDialog getWait_dialog() {
        return wait_dialog;
    }

    public void setWait_dialog(WaitDialog wait_dialog) {
        this.wait_dialog = wait_dialog;
    }

    /**
     * True only for model exactly "chat". The other isX methods follow the same pattern, each with
     * its own string.
     */
    public boolean isChat() {
        return TextUtils.equals("chat", model);
    }

    public boolean isDialog() {
        return TextUtils.equals("dialog", model);
    }

    public boolean isFlash() {
        return TextUtils.equals("flash", model);
    }

    public boolean isNotify() {
        return TextUtils.equals("notify", model);
    }

    public boolean isAskGift() {
        return TextUtils.equals("ask_gift", model);
    }

    //系统引导
    public boolean isSystemGuide() {
        return TextUtils.equals("system_guide", model);
    }

    public boolean isInterAction() {
        return TextUtils.equals("interaction", model);
    }

    public boolean isGift() {
        return TextUtils.equals("gift", model);
    }

    public boolean isPerform() {
        return TextUtils.equals("perform", model);
    }

    public DiamondOrder getOrder() {
        return order;
    }

    public void setOrder(DiamondOrder order) {
        this.order = order;
    }

    public boolean isOrder() {
        return TextUtils.equals("order", model);
    }

    public boolean isOperation() {
        return TextUtils.equals("operation", model);
    }

    public boolean isWaitUser() {
        return TextUtils.equals("wait_user", model);
    }

    public boolean isWaitDialog() {
        return TextUtils.equals("wait_dialog", model);
    }

    /**
     * Returns the first element, or null when the list is null or empty; any later dialogs are
     * ignored here.
     */
    public AgoraDialog getDialog() {
        if (dialogs != null && dialogs.size() > 0)
            return dialogs.get(0);
        else
            return null;
    }

    /**
     * The caller must cast the result to suit the model. For example, "chat" gives the
     * List<ChatMsgDM> and "notify" gives the Notify. Each branch tests a different string, so at
     * most one matches and the order of checks does not change the result. An unknown model gives
     * null, and so does a matching branch whose field was never set.
     */
    public Object getMessages() {
        if (isChat()) {
            return chats;
        } else if (isDialog()) {
            return dialogs;
        } else if (isNotify()) {
            return notify;
        } else if (isFlash()) {
            // The flash model returns the same dialogs list as the dialog model.
            return dialogs;
        } else if (isAskGift()) {
            return ask_gift;
        } else if (isSystemGuide()) {
            return system_guide;
        } else if (isInterAction()) {
            return interaction;
        } else if (isGift()) {
            return gift;
        } else if (isPerform()) {
            return perform;
        } else if (isOrder()) {
            return order;
        } else if (isOperation()) {
            return operation;
        } else if (isWaitUser()) {
            return wait_user;
        } else if (isWaitDialog()) {
            return wait_dialog;
        } else if (isSystemNotify()) {
            return system_notify;
        }
        return null;
    }

    public boolean isSystemNotify() {
        return TextUtils.equals("system_notify", model);
    }

    /**
     * An int that stays 0 when never set, and it is not consulted by getMessages.
     */
    private int error_code;

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }
}
