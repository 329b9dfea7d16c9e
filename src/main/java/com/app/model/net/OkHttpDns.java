package com.app.model.net;

import android.content.Context;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Dns;

/**
 * DNS for the app's OkHttp clients: the system resolver, with the last good answer for each host
 * kept so that a host still resolves when a later system lookup fails.
 */
public class OkHttpDns implements Dns {

    /**
     * volatile so the double-checked lock never hands out a half-built instance.
     */
    private static volatile OkHttpDns instance;

    private final ConcurrentHashMap<String, List<InetAddress>> lastGood = new ConcurrentHashMap<>();

    /**
     * The context is accepted for callers' convenience; the resolver itself needs none.
     */
    public static OkHttpDns getInstance(Context context) {
        if (instance == null) {
            synchronized (OkHttpDns.class) {
                if (instance == null) {
                    instance = new OkHttpDns();
                }
            }
        }
        return instance;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        try {
            List<InetAddress> addresses = Dns.SYSTEM.lookup(hostname);
            // Empty answers are not stored, so they cannot overwrite a good entry.
            if (addresses != null && !addresses.isEmpty()) {
                lastGood.put(hostname, addresses);
            }
            return addresses;
        } catch (UnknownHostException e) {
            // Only UnknownHostException falls back here; an entry is replaced by each later
            // non-empty answer and never removed.
            List<InetAddress> cached = lastGood.get(hostname);
            if (cached != null) {
                return cached;
            }
            // With no earlier success for this host, the original failure propagates.
            throw e;
        }
    }
}
