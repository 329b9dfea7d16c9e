/*
 * Tease requests for a user: fetching the list of teases and sending one of a given type and
 * index.
 */
package com.app.controller;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.TeaseListP;
import com.app.model.protocol.bean.Tease;

public interface TeaseController {
    void requestTeaseList(String userId, RequestDataCallback<TeaseListP> callback);

    void sendTease(String userId, String teaseType, String index, RequestDataCallback<Tease> callback);
}
