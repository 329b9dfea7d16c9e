/*
 * Posts red packet requests for a single packet id through a RedPacketController singleton created
 * on first use, and each result arrives as a RedPacket through the callback.
 */
package com.app.controller.api;

import com.app.controller.RedPacketController;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.RedPacket;

import java.util.ArrayList;
import java.util.List;

public class RedPacketApiImpl implements RedPacketController {

    private static RedPacketController instance;
    protected RedPacketApiImpl() {

    }
    /**
     * Creates the instance on the first call and reuses it afterwards.
     */
    public static RedPacketController getInstance() {
        if(instance == null) {
            instance = new RedPacketApiImpl();
        }
        return instance;
    }
    /**
     * Sends the packet id as the id form field to the open endpoint.
     */
    @Override
    public void openRedPacket(String reward_packet_id, RequestDataCallback<RedPacket> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/red_packets/open");
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("id", reward_packet_id));
        HTTPCaller.Instance().post(RedPacket.class, url, p, requestDataCallback);
    }

    /**
     * Posts to the detail endpoint with the same single id field as openRedPacket.
     */
    @Override
    public void grabRedPacket(String reward_packet_id, RequestDataCallback<RedPacket> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/red_packets/detail");
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("id", reward_packet_id));
        HTTPCaller.Instance().post(RedPacket.class, url, p, requestDataCallback);
    }

}
