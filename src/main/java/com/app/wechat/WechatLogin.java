package com.app.wechat;

import android.content.Context;

import com.app.callback.WeexCallback;

/**
 * Signs in with WeChat from a screen: setCallback starts the sign-in (see WeChatHelper, login
 * mode); the callback is called once the user is signed in to the server.
 */
public class WechatLogin {
    private final WeChatHelper helper;
    private boolean showProgress = false;

    private WechatLogin(Context context) {
        helper = WeChatHelper.getInstance(context);
    }

    public static WechatLogin create(Context context) {
        return new WechatLogin(context);
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    /**
     * Starts the sign-in; callback gets the token data once the user is signed in.
     */
    public void setCallback(WeexCallback callback) {
        // The helper is a shared singleton, so mode and progress are set again on every start in
        // case another caller changed them.
        helper.setLoginMode(true);
        helper.setShowProgress(showProgress);
        helper.authorize(callback);
    }

    public void release() {
        // This clears the helper's shared callback, including one set later by another caller.
        helper.release();
    }
}
