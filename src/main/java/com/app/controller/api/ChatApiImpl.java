package com.app.controller.api;

import android.text.TextUtils;

import com.app.controller.ChatController;
import com.app.model.BaseConst;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.CoreListProtocol;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ChatController against the chats and dialogs endpoints, with a lazily created
 * singleton that is not synchronized, as in the other API classes.
 */
public class ChatApiImpl implements ChatController {

    private static ChatController instance;

    protected ChatApiImpl() {
    }

    public static ChatController getInstance() {
        if (instance == null) {
            instance = new ChatApiImpl();
        }
        return instance;
    }

    /**
     * Sends a message to the user of its one-to-one chat (the negated group id); the local row
     * id, sent as message_id, lets the echo of the message be matched to the stored row.
     */
    @Override
    public void sendChatMessage(ChatMsgDM message, RequestDataCallback<Chat> callback) {
        String url = RuntimeData.getInstance().getURL(BaseConst.API_CHATS_CREATE);
        List<NameValuePair> p = new ArrayList<>();
        // Math.abs takes the id whichever sign it is stored with, so -42 and 42 both send
        // receiver_id 42.
        p.add(new NameValuePair("receiver_id", String.valueOf(Math.abs(message.getGroupId()))));
        p.add(new NameValuePair("content_type", message.getContent_type()));
        // A null content is sent as an empty string, so the content field is always in the
        // request.
        p.add(new NameValuePair("content", message.getContent() == null ? "" : message.getContent()));
        // Rows without a local id send no message_id, and their echo cannot be matched to a stored
        // row.
        if (message.getLocalId() != null) {
            p.add(new NameValuePair("message_id", String.valueOf(message.getLocalId())));
        }
        HTTPCaller.Instance().post(Chat.class, url, p, callback);
    }

    /**
     * The next page of the call history.
     */
    @Override
    public void loadCallRecords(CallRecordListP records, RequestDataCallback<CallRecordListP> callback) {
        // Page 1 is asked for unless records and its dialogs list both exist; see nextPage for the
        // step after that.
        String url = RuntimeData.getInstance().getURL(BaseConst.API_DIALOGS_HISTORIES) + "?page=" + nextPage(records, records != null && records.getDialogs() != null);
        HTTPCaller.Instance().get(CallRecordListP.class, url, callback);
    }

    /**
     * The next page of the missed calls.
     */
    @Override
    public void deleteCallRecords(CallRecordListP records, RequestDataCallback<CallRecordListP> callback) {
        // The same paging as the full history, with the list filtered to missed calls.
        String url = RuntimeData.getInstance().getURL(BaseConst.API_DIALOGS_HISTORIES) + "?type=missed&page=" + nextPage(records, records != null && records.getDialogs() != null);
        HTTPCaller.Instance().get(CallRecordListP.class, url, callback);
    }

    /**
     * Tells the server that the messages up to messageId were read.
     */
    @Override
    public void reportChat(String messageId, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(BaseConst.API_CHATS_READ_RECEIPT);
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("id", messageId));
        HTTPCaller.Instance().post(GeneralResultP.class, url, p, callback);
    }

    /**
     * Tells the chat partner userId that this user started ("1") or stopped ("0") an input of
     * the given type (see ChatPresenter.sendInputStarted / sendInputStopped).
     */
    @Override
    public void sendChatReply(String userId, String status, String type, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(BaseConst.API_CHATS_INPUT_STATUS);
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("receiver_id", userId));
        p.add(new NameValuePair("status", status));
        p.add(new NameValuePair("type", type));
        HTTPCaller.Instance().post(GeneralResultP.class, url, p, callback);
    }

    /**
     * Pays to see the private image or video of the message messageId.
     */
    @Override
    public void loadChat(String messageId, boolean isPrivate, RequestDataCallback<Chat> callback) {
        String url = RuntimeData.getInstance().getURL(BaseConst.API_CHATS_PAYMENT);
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("id", messageId));
        // The flag goes to the server as "1" or "0".
        p.add(new NameValuePair("is_private", isPrivate ? "1" : "0"));
        HTTPCaller.Instance().post(Chat.class, url, p, callback);
    }

    /**
     * Deletes the chat with userId from the chat list; an empty id deletes every chat.
     */
    @Override
    public void blockChat(String userId, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL(BaseConst.API_CHATS_DELETE);
        List<NameValuePair> p = new ArrayList<>();
        // A null id is sent as "", so it has the same effect as an empty one.
        p.add(new NameValuePair("user_id", userId == null ? "" : userId));
        HTTPCaller.Instance().post(GeneralResultP.class, url, p, callback);
    }

    /**
     * Calls an api path or address the message channel names.
     */
    @Override
    public void unblockChat(String api, RequestDataCallback<GeneralResultP> callback) {
        // The path goes through getURL like every other request here, and the call is a GET with
        // no parameters.
        HTTPCaller.Instance().get(GeneralResultP.class, RuntimeData.getInstance().getURL(api), callback);
    }

    /**
     * Recalls the message messageId.
     */
    @Override
    public void fetchChat(String messageId, RequestDataCallback<Chat> callback) {
        String url = RuntimeData.getInstance().getURL(BaseConst.API_CHATS_RECALL);
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("id", messageId));
        HTTPCaller.Instance().post(Chat.class, url, p, callback);
    }

    /**
     * Page 1 for a first load, else the page after the current one, capped at the last page (the
     * rule of the other list loaders).
     */
    private static int nextPage(CoreListProtocol p, boolean hasItems) {
        int page = 1;
        // A current page of 0 counts as a first load, just as when there are no items.
        if (p != null && hasItems && p.getCurrent_page() != 0) {
            page = p.getCurrent_page() + 1;
            // For example, current 2 of 5 gives 3, current 4 of 5 gives 5, and current 5 of 5
            // stays at 5 instead of 6.
            if (page >= p.getTotal_page()) {
                page = p.getTotal_page();
            }
        }
        return page;
    }
}
