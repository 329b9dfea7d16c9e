/*
 * The process-wide AppController ties screen navigation, a shared value map, address building and
 * a few requests to RuntimeData, HTTPCaller and the registered router. Screen starts go through
 * start(), from the activity RuntimeData reports in front or, without one, from the stored context
 * in a new task. Context and config come from initConfig but fall back lazily to RuntimeData's
 * own. setRouter must run before getSystemController or requestUrlList, which throw
 * IllegalStateException while no router is set. init, release and clearCache each empty the value
 * map.
 */
package com.app.controller.api;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.app.activity.CoreActivity;
import com.app.controller.AppController;
import com.app.controller.AppServices;
import com.app.download.DownloadTask;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;
import com.app.model.form.Form;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.Location;
import com.app.toast.ToastHelper;
import com.app.util.MLog;
import com.app.view.CameraSettings;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The app controller: one per process, reached through getAppController(). It starts screens
 * (with their parameter in the intent), keeps the values screens hand to each other, builds the
 * addresses of the server's pages and holds the router the application registered with
 * setRouter.
 */
public class ControllerRegistry implements AppController {
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static ControllerRegistry instance;

    /**
     * Every access synchronizes on this map itself, so values can be put on one thread and read on
     * another; entries stay until taken with remove, removed or cleared.
     */
    private final Map<String, Object> values = new HashMap<>();
    /**
     * Stays null until setRouter; getSystemController refuses to return it while null.
     */
    private BaseFunctionRouter router;
    private Context context;
    private AppConfig config;

    protected ControllerRegistry() {
    }

    /**
     * Synchronized so two threads calling at the same time cannot each create an instance.
     */
    public static synchronized ControllerRegistry getInstance() {
        if (instance == null) {
            instance = new ControllerRegistry();
        }
        return instance;
    }

    public static AppController getAppController() {
        return getInstance();
    }

    /**
     * Registers the router of the application (its subclass of BaseFunctionRouter).
     */
    public void setRouter(BaseFunctionRouter router) {
        this.router = router;
    }

    // ---- set-up ------------------------------------------------------------------------------------

    @Override
    public void init() {
        synchronized (values) {
            values.clear();
        }
    }

    @Override
    public void release() {
        synchronized (values) {
            values.clear();
        }
    }

    @Override
    public void initConfig(Context context, AppConfig config, RuntimeData data) {
        // Keeps the application context when there is one, so the singleton does not hold on to an
        // activity; otherwise keeps the context it was given.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.config = config;
        if (data != null) {
            // RuntimeData is initialised with the same context that was stored above, not the
            // caller's.
            data.init(this.context, config);
        }
    }

    @Override
    public AppConfig getConfig() {
        // If initConfig never ran, RuntimeData's config is taken and cached here; a later
        // initConfig replaces it.
        if (config == null) {
            config = RuntimeData.getInstance().getAppConfig();
        }
        return config;
    }

    @Override
    public Context getContext() {
        if (context == null) {
            context = RuntimeData.getInstance().getContext();
        }
        return context;
    }

    @Override
    public void setDebug(boolean debug) {
        // Goes through getConfig, so the flag lands on RuntimeData's config when initConfig has
        // not run yet; MLog keeps its own static copy.
        getConfig().debug = debug;
        MLog.debug = debug;
    }

    @Override
    public BaseFunctionRouter getSystemController() {
        if (router == null) {
            throw new IllegalStateException("No router registered: call ControllerRegistry.getInstance().setRouter(...) at start");
        }
        return router;
    }

    /**
     * None: in this app the call engine draws the video itself.
     */
    @Override
    public CameraSettings getCameraSettings() {
        // Callers get null and must handle it.
        return null;
    }

    // ---- activities --------------------------------------------------------------------------------

    @Override
    public void attachActivity(Activity activity) {
        // Only an AppCompatActivity can be recorded; any other activity is ignored and the
        // previously recorded one stays in front.
        if (activity instanceof AppCompatActivity) {
            RuntimeData.getInstance().setCurrentActivity((AppCompatActivity) activity);
        }
    }

    @Override
    public AppCompatActivity getTopActivity() {
        return RuntimeData.getInstance().getCurrentActivity();
    }

    @Override
    public CoreActivity getCoreActivity() {
        return RuntimeData.getInstance().getCurrentCoreActivity();
    }

    @Override
    public AppStatus getAppStatus() {
        // isForeground reads RuntimeData each time it is called, so the answer follows the app's
        // later state, not the state at creation.
        return new AppStatus() {
            @Override
            public boolean isForeground() {
                return !RuntimeData.getInstance().isBack();
            }
        };
    }

    /**
     * Finishes every activity of the app, starting with the one in front.
     */
    @Override
    public void onAppExit() {
        AppCompatActivity activity = getTopActivity();
        if (activity != null) {
            // finishAffinity closes this activity and those below it in its task that share its
            // affinity.
            activity.finishAffinity();
        }
    }

    @Override
    public void startActivityForForm(Activity activity, Class<? extends Activity> cls, Form form, boolean withParams, int requestCode) {
        Intent intent = new Intent(activity != null ? activity : getContext(), cls);
        // With withParams false the form is not attached even when one is given.
        if (withParams && form != null) {
            applyForm(intent, form);
        }
        start(activity, intent, requestCode);
    }

    @Override
    public void openActivityWithFormFlag(Class<? extends Activity> cls, Form form, boolean withParams, int requestCode) {
        // openActivityWithForm and openActivityForResult both end here and then in start, always
        // from the front activity.
        startActivityForForm(getTopActivity(), cls, form, withParams, requestCode);
    }

    @Override
    public void openActivityWithForm(Class<? extends Activity> cls, Form form, int requestCode) {
        openActivityWithFormFlag(cls, form, true, requestCode);
    }

    @Override
    public void openActivityWithTitle(Class<? extends Activity> cls, String str) {
        // A request code of -1 makes start use a plain startActivity with no result.
        openActivityWithTitleCode(cls, str, -1);
    }

    @Override
    public void openActivityWithTitleCode(Class<? extends Activity> cls, String str, int requestCode) {
        Activity activity = getTopActivity();
        Intent intent = new Intent(activity != null ? activity : getContext(), cls);
        if (str != null) {
            // The string goes under PARAM_STR, a separate key from the PARAM that forms use.
            intent.putExtra(CoreActivity.PARAM_STR, str);
        }
        start(activity, intent, requestCode);
    }

    @Override
    public void openActivityForResult(Class<? extends Activity> cls, int requestCode) {
        openActivityWithFormFlag(cls, null, false, requestCode);
    }

    @Override
    public void goTo(Class<? extends Activity> cls, Form form, boolean newTask, int requestCode) {
        Activity activity = getTopActivity();
        Intent intent = new Intent(activity != null ? activity : getContext(), cls);
        if (form != null) {
            applyForm(intent, form);
        }
        if (newTask) {
            // start adds this flag as well when there is no front activity, so newTask only
            // matters when one exists.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        start(activity, intent, requestCode);
    }

    /**
     * Starts the intent from the activity (for a result when requestCode >= 0), or from the
     * application context in a new task when there is no activity.
     */
    private void start(Activity activity, Intent intent, int requestCode) {
        // The stored context is not an activity, so the new-task flag is needed here; requestCode
        // is ignored in this branch.
        if (activity == null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
        } else if (requestCode >= 0) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    public void applyForm(Intent intent, Form form) {
        if (intent != null && form != null) {
            // Stored under PARAM, the key getExtraFromIntent reads back.
            intent.putExtra(CoreActivity.PARAM, form);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getExtraFromIntent(Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            // The cast is unchecked: a wrong T fails with ClassCastException where the caller uses
            // the result, not inside this try.
            return (T) intent.getSerializableExtra(CoreActivity.PARAM);
        } catch (RuntimeException e) {
            MLog.e("controller", "bad intent parameter: " + e);
            return null;
        }
    }

    @Override
    public String getActionFromIntent(Intent intent) {
        return intent == null ? null : intent.getAction();
    }

    @Override
    public void showNotice(Context context, int type, String message) {
        // A null or empty message shows nothing; a null context falls back to the stored one.
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.getInstance().show(context != null ? context : getContext(), message);
        }
    }

    // ---- values handed between screens ---------------------------------------------------------------

    @Override
    public void putValue(String key, Object obj) {
        synchronized (values) {
            values.put(key, obj);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T getValue(String key, boolean remove) {
        synchronized (values) {
            // With remove true a value can be taken once: a second call for the same key returns
            // null.
            return (T) (remove ? values.remove(key) : values.get(key));
        }
    }

    @Override
    public void removeValue(String key) {
        synchronized (values) {
            values.remove(key);
        }
    }

    @Override
    public void clearCache() {
        synchronized (values) {
            values.clear();
        }
    }

    // ---- addresses -------------------------------------------------------------------------------------

    /**
     * The full address of a page of the server ("/m/products/vip" or a full http address), with
     * the session id so the page knows the user.
     */
    @Override
    public String buildUrl(String url) {
        // The session id is appended by default.
        return buildUrlWithFlag(url, true);
    }

    /**
     * The full address of url; with withSession the session id is appended (for our own server
     * only).
     */
    @Override
    public String buildUrlWithFlag(String url, boolean withSession) {
        if (url == null) {
            return null;
        }
        // getURL turns a path into a full server address; a full address passes through.
        String full = RuntimeData.getInstance().getURL(url);
        if (!withSession) {
            return full;
        }
        RuntimeData data = RuntimeData.getInstance();
        String sid = data.getSid();
        // With no urlManager every address counts as ours, so the session id is appended to any
        // address.
        boolean ours = data.urlManager == null || data.urlManager.isOurUrl(full);
        // An address that already carries sid is left alone. For example, with sid "ab" an address
        // ending "/m/x?a=1" becomes "/m/x?a=1&sid=ab", and one ending "/m/x" becomes
        // "/m/x?sid=ab".
        if (!TextUtils.isEmpty(sid) && ours && !full.contains("?sid=") && !full.contains("&sid=")) {
            full = full + (full.indexOf('?') >= 0 ? "&" : "?") + "sid=" + encodeUrl(sid);
        }
        return full;
    }

    @Override
    public String encodeUrl(String str) {
        // Null becomes an empty string, so a missing value adds nothing to an address.
        if (str == null) {
            return "";
        }
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback of returning
            // the raw string is not reached in practice.
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }

    // ---- requests -------------------------------------------------------------------------------------

    @Override
    public void requestGeneralResult(String url, RequestDataCallback<GeneralResultP> callback) {
        // The path is resolved like buildUrl's but without the session id.
        HTTPCaller.Instance().get(GeneralResultP.class, RuntimeData.getInstance().getURL(url), callback);
    }

    /**
     * Reports whether the app is in front ("1") or in the background ("0").
     */
    @Override
    public void requestStatus(RequestDataCallback<GeneralResultP> callback) {
        // Passes "0" while RuntimeData reports the app in the background and "1" otherwise.
        AppServices.getUserController().requestBlockUser(RuntimeData.getInstance().isBack() ? "0" : "1", callback);
    }

    @Override
    public void requestUrlList(RequestDataCallback<ProtocolUrlListP> callback) {
        // Throws IllegalStateException when no router was registered.
        getSystemController().getProtocolUrls(callback);
    }

    /**
     * Hands the last known device location (the one RuntimeData holds, else the city of the
     * system's last fix as the geocoder names it) to the callback; null when none is known or
     * the location permission is missing.
     */
    @Override
    public void requestLocation(RequestDataCallback<Location> callback) {
        Location location = RuntimeData.getInstance().getLocation();
        if (location == null) {
            // Only looked up when RuntimeData has none; a found value is stored, so the next call
            // returns it without a new lookup.
            location = lastKnownLocation();
            if (location != null) {
                RuntimeData.getInstance().updateLocation(location);
            }
        }
        if (callback != null) {
            // Called on the caller's thread before returning, possibly with null.
            callback.dataCallback(location);
        }
    }

    private Location lastKnownLocation() {
        Context ctx = getContext();
        if (ctx == null
                || ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        android.location.Location best = null;
        try {
            // Only enabled providers are asked; the fix with the latest time wins, so a network
            // fix newer than an older GPS fix is chosen.
            for (String provider : manager.getProviders(true)) {
                android.location.Location fix = manager.getLastKnownLocation(provider);
                if (fix != null && (best == null || fix.getTime() > best.getTime())) {
                    best = fix;
                }
            }
        } catch (SecurityException e) {
            return null;
        }
        if (best == null) {
            return null;
        }
        // Only the city is filled in; if the geocoder fails or finds nothing, a Location without a
        // city is still returned and stored by requestLocation.
        Location location = new Location();
        try {
            // getFromLocation blocks while it looks up the address, and it runs on whatever thread
            // called requestLocation.
            List<Address> addresses = new Geocoder(ctx, Locale.getDefault()).getFromLocation(best.getLatitude(), best.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                location.setCity(addresses.get(0).getLocality());
            }
        } catch (Exception e) {
            MLog.e("controller", "geocoder: " + e);
        }
        return location;
    }

    /**
     * Downloads the task's file to its path in the background.
     */
    @Override
    public void registerListener(final DownloadTask task) {
        // A task without an address or a target path is dropped without any notice.
        if (task == null || TextUtils.isEmpty(task.getUrl()) || TextUtils.isEmpty(task.getFilePath())) {
            return;
        }
        // The outcome is only logged; the task itself is not told about success or failure.
        HTTPCaller.Instance().downloadFile(task.getUrl(), new DownloadFileHandler(task.getUrl(), task.getFilePath(), false, null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                MLog.i("download", "done: " + task.getUrl() + " -> " + task.getFilePath());
            }

            @Override
            public void onFailure(int statusCode, byte[] errorResponse) {
                MLog.e("download", "failed (" + statusCode + "): " + task.getUrl());
            }
        });
    }
}
