/*
 * Sends perform requests through a TeaseController singleton created on first use: one sends a
 * perform to a user within a dialog, and the other lists performs for a user. Both post form pairs
 * through HTTPCaller and return results only through the callback.
 */
package com.app.controller.api;

import com.app.controller.TeaseController;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.TeaseListP;
import com.app.model.protocol.bean.Tease;

import java.util.ArrayList;
import java.util.List;

public class TeaseApiImpl implements TeaseController {

    private static TeaseController instance;
    protected TeaseApiImpl() {

    }
    /**
     * Creates the instance on the first call and reuses it afterwards.
     */
    public static TeaseController getInstance() {
        if(instance == null) {
            instance = new TeaseApiImpl();
        }
        return instance;
    }
    /**
     * The form order differs from the arguments: tease_id goes out as user_id, title as perform_id
     * and accost_id as dialog_id, and all three are always sent, even when null.
     */
    @Override
    public void sendTease(String tease_id, String accost_id, String title, RequestDataCallback<Tease> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/performs/send");
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("user_id", tease_id));
        p.add(new NameValuePair("perform_id", title));
        p.add(new NameValuePair("dialog_id", accost_id));
        HTTPCaller.Instance().post(Tease.class, url, p, requestDataCallback);
    }
    /**
     * Sends the user id as a form field rather than in the query string, and the response is
     * parsed as a TeaseListP.
     */
    @Override
    public void requestTeaseList(String user_id, RequestDataCallback<TeaseListP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/performs/index");
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("user_id", user_id));
        HTTPCaller.Instance().post(TeaseListP.class, url, p, requestDataCallback);
    }
}
