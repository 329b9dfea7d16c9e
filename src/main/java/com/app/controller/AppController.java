package com.app.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;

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

    SystemController getSystemController();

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

    <T> T getValue(String key, boolean z);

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
}
