package com.app.wechat;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.app.activity.CoreActivity;
import com.app.callback.WeexCallback;
import com.app.controller.AppServices;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.User;
import com.app.util.MLog;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Signs in with WeChat: asks WeChat for an authorization code (authorize), exchanges the code for
 * an access token at WeChat (with the app id and secret of the app configuration), then either
 * signs in to the server with it (login mode) or hands the token over (to link WeChat to the
 * signed-in account). The callback gets the action ("wechat_login" or "wechat_auth") and the
 * token data: access_token, openid, appid.
 * <p>
 * WeChat's answer reaches the app through its WXEntryActivity, which passes the intent to
 * handleIntent.
 */
public class WeChatHelper implements IWXAPIEventHandler {
    public static final String ACTION_LOGIN = "wechat_login";
    public static final String ACTION_AUTH = "wechat_auth";
    private static final String TAG = "wechat";
    /**
     * The secret travels in this request's query string.
     */
    private static final String TOKEN_URL = "https://api.weixin.qq.com/sns/oauth2/access_token";

    /**
     * A single instance is built from the first context. The app id and secret are read once, so
     * later config changes are not seen.
     */
    private static WeChatHelper instance;

    private IWXAPI api;
    private String appId;
    private String appSecret;
    private boolean loginMode = true;
    private boolean showProgress = false;
    private WeexCallback callback;

    private WeChatHelper(Context context) {
        AppConfig.WeChatConfig config = RuntimeData.getInstance().getAppConfig().weChatConfig;
        if (config != null) {
            appId = config.appId;
            appSecret = config.appSecret;
        }
        // The application context keeps the singleton from holding an activity. The API object is
        // created even without an app id, but it is registered only with one.
        api = WXAPIFactory.createWXAPI(context.getApplicationContext(), appId);
        if (!TextUtils.isEmpty(appId)) {
            api.registerApp(appId);
        }
    }

    public static synchronized WeChatHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WeChatHelper(context);
        }
        return instance;
    }

    /**
     * True: the token signs in to the server before the callback; false: the callback only gets
     * the token.
     */
    public void setLoginMode(boolean loginMode) {
        this.loginMode = loginMode;
    }

    /**
     * Whether the current screen shows progress while the token and sign-in are requested.
     */
    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public IWXAPI getApi() {
        return api;
    }

    /**
     * Asks WeChat to sign the user in; callback is called once it succeeded. Returns false when
     * WeChat could not be asked (not installed, no app id).
     */
    public boolean authorize(WeexCallback callback) {
        // Stored before the checks, so a failed call still replaces the earlier callback. Only one
        // sign-in runs at a time.
        this.callback = callback;
        // Returns false with no app id or without WeChat installed, and the callback is never
        // called.
        if (TextUtils.isEmpty(appId) || !api.isWXAppInstalled()) {
            MLog.i(TAG, "WeChat not available");
            return false;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        return api.sendReq(req);
    }

    /**
     * Passes an intent of WeChat's answer to this helper.
     */
    public boolean handleIntent(Intent intent) {
        // false when the intent is not an answer from WeChat.
        return api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only authorization answers are handled; other responses are ignored.
        if (!(resp instanceof SendAuth.Resp)) {
            return;
        }
        // On cancel or denial the failure is only logged and the callback is never called. No
        // progress has been shown yet at this point.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            MLog.i(TAG, "auth failed: " + resp.errCode + " " + resp.errStr);
            return;
        }
        requestToken(((SendAuth.Resp) resp).code);
    }

    /**
     * Exchanges the authorization code for an access token.
     */
    private void requestToken(String code) {
        // Each value is URL-encoded, and a null becomes an empty parameter.
        String url = TOKEN_URL + "?appid=" + encode(appId) + "&secret=" + encode(appSecret)
                + "&code=" + encode(code) + "&grant_type=authorization_code";
        showProgress();
        HTTPCaller.Instance().get(JSONObject.class, url, new RequestDataCallback<JSONObject>() {
            @Override
            public void dataCallback(JSONObject token) {
                // An answer without an access_token ends the flow: progress is hidden and the
                // callback is not called.
                if (token == null || TextUtils.isEmpty(token.getString("access_token"))) {
                    hideProgress();
                    MLog.i(TAG, "no access token: " + token);
                    return;
                }
                JSONObject data = new JSONObject();
                data.put("access_token", token.getString("access_token"));
                data.put("openid", token.getString("openid"));
                // The app id comes from the configuration, not from WeChat's answer.
                data.put("appid", appId);
                if (loginMode) {
                    login(data);
                } else {
                    hideProgress();
                    if (callback != null) {
                        callback.weexCallback(ACTION_AUTH, data);
                    }
                }
            }
        });
    }

    /**
     * Signs in to the server with the token; the callback is called when it succeeded.
     */
    private void login(final JSONObject data) {
        ThirdLogin thirdLogin = new ThirdLogin();
        thirdLogin.setThird_type_name("weixin");
        thirdLogin.setAccess_token(data.getString("access_token"));
        thirdLogin.setOpenid(data.getString("openid"));
        thirdLogin.setAppid(data.getString("appid"));
        AppServices.getUserController().loginByThird(thirdLogin, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                hideProgress();
                // A null user hides progress and calls nothing else.
                if (user == null) {
                    return;
                }
                // A server-side refusal shows its reason as a toast, and the callback is not
                // called.
                if (user.getError() != 0) {
                    CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
                    if (activity != null) {
                        activity.showToast(user.getError_reason());
                    }
                    return;
                }
                if (callback != null) {
                    callback.weexCallback(ACTION_LOGIN, data);
                }
            }
        });
    }

    private void showProgress() {
        // Show and hide both read the flag, so keep it unchanged while a request runs, or a shown
        // progress is never hidden.
        if (showProgress) {
            CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
            if (activity != null) {
                activity.showProgress();
            }
        }
    }

    private void hideProgress() {
        if (showProgress) {
            CoreActivity activity = RuntimeData.getInstance().getCurrentCoreActivity();
            if (activity != null) {
                activity.hideProgress();
            }
        }
    }

    /**
     * Forgets the callback of the screen that is going away.
     */
    public void release() {
        // Requests already in flight still complete, including the server sign-in, but no callback
        // is told.
        callback = null;
    }

    private static String encode(String value) {
        try {
            // UTF-8 is always supported, so the catch is never reached in practice.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
