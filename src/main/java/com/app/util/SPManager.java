/*
 * Wraps one private SharedPreferences file behind a lazily created singleton with typed getters
 * and setters. The first context given to getInstance decides the preferences, and its application
 * context is preferred so the singleton keeps no activity alive. Each write uses apply(), so
 * readers see it at once while it is stored to disk in the background.
 */
package com.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.RuntimeData;

/**
 * Key/value store of the app, backed by one SharedPreferences file. Missing keys read as "", 0 or
 * false unless a default is given.
 */
public class SPManager {
    private static final String FILE_NAME = "app_preferences";

    /**
     * volatile, so the double-checked locking in getInstance never hands another thread a
     * half-built instance.
     */
    private static volatile SPManager instance;
    private final SharedPreferences preferences;

    private SPManager(Context context) {
        // Falls back to the given context itself when getApplicationContext returns null.
        preferences = context.getApplicationContext() != null
                ? context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)
                : context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Once the instance exists, the context passed in later calls is ignored.
     */
    public static SPManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SPManager.class) {
                if (instance == null) {
                    instance = new SPManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Uses the application context held by RuntimeData; it must have been initialised (or
     * getInstance(Context) called) before.
     */
    public static SPManager getInstance() {
        if (instance == null) {
            return getInstance(RuntimeData.getInstance().getContext());
        }
        return instance;
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    /**
     * apply() returns without waiting for the disk write, and a failed write is not reported here.
     */
    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return getInt(key, 0);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public long getLong(String key) {
        return getLong(key, 0L);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public void remove(String key) {
        // Removal also goes through apply(); a later read returns the default value.
        preferences.edit().remove(key).apply();
    }
}
