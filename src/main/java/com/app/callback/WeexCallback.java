/*
 * Callback that hands an action name and its fastjson JSONObject payload to the implementer.
 */
package com.app.callback;

import com.alibaba.fastjson.JSONObject;

public interface WeexCallback {
    void weexCallback(String action, JSONObject data);
}
