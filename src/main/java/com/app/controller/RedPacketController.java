/*
 * Two requests on a red packet by its id, open and grab, each giving a RedPacket to the callback.
 */
package com.app.controller;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

public interface RedPacketController {
    void openRedPacket(String packetId, RequestDataCallback<RedPacket> callback);

    void grabRedPacket(String packetId, RequestDataCallback<RedPacket> callback);
}
