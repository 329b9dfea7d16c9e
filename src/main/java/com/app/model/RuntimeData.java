package com.app.model;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.CoreActivity;
import com.app.model.protocol.bean.Location;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.widget.NetworkChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Process-wide state: application context and configuration, server address (through urlManager),
 * session and login state, the activity in front, whether the app is in the background, and whether
 * the network is usable. There is a single instance, shared with BaseRuntimeData (which adds the
 * signed-in user's profile): RuntimeData.getInstance() and BaseRuntimeData.getInstance() return the
 * same object. Session values are kept in SPManager, so they survive a restart.
 */
public class RuntimeData {
    private static final String KEY_SID = "sid";
    private static final String KEY_CID = "push_cid";
    private static final String KEY_ACTIVE = "device_active";

    /** False while the device has no usable network connection. */
    public volatile boolean isNetUsable = true;
    /** Mirrors getLoginStatus(). */
    public volatile boolean isLogin = false;
    /** Base addresses of the server; null until init. */
    public UrlManager urlManager;

    private Context context;
    private AppConfig appConfig;
    private SPManager preferences;
    private WeakReference<AppCompatActivity> currentActivity;
    private Location location;
    /**
     * A new value for every process start; it is never stored.
     */
    private final String appSessionId = UUID.randomUUID().toString();
    /**
     * Starts true, so the app counts as in the background until the first activity starts.
     * backTime starts at construction.
     */
    private volatile boolean back = true;
    private volatile long backTime = System.currentTimeMillis();
    /**
     * Changed only by the lifecycle callbacks, which Android calls on the main thread.
     */
    private int startedActivities = 0;
    /**
     * Insertion ordered, so waiting listeners are called in registration order. Guarded by its own
     * lock.
     */
    private final Map<String, NetworkChangeListener> netCallbacks = new LinkedHashMap<>();
    private Handler mainHandler;

    protected RuntimeData() {
    }

    public static RuntimeData getInstance() {
        // Delegates so RuntimeData and BaseRuntimeData always return the same object.
        return BaseRuntimeData.getInstance();
    }

    /**
     * Called once at application start. Reads the stored session, picks the server address from
     * the configuration, and starts following the network state and the activities.
     */
    public void init(Context context, AppConfig appConfig) {
        // The application context is kept so no activity is held. The given context is used only
        // if that is null.
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
        // A null config is replaced with defaults, so getServerUrl still has a value.
        this.appConfig = appConfig != null ? appConfig : new AppConfig();
        // Set first, so logging during the rest of init follows the debug flag.
        MLog.debug = this.appConfig.getDebug();
        this.preferences = SPManager.getInstance(this.context);
        // Needs preferences, so it is created after them.
        this.urlManager = new UrlManager(preferences, this.appConfig.getServerUrl());
        this.isLogin = preferences.getBoolean(CoreConst.LOGIN);
        // Follows context assignment: both watchers read the context.
        watchNetwork();
        watchActivities();
    }

    public Context getContext() {
        return context;
    }

    public AppConfig getAppConfig() {
        // Before init, defaults are created here, so callers never get null.
        if (appConfig == null) {
            appConfig = new AppConfig();
        }
        return appConfig;
    }

    /**
     * Joins the current server address and a path: "/api/users" gives
     * "http://127.0.0.1:8080/api/users". A path that is already a full http(s) address is returned
     * as it is.
     */
    public String getURL(String path) {
        if (path == null) {
            path = "";
        }
        // Full addresses bypass the server base.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        // Before init urlManager is null, and the base is derived from the config instead.
        String base = urlManager != null ? urlManager.currentUrl : UrlManager.normalize(getAppConfig().getServerUrl());
        if (path.isEmpty()) {
            return base;
        }
        // A path without a leading slash gets one: "api/users" gives base + "/api/users".
        return base + (path.startsWith("/") ? path : "/" + path);
    }

    // ---- session -------------------------------------------------------------------------------

    public String getUserId() {
        SPManager sp = prefs();
        // prefs() is null until init sets the context; then "" is returned.
        return sp == null ? "" : sp.getString(CoreConst.USER_ID);
    }

    public void setUserId(String userId) {
        SPManager sp = prefs();
        if (sp != null) {
            sp.putString(CoreConst.USER_ID, userId);
        }
    }

    public String getSid() {
        SPManager sp = prefs();
        return sp == null ? "" : sp.getString(KEY_SID);
    }

    public void setSid(String sid) {
        SPManager sp = prefs();
        if (sp != null) {
            sp.putString(KEY_SID, sid);
        }
    }

    /** Client id of the push service, bound to the user after login. */
    public String getCid() {
        SPManager sp = prefs();
        return sp == null ? "" : sp.getString(KEY_CID);
    }

    public void setCid(String cid) {
        SPManager sp = prefs();
        if (sp != null) {
            sp.putString(KEY_CID, cid);
        }
    }

    public boolean getLoginStatus() {
        SPManager sp = prefs();
        // Before init, the in-memory flag is the only source.
        return sp != null ? sp.getBoolean(CoreConst.LOGIN) : isLogin;
    }

    public void setLoginStatus(boolean status) {
        // The field is set first, so it is right even when nothing can be stored.
        isLogin = status;
        SPManager sp = prefs();
        if (sp != null) {
            sp.putBoolean(CoreConst.LOGIN, status);
        }
    }

    /** Whether this installation has been activated with the server (done once). */
    public boolean isAct() {
        SPManager sp = prefs();
        return sp != null && sp.getBoolean(KEY_ACTIVE);
    }

    public void setAct(boolean act) {
        SPManager sp = prefs();
        if (sp != null) {
            sp.putBoolean(KEY_ACTIVE, act);
        }
    }

    /** Random id of this run of the app, attached to diagnostic reports. */
    public String getAppSessionId() {
        return appSessionId;
    }

    // ---- location ------------------------------------------------------------------------------

    public Location getLocation() {
        return location;
    }

    public void updateLocation(Location location) {
        // Null is ignored, keeping the last known location.
        if (location != null) {
            this.location = location;
        }
    }

    // ---- activities ----------------------------------------------------------------------------

    public AppCompatActivity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void setCurrentActivity(AppCompatActivity activity) {
        // Weak, so a finished activity can still be collected.
        currentActivity = activity == null ? null : new WeakReference<>(activity);
    }

    /** The activity in front if it is a CoreActivity, else null. */
    public CoreActivity getCurrentCoreActivity() {
        AppCompatActivity activity = getCurrentActivity();
        return activity instanceof CoreActivity ? (CoreActivity) activity : null;
    }

    /** True while no activity of the app is started (the app is in the background). */
    public boolean isBack() {
        return back;
    }

    public void setBack(boolean back) {
        // backTime changes only on the move from front to back; repeated true calls keep the first
        // time.
        if (back && !this.back) {
            backTime = System.currentTimeMillis();
        }
        this.back = back;
    }

    /** Time (ms) the app last went to the background; 0 while it is in front. */
    public long getBack() {
        return back ? backTime : 0;
    }

    private void watchActivities() {
        // Only an Application can register lifecycle callbacks. Otherwise the current activity and
        // background state are not tracked.
        if (!(context instanceof Application)) {
            return;
        }
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Set at creation as well as resume, so the activity is known before it reaches
                // the front.
                remember(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Counted by start and stop, so switching between this app's activities never
                // counts as going to the background.
                startedActivities++;
                setBack(false);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                remember(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Clamped at 0 for activities stopped without a counted start, e.g. ones started
                // before init.
                startedActivities = Math.max(0, startedActivities - 1);
                if (startedActivities == 0) {
                    setBack(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Only the current activity is cleared; destroying any other leaves it.
                if (getCurrentActivity() == activity) {
                    currentActivity = null;
                }
            }
        });
    }

    private void remember(Activity activity) {
        if (activity instanceof AppCompatActivity) {
            setCurrentActivity((AppCompatActivity) activity);
        }
    }

    // ---- network -------------------------------------------------------------------------------

    /**
     * The listener is called once, on the main thread, the next time the network becomes usable;
     * registering again under the same key replaces the earlier listener.
     */
    public void registerNetCallback(String key, NetworkChangeListener listener) {
        // Null key or listener is ignored.
        if (key == null || listener == null) {
            return;
        }
        synchronized (netCallbacks) {
            netCallbacks.put(key, listener);
        }
    }

    public void unRegisterNetCallback(String key) {
        synchronized (netCallbacks) {
            netCallbacks.remove(key);
        }
    }

    /** Records the network state; on a change to usable, the waiting listeners are called. */
    public void setNetUsable(boolean usable) {
        boolean wasUsable = isNetUsable;
        isNetUsable = usable;
        // Only the change from unusable to usable fires the listeners.
        if (usable && !wasUsable) {
            final List<NetworkChangeListener> listeners;
            synchronized (netCallbacks) {
                listeners = new ArrayList<>(netCallbacks.values());
                // Cleared, so each listener fires once and must register again for the next
                // change.
                netCallbacks.clear();
            }
            if (listeners.isEmpty()) {
                return;
            }
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            // Posted to the main thread, whatever thread reported the change.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    for (NetworkChangeListener listener : listeners) {
                        listener.netCallback();
                    }
                }
            });
        }
    }

    private void watchNetwork() {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            // Initial state from the active network. Below API 24 no callback is registered, so
            // this value is not updated by the system afterwards.
            isNetUsable = info != null && info.isConnected();
            if (Build.VERSION.SDK_INT >= 24) {
                cm.registerDefaultNetworkCallback(new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        setNetUsable(true);
                    }

                    @Override
                    public void onLost(Network network) {
                        setNetUsable(false);
                    }
                });
            }
        } catch (SecurityException e) {
            // Without ACCESS_NETWORK_STATE the state cannot be followed; the network is taken as usable.
            isNetUsable = true;
        }
    }

    // ---- statistics ----------------------------------------------------------------------------

    public void addStatisticalEvent(String event, String value) {
        MLog.i("statistics", event + ":" + value);
    }

    public void addStatisticalEvent(String event, Map<String, Object> values) {
        MLog.i("statistics", event + ":" + values);
    }

    private SPManager prefs() {
        // context is null until init, so this stays null before it, and callers fall back.
        if (preferences == null && context != null) {
            preferences = SPManager.getInstance(context);
        }
        return preferences;
    }
}
