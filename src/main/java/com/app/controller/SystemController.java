/*
 * App-wide operations: update checks, settings and boolean flags keyed by string, login, token and
 * logout, start, stop and ready state, location, themes, protocol URLs, sharing, feedback and
 * callbacks registered by key. Mixed in with the callback requests are calls that answer at once:
 * isReady, isFlagSet, hasSetting, and getUrlController, which exposes URL lookup as a
 * UrlController.
 */
package com.app.controller;

import com.app.callback.WeexCallback;
import com.app.model.ShareB;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.PaymentsP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UpdateP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.ThirdLogin;

public interface SystemController {
    void updateProfileFlag(String what, String value, String sessionKey, boolean setAppKey);

    void clearData();

    void checkUpdate(boolean silent, RequestDataCallback<UpdateP> callback);

    void requestSettings(RequestDataCallback<GeneralResultP> callback);

    void logout();

    void requestToggle(boolean active, RequestDataCallback<Boolean> callback);

    /**
     * saveSetting, removeSetting and hasSetting take string values by key; setFlag, isFlagSet and
     * removeFlag take booleans by key.
     */
    void saveSetting(String key, String value);

    void notifyResult(int requestCode, String data);

    void requestLocationForSystem(RequestDataCallback<Location> requestDataCallback);

    void requestPayments(String type, RequestDataCallback<PaymentsP> callback);

    /**
     * loginThirdParty, bindListener and registerCallback report through a WeexCallback instead of
     * a RequestDataCallback.
     */
    void loginThirdParty(ThirdLogin thirdLogin, String uid, WeexCallback callback);

    void saveToken(String token);

    void start();

    boolean isReady();

    void closeSession();

    void reload();

    void removeSetting(String key);

    void refresh();

    void setFlag(String key, boolean flag);

    void requestThemes(RequestDataCallback<ClientThemesP> callback);

    void requestUrlListForSystem(RequestDataCallback<ProtocolUrlListP> url);

    void shareContent(ShareB shareB);

    void bindListener(String what, WeexCallback callback);

    void submitFeedback(String title, String content, String screenshot, String ext, RequestDataCallback<GeneralResultP> callback);

    boolean isFlagSet(String key);

    void registerCallback(String key, WeexCallback callback);

    void handleMessage(MsgP msgP);

    boolean hasSetting(String key);

    void removeFlag(String key);

    void resetState();

    void stop();

    UrlController getUrlController();
}
