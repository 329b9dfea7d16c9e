package com.app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.controller.api.BaseFunctionRouter;
import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;
import com.app.view.CameraSettings;

/**
 * Application-wide controller for activity navigation, intent extras, key/value storage, URLs and
 * config. It is reached through BaseServices.getAppController.
 */
public interface AppController {
    void init();

    void attachActivity(Activity activity);

    /**
     * withParams decides whether the form is attached. requestCode is passed on for the result
     * callback.
     */
    void startActivityForForm(Activity activity, Class<? extends Activity> cls, Form form, boolean withParams, int requestCode);

    /**
     * Same as startActivityForForm, but with no caller activity passed in.
     */
    void openActivityWithFormFlag(Class<? extends Activity> cls, Form form, boolean withParams, int requestCode);

    void openActivityWithForm(Class<? extends Activity> cls, Form form, int requestCode);

    void openActivityWithTitle(Class<? extends Activity> cls, String str);

    void openActivityWithTitleCode(Class<? extends Activity> cls, String str, int requestCode);

    void openActivityForResult(Class<? extends Activity> cls, int requestCode);

    /**
     * The router that handles the app's links and system events (see BaseFunctionRouter).
     */
    BaseFunctionRouter getSystemController();

    /**
     * Takes the config and runtime data that getConfig and the other calls read from later.
     */
    void initConfig(Context context, AppConfig config, RuntimeData data);

    void showNotice(Context context, int type, String message);

    <T> T getExtraFromIntent(Intent intent);

    void applyForm(Intent intent, Form formB);

    void registerListener(DownloadTask downloadTask);

    String getActionFromIntent(Intent intent);

    /**
     * Counterpart to init.
     */
    void release();

    void requestLocation(RequestDataCallback<Location> requestDataCallback);

    Context getContext();

    void requestGeneralResult(String str, RequestDataCallback<GeneralResultP> requestDataCallback);

    void requestStatus(RequestDataCallback<GeneralResultP> requestDataCallback);

    /**
     * Key/value store read back by getValue and cleared by removeValue.
     */
    void putValue(String key, Object obj);

    <T> T getValue(String key, boolean remove);

    void requestUrlList(RequestDataCallback<ProtocolUrlListP> callback);

    AppCompatActivity getTopActivity();

    String buildUrl(String str);

    String buildUrlWithFlag(String url, boolean flag);

    void clearCache();

    AppConfig getConfig();

    CoreActivity getCoreActivity();

    void removeValue(String key);

    String encodeUrl(String str);

    void setDebug(boolean z);

    // ---- members the screens use -----------------------------------------------------------------

    /**
     * Opens a screen with a parameter object (read there with getParam()); with a requestCode
     * of 0 or more the screen is started for a result. newTask starts it in a new task.
     */
    void goTo(Class<? extends Activity> cls, Form form, boolean newTask, int requestCode);

    /**
     * The camera pipeline replacing the call engine's surfaces, or null when the call engine
     * draws the video itself.
     */
    CameraSettings getCameraSettings();

    AppStatus getAppStatus();

    /**
     * The user leaves the app from the main screen: the activities are finished.
     */
    void onAppExit();

    /**
     * Whether the app is in front of the user.
     */
    interface AppStatus {
        boolean isForeground();
    }

    // ---- other names the screens use for the members above ----------------------------------------

    /**
     * The router that opens the app's screens and links.
     */
    default BaseFunctionRouter getRouter() {
        return getSystemController();
    }

    /**
     * Values handed from one screen to another (the putValue/getValue store); with remove true
     * the value is taken out.
     */
    default Object getTempData(String key, boolean remove) {
        return getValue(key, remove);
    }

    default void putTempData(String key, Object value) {
        putValue(key, value);
    }

    /**
     * Opens a screen with a String parameter (read there with getParamStr()).
     */
    default void goTo(Class<? extends Activity> cls, String param) {
        openActivityWithTitle(cls, param);
    }

    default void goToForResult(Class<? extends Activity> cls, int requestCode) {
        openActivityForResult(cls, requestCode);
    }

    /**
     * The parameter object a screen was opened with, or null.
     */
    default <T> T getParam(Intent intent) {
        return getExtraFromIntent(intent);
    }

    default void openUserDetail(String userId) {
        getRouter().openUserDetail(userId);
    }

    /**
     * The activity in front if it is a CoreActivity, else null.
     */
    default CoreActivity getCurrentActivity() {
        return getCoreActivity();
    }

    /**
     * The payment requests.
     */
    default PaymentController getPaymentController() {
        return AppServices.getHomeService();
    }

    default void getLocation(RequestDataCallback<Location> callback) {
        requestLocation(callback);
    }

    default AppConfig getAppConfig() {
        return getConfig();
    }

    default BaseFunctionRouter getView() {
        return getRouter();
    }

    default BaseFunctionRouter getFlashService() {
        return getRouter();
    }

    default BaseFunctionRouter getWebController() {
        return getRouter();
    }

    default BaseFunctionRouter getFeedController() {
        return getRouter();
    }

    default BaseFunctionRouter getNavigator() {
        return getRouter();
    }

    default BaseFunctionRouter getUrlHandler() {
        return getRouter();
    }

    default Object get(String key, boolean remove) {
        return getTempData(key, remove);
    }

    default Object getTempParam(String key, boolean remove) {
        return getTempData(key, remove);
    }

    default void setTempData(String key, Object value) {
        putTempData(key, value);
    }

    default void putData(String key, Object value) {
        putTempData(key, value);
    }

    default void put(String key, Object value) {
        putTempData(key, value);
    }

    default void putState(String key, Object value) {
        putTempData(key, value);
    }

    default void sendEvent(String key, Object value) {
        putTempData(key, value);
    }

    default void sendAction(String key, Object value) {
        putTempData(key, value);
    }
}
