package com.app.login;

import android.content.Context;

import com.app.callback.WeexCallback;
import com.app.wechat.WeChatHelper;

/**
 * Links WeChat to the signed-in account: setCallback asks WeChat for the user's token (see
 * WeChatHelper, without signing in to the server); the callback gets access_token, openid and
 * appid for the server's bind request.
 */
public class WeixinLogin {
    private final WeChatHelper helper;
    private boolean loading = false;

    private WeixinLogin(Context context) {
        helper = WeChatHelper.getInstance(context);
    }

    public static WeixinLogin create(Context context) {
        return new WeixinLogin(context);
    }

    /**
     * Whether progress is shown while the token is requested.
     */
    public void setLoading(boolean loading) {
        // Read only by setCallback, so it takes effect at the next call.
        this.loading = loading;
    }

    /**
     * Starts the authorization; callback gets the token data.
     */
    public void setCallback(WeexCallback callback) {
        // The helper is a shared instance, so mode and progress are set on every call; settings
        // left by another caller never carry over. False keeps the helper from signing in with the
        // token.
        helper.setLoginMode(false);
        helper.setShowProgress(loading);
        helper.authorize(callback);
    }

    public void release() {
        helper.release();
    }
}
