package com.app.activity;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.app.controller.api.BaseFunctionRouter;
import com.app.controller.api.ControllerRegistry;
import com.app.model.AppConfig;
import com.app.model.RuntimeData;

/**
 * Base of the application class. onCreate sets up the runtime data with the configuration of
 * createAppConfig() and registers the router of createRouter() with the app controller; then it
 * follows the activities and calls reportAppStatus each time the app goes to the background
 * (no activity started) or comes back to the front.
 */
public class CoreApplication extends Application {
    /**
     * Started minus stopped activities; background starts true, so the first started activity
     * reports the front.
     */
    private int startedActivities = 0;
    private boolean background = true;

    @Override
    public void onCreate() {
        super.onCreate();
        ControllerRegistry controller = ControllerRegistry.getInstance();
        // Configuration and runtime data are given before init.
        controller.initConfig(this, createAppConfig(), RuntimeData.getInstance());
        controller.init();
        BaseFunctionRouter router = createRouter();
        // With a null router the controller stays without one until setRouter is called.
        if (router != null) {
            controller.setRouter(router);
        }
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivities++;
                // Reported once per change, not once per started activity.
                if (background) {
                    background = false;
                    reportAppStatus(false);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Never below 0, even if stops outnumber the starts counted.
                startedActivities = Math.max(0, startedActivities - 1);
                // A screen change does not report background: A started (1), B started (2), A
                // stopped (1); only B stopped (0) does.
                if (startedActivities == 0 && !background) {
                    background = true;
                    reportAppStatus(true);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * The configuration of the app (server address, product code, main screen...).
     */
    protected AppConfig createAppConfig() {
        return new AppConfig();
    }

    /**
     * The router of the app, or null to register one later with
     * ControllerRegistry.getInstance().setRouter.
     */
    protected BaseFunctionRouter createRouter() {
        return null;
    }

    /**
     * The app went to the background (true) or came to the front (false).
     */
    public void reportAppStatus(boolean background) {
    }
}
