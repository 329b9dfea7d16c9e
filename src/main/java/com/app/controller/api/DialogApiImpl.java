/*
 * Sends call-dialog requests to the server through one shared instance that is created on first
 * use and returned as a FlashController. Each method builds an endpoint URL from RuntimeData and
 * collects form pairs or a query string. It then hands them, with a response class and a callback,
 * to the HTTPCaller singleton, and parsed results arrive only through that callback. Optional
 * arguments that are null or empty are left out of the form rather than sent blank. No state is
 * kept between calls apart from the instance itself.
 */
package com.app.controller.api;

import android.text.TextUtils;

import com.app.controller.FlashController;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.CommentOptionListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.Flash;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class DialogApiImpl implements FlashController {

    private static FlashController instance;
    protected DialogApiImpl() {

    }
    /**
     * Creates the instance on the first call and returns the same object afterwards; the protected
     * constructor routes other code through here.
     */
    public static FlashController getInstance() {
        if(instance == null) {
            instance = new DialogApiImpl();
        }
        return instance;
    }

    /**
     * Posts a call request, sending userId as receiver_id and, when non-empty, mReceiverId as
     * from. The agora_version check tests a non-empty literal, so "2.9.4" is always included. type
     * is added only for a non-empty responseType, which is also logged.
     */
    @Override
    public void requestAgoraDialogByRoom(String userId, String mReceiverId, String responseType, RequestDataCallback<AgoraDialog> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/call");
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("receiver_id", userId));
        if (!TextUtils.isEmpty(mReceiverId)) {
            p.add(new NameValuePair("from", mReceiverId));
        }
        if (!TextUtils.isEmpty("2.9.4")) {
            p.add(new NameValuePair("agora_version", "2.9.4"));
        }
        MLog.i("mira", "拨打类型 type:" + responseType);
        if (!TextUtils.isEmpty(responseType)) {
            p.add(new NameValuePair("type", responseType));
        }
        HTTPCaller.Instance().post(AgoraDialog.class, url, p, requestDataCallback);
    }

    /**
     * Posts a reply to a dialog: the first argument goes out as id and the second as
     * response_type, both always present even when null, plus the fixed agora_version pair.
     */
    @Override
    public void requestAgoraDialogWithType(String responseType, String type, RequestDataCallback<AgoraDialog> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/response");
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("id", responseType));
        p.add(new NameValuePair("response_type", type));
        if (!TextUtils.isEmpty("2.9.4")) {
            p.add(new NameValuePair("agora_version", "2.9.4"));
        }
        HTTPCaller.Instance().post(AgoraDialog.class, url, p, requestDataCallback);
    }
    /**
     * Fetches dialog detail with a GET; id is concatenated straight onto the query string, so a
     * null id becomes the text "?id=null".
     */
    @Override
    public void requestAgoraByKey(String id, RequestDataCallback<AgoraDialog> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/detail") + "?id=" + id;
        HTTPCaller.Instance().get(AgoraDialog.class, url, requestDataCallback);
    }
    /**
     * Posts only the id to the report endpoint and delivers a GeneralResultP.
     */
    @Override
    public void cancelFlash(String id, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/report");
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, p, requestDataCallback);

    }
    /**
     * close_type is added only when type is non-empty, so a null or empty type sends just the id.
     */
    @Override
    public void requestClose(String id, String type, RequestDataCallback<Close> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/close");
        List<NameValuePair> p = new ArrayList<>();
        p.add(new NameValuePair("id", id));
        if (!TextUtils.isEmpty(type)) {
            p.add(new NameValuePair("close_type", type));
        }
        HTTPCaller.Instance().post(Close.class, url, p, requestDataCallback);
    }

    /**
     * A GET with no parameters; the parsed Flash object comes back through the callback.
     */
    @Override
    public void requestFlash(RequestDataCallback<Flash> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/flash");
        HTTPCaller.Instance().get(Flash.class, url, requestDataCallback);
    }

    /**
     * Unlike the other call requests this one carries no user ids: only the fixed agora_version
     * and, when non-empty, the price.
     */
    @Override
    public void requestAgoraRoom(String price, RequestDataCallback<AgoraDialog> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/flash_call");
        List<NameValuePair> p = new ArrayList<>();
        if (!TextUtils.isEmpty("2.9.4")) {
            p.add(new NameValuePair("agora_version", "2.9.4"));
        }
        if (!TextUtils.isEmpty(price)) {
            p.add(new NameValuePair("price", price));
        }

        HTTPCaller.Instance().post(AgoraDialog.class, url, p, requestDataCallback);
    }

    /**
     * Uses the same query-string pattern as requestAgoraByKey, parsed as CommentOptionListP.
     */
    @Override
    public void requestCommentOptions(String id, RequestDataCallback<CommentOptionListP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/comment_options") + "?id=" + id;
        HTTPCaller.Instance().get(CommentOptionListP.class, url, requestDataCallback);
    }

    /**
     * channel_no is posted as content and selectContent as comment_option_ids, each only when
     * non-empty. star is sent as text only when above zero, so 4 becomes "4" while 0 or a negative
     * value leaves the rating out.
     */
    @Override
    public void submitFlashAction(String id, String channel_no, String selectContent, int star, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/comment");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", id));
        if (!TextUtils.isEmpty(channel_no)) {
            params.add(new NameValuePair("content", channel_no));
        }
        if (!TextUtils.isEmpty(selectContent)) {
            params.add(new NameValuePair("comment_option_ids", selectContent));
        }
        if (star > 0) {
            params.add(new NameValuePair("star", "" + star));
        }

        HTTPCaller.Instance().post(GeneralResultP.class, url, params, requestDataCallback);
    }

    /**
     * id, uid (taken from no), action and channel_no are always posted, and data and
     * agora_log_oss_url only when non-empty. This is the only request here that passes the extra
     * false argument to post.
     */
    @Override
    public void submitFlashDetail(String id, String no, String action, String channel, String data, String agora_log_oss_url, RequestDataCallback<GeneralResultP> requestDataCallback) {
        String url = RuntimeData.getInstance().getURL("/api/dialogs/channel_status");

        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", id));
        params.add(new NameValuePair("uid", no));
        params.add(new NameValuePair("action", action));
        params.add(new NameValuePair("channel_no", channel));
        if (!TextUtils.isEmpty(data)) {
            params.add(new NameValuePair("data", data));
        }
        if (!TextUtils.isEmpty(agora_log_oss_url)) {
            params.add(new NameValuePair("agora_log_oss_url", agora_log_oss_url));
        }
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, requestDataCallback, false);
    }

    /**
     * Takes no caller callback, so the outcome reaches only the base RequestDataCallback handling
     * through the anonymous subclass below. id is optional, but action is always sent.
     */
    @Override
    public void saveFlashSetting(String id, final String key) {
        final String url = RuntimeData.getInstance().getURL("/api/dialogs/click");
        List<NameValuePair > params = new ArrayList<>();
        if (!TextUtils.isEmpty(id)) {
            params.add(new NameValuePair("id", id));
        }

        params.add(new NameValuePair("action", key));

        // dataCallback casts the response to GeneralResultP and passes it through onClickResult to
        // super.dataCallback.
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, new RequestDataCallback(true) {
            @Override
            public void dataCallback(Object object) {
                onClickResult((GeneralResultP) object);
            }

            public void onClickResult(GeneralResultP object) {
                super.dataCallback(object);
            }
        });
    }
}
