/*
 * Requests around video calls and quick match: getting a call dialog by type, key, room or price,
 * closing a call, posting call details and actions, loading comment options and cancelling. The
 * default methods give screens other names and pass their arguments by position to the declared
 * requests. As a result, a caller's parameter names often don't match the parameter names that
 * receive them.
 */
package com.app.controller;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.Flash;

public interface FlashController {
    void saveFlashSetting(String key, String value);

    void requestFlash(RequestDataCallback<Flash> callback);

    void requestAgoraDialogWithType(String cpNo, String city, RequestDataCallback<AgoraDialog> callback);

    void requestAgoraByKey(String ext, RequestDataCallback<AgoraDialog> callback);

    void requestClose(String callId, String userId, RequestDataCallback<Close> callback);

    void requestAgoraDialogByRoom(String userId, String currentTime, String countryCode, RequestDataCallback<AgoraDialog> callback);

    void submitFlashDetail(String key, String phone, String cpNo, String genId, String city, String cpId, RequestDataCallback<GeneralResultP> callback);

    void submitFlashAction(String callId, String email, String content, int payAmount, RequestDataCallback<GeneralResultP> callback);

    void requestAgoraRoom(String incomplete, RequestDataCallback<AgoraDialog> callback);

    void requestCommentOptions(String userId, RequestDataCallback<CommentOptionListP> callback);

    void cancelFlash(String lineOneLabel, RequestDataCallback<GeneralResultP> callback);

    // ---- names the screens use for the requests above ---------------------------------------------

    /**
     * A quick-match call at the given price (see requestAgoraRoom).
     */
    default void requestFlashDialog(String price, RequestDataCallback<AgoraDialog> callback) {
        // price becomes requestAgoraRoom's only string argument.
        requestAgoraRoom(price, callback);
    }

    /**
     * Reports a click (key) on the call id (see saveFlashSetting).
     */
    default void openChat(String id, String key) {
        // id lands in saveFlashSetting's key slot and key in its value slot; there is no callback,
        // so the caller gets no result.
        saveFlashSetting(id, key);
    }

    default void closeDialog(String id, String type, RequestDataCallback<Close> callback) {
        // closeDialog and closeCall make the same call: id goes in as callId and type as userId.
        requestClose(id, type, callback);
    }

    default void closeCall(String id, String type, RequestDataCallback<Close> callback) {
        requestClose(id, type, callback);
    }

    /**
     * Answers the call id with the response type (see requestAgoraDialogWithType).
     */
    default void respondCall(String id, String responseType, RequestDataCallback<AgoraDialog> callback) {
        // id fills the cpNo slot and responseType the city slot.
        requestAgoraDialogWithType(id, responseType, callback);
    }
}
