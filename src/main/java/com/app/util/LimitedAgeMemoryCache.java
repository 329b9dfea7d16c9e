package com.app.util;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory map from string keys to values that each expire at a given time (seconds since 1970).
 * An expired entry reads as null and is dropped.
 */
public class LimitedAgeMemoryCache<V> {
    private final Map<String, V> values = new HashMap<>();
    /**
     * Both maps always change together. Presence is judged by the expiry map, so a key stored with
     * a null value still counts as present.
     */
    private final Map<String, Long> expiries = new HashMap<>();

    public synchronized void put(String key, V value, long expiredAtSeconds) {
        values.put(key, value);
        expiries.put(key, expiredAtSeconds);
    }

    public synchronized V get(String key) {
        Long expiry = expiries.get(key);
        if (expiry == null) {
            return null;
        }
        // The clock is in milliseconds and is divided down to seconds. An expiry equal to now
        // already counts as expired. Entries are dropped only when they are read.
        if (expiry <= System.currentTimeMillis() / 1000) {
            values.remove(key);
            expiries.remove(key);
            return null;
        }
        return values.get(key);
    }

    public synchronized V remove(String key) {
        expiries.remove(key);
        return values.remove(key);
    }

    public synchronized void clear() {
        values.clear();
        expiries.clear();
    }
}
