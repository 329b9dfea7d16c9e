/*
 * Singleton kept on the application context. On each onAppForeground call it sends every provider
 * in this app's own package an explicit update broadcast listing that provider's placed widget
 * ids.
 */
package com.app.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Keeps the app's home-screen widgets current: when the app comes back to the front, every widget
 * provider of the app is asked to update its widgets.
 */
public class WidgetManager {
    private static WidgetManager instance;
    private final Context context;

    private WidgetManager(Context context) {
        Context app = context.getApplicationContext();
        // The application context keeps the long-lived singleton from holding on to an activity.
        this.context = app != null ? app : context;
    }

    public static synchronized WidgetManager getInstance(Context context) {
        if (instance == null) {
            instance = new WidgetManager(context);
        }
        return instance;
    }

    public void onAppForeground() {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        List<AppWidgetProviderInfo> providers = manager.getInstalledProviders();
        if (providers == null) {
            return;
        }
        for (AppWidgetProviderInfo info : providers) {
            // Installed providers include other apps'; only this package's are updated.
            if (info.provider == null || !context.getPackageName().equals(info.provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(info.provider);
            // Providers with no widget placed are skipped, so no broadcast goes out for them.
            if (ids == null || ids.length == 0) {
                continue;
            }
            // The same action and ids extra the system sends for a scheduled widget update, aimed
            // at just this provider.
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(info.provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }
}
