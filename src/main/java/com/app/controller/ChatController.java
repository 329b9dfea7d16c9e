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
}
