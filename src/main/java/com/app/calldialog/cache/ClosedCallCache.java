package com.app.calldialog.cache;

import java.util.HashMap;
import java.util.Map;

/**
 * Flags of the calls of this session, by key; a call that ended is kept under
 * "videoCallId&lt;call id&gt;" = true, so a late message about it does not open the call screen
 * again.
 */
public class ClosedCallCache {
    /**
     * Joined without a separator, e.g. call id "42" gives the key "videoCallId42".
     */
    public static final String CLOSED_PREFIX = "videoCallId";

    private static ClosedCallCache instance;

    private final Map<String, Boolean> values = new HashMap<>();

    private ClosedCallCache() {
    }

    /**
     * Synchronized so that threads calling at the same time still create only one instance.
     */
    public static synchronized ClosedCallCache getInstance() {
        if (instance == null) {
            instance = new ClosedCallCache();
        }
        return instance;
    }

    public synchronized void put(String key, boolean value) {
        values.put(key, value);
    }

    public synchronized boolean get(String key) {
        Boolean value = values.get(key);
        // A missing key reads as false, the same as a cleared mark.
        return value != null && value;
    }

    /**
     * True when the call callId is marked as ended.
     */
    public boolean contains(String callId) {
        return get(CLOSED_PREFIX + callId);
    }

    /**
     * Marks the call callId as ended (true) or clears the mark (false).
     */
    public void markClosed(String callId, boolean closed) {
        // Clearing stores false instead of removing the entry, so keys stay for the whole session.
        put(CLOSED_PREFIX + callId, closed);
    }
}
