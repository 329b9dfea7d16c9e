package com.app.controller;

import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CallRecordListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Chat;

/**
 * Chat operations. Results arrive through RequestDataCallback, not as return values.
 */
public interface ChatController {
    void sendChatMessage(ChatMsgDM message, RequestDataCallback<Chat> callback);

    /**
     * loadCallRecords and deleteCallRecords take the current list and hand back a list of the same
     * type.
     */
    void loadCallRecords(CallRecordListP callRecordListP, RequestDataCallback<CallRecordListP> callback);

    void reportChat(String userId, RequestDataCallback<GeneralResultP> callback);

    void sendChatReply(String messageId, String replyId, String content, RequestDataCallback<GeneralResultP> callback);

    /**
     * refresh selects reloading over using what is already loaded.
     */
    void loadChat(String userId, boolean refresh, RequestDataCallback<Chat> callback);

    void deleteCallRecords(CallRecordListP records, RequestDataCallback<CallRecordListP> callback);

    /**
     * blockChat and unblockChat take the same user id.
     */
    void blockChat(String userId, RequestDataCallback<GeneralResultP> callback);

    void unblockChat(String userId, RequestDataCallback<GeneralResultP> callback);

    void fetchChat(String type, RequestDataCallback<Chat> callback);

    // ---- names the screens use --------------------------------------------------------------------

    default void sendChat(ChatMsgDM message, RequestDataCallback<Chat> callback) {
        sendChatMessage(message, callback);
    }

    /**
     * Read receipt up to the message messageId.
     */
    default void readReceipt(String messageId, RequestDataCallback<GeneralResultP> callback) {
        reportChat(messageId, callback);
    }

    /**
     * Tells the chat partner userId that this user started ("1") or stopped ("0") an input of the
     * given type ("text", "audio", "image", "gift"...).
     */
    default void sendInputStatus(String userId, String status, String type, RequestDataCallback<GeneralResultP> callback) {
        sendChatReply(userId, status, type, callback);
    }

    default void recall(String messageId, RequestDataCallback<Chat> callback) {
        fetchChat(messageId, callback);
    }

    /**
     * Pays to see the private image or video of a message.
     */
    default void unlockMedia(String messageId, boolean isPrivate, RequestDataCallback<Chat> callback) {
        loadChat(messageId, isPrivate, callback);
    }

    /**
     * Calls an api path the message channel names.
     */
    default void request(String api, RequestDataCallback<GeneralResultP> callback) {
        unblockChat(api, callback);
    }
}
