package com.app.model;

import android.text.TextUtils;

import com.app.util.SPManager;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The list of base addresses the API can be reached at, and which one is in use. The first entry is
 * the configured server address; the server can add or replace entries (replaceDomain), and a
 * request that fails on one address moves on to the next (getNextUrl). Added and discarded
 * addresses and the current one are kept in SPManager, so they survive a restart.
 */
public class UrlManager {
    private static final String SEPARATOR = ",";

    /** Base address in use, without a trailing "/", e.g. "http://127.0.0.1:8080". */
    public volatile String currentUrl;

    private final List<String> urls = new ArrayList<>();
    private final List<String> addedUrls = new ArrayList<>();
    private final List<String> discardedUrls = new ArrayList<>();
    private final SPManager sp;

    public UrlManager(SPManager sp, String defaultUrl) {
        this.sp = sp;
        String base = normalize(defaultUrl);
        addedUrls.addAll(readList(CoreConst.NEW_ADD_URLS));
        discardedUrls.addAll(readList(CoreConst.DISCARD_URLS));
        if (!discardedUrls.contains(base)) {
            urls.add(base);
        }
        for (String url : addedUrls) {
            if (!urls.contains(url) && !discardedUrls.contains(url)) {
                urls.add(url);
            }
        }
        if (urls.isEmpty()) {
            urls.add(base);
        }
        String saved = sp == null ? "" : normalize(sp.getString(CoreConst.CURRENT_URL));
        currentUrl = urls.contains(saved) ? saved : urls.get(0);
    }

    public synchronized int urlCount() {
        return urls.size();
    }

    public synchronized List<String> getUrls() {
        return new ArrayList<>(urls);
    }

    /**
     * Moves to the address after the one whose host failed, and returns it. If the current address
     * already has another host (another request switched first), it is kept as it is.
     */
    public synchronized String getNextUrl(String failedHost) {
        if (urls.size() > 1 && TextUtils.equals(hostOf(currentUrl), failedHost == null ? null : failedHost.toLowerCase())) {
            int index = urls.indexOf(currentUrl);
            setCurrentUrl(urls.get((index + 1) % urls.size()));
        }
        return currentUrl;
    }

    public synchronized boolean isOurHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        for (String url : urls) {
            if (host.equalsIgnoreCase(hostOf(url))) {
                return true;
            }
        }
        return false;
    }

    public boolean isOurUrl(String url) {
        return isOurHost(Util.getHost(url));
    }

    /**
     * Replaces the address "before" with "after" (either may be a whole base address or just a
     * host). The old one is remembered as discarded, the new one as added; if the old one was in use,
     * the new one is used from now on.
     */
    public synchronized void replaceDomain(String before, String after) {
        if (TextUtils.isEmpty(after)) {
            return;
        }
        int index = indexOfHost(Util.getHost(before));
        String replacement = after.contains("://") || index < 0
                ? normalize(after) : withHost(urls.get(index), after.trim());
        if (index >= 0) {
            String old = urls.get(index);
            if (!TextUtils.equals(old, replacement)) {
                urls.remove(index);
                addedUrls.remove(old);
                if (!discardedUrls.contains(old)) {
                    discardedUrls.add(old);
                }
                if (TextUtils.equals(currentUrl, old)) {
                    setCurrentUrl(replacement);
                }
            }
            if (!urls.contains(replacement)) {
                urls.add(Math.min(index, urls.size()), replacement);
            }
        } else if (!urls.contains(replacement)) {
            urls.add(replacement);
        }
        discardedUrls.remove(replacement);
        if (!addedUrls.contains(replacement)) {
            addedUrls.add(replacement);
        }
        save();
    }

    /**
     * Adds the addresses the server lists (its "domains") after the ones already known. The one in
     * use stays.
     */
    public synchronized void replaceDomain(List<String> domains) {
        if (domains == null || domains.isEmpty()) {
            return;
        }
        for (String domain : domains) {
            if (TextUtils.isEmpty(domain)) {
                continue;
            }
            String url = normalize(domain);
            if (!urls.contains(url)) {
                urls.add(url);
            }
            discardedUrls.remove(url);
            if (!addedUrls.contains(url)) {
                addedUrls.add(url);
            }
        }
        save();
    }

    private void setCurrentUrl(String url) {
        currentUrl = url;
        if (sp != null) {
            sp.putString(CoreConst.CURRENT_URL, url);
            sp.putLong(CoreConst.CURRENT_URL_UPDATE_TIME, System.currentTimeMillis());
        }
    }

    private int indexOfHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return -1;
        }
        for (int i = 0; i < urls.size(); i++) {
            if (host.equalsIgnoreCase(hostOf(urls.get(i)))) {
                return i;
            }
        }
        return -1;
    }

    private void save() {
        if (sp == null) {
            return;
        }
        sp.putString(CoreConst.NEW_ADD_URLS, TextUtils.join(SEPARATOR, addedUrls));
        sp.putString(CoreConst.DISCARD_URLS, TextUtils.join(SEPARATOR, discardedUrls));
    }

    private List<String> readList(String key) {
        List<String> list = new ArrayList<>();
        if (sp == null) {
            return list;
        }
        String value = sp.getString(key);
        if (TextUtils.isEmpty(value)) {
            return list;
        }
        for (String item : Arrays.asList(value.split(SEPARATOR))) {
            String url = normalize(item);
            if (!TextUtils.isEmpty(url) && !list.contains(url)) {
                list.add(url);
            }
        }
        return list;
    }

    private static String hostOf(String url) {
        String host = Util.getHost(url);
        return host == null ? null : host.toLowerCase();
    }

    /** Keeps the scheme and port of baseUrl, with newHost as the host. */
    private static String withHost(String baseUrl, String newHost) {
        int schemeEnd = baseUrl.indexOf("://");
        String scheme = schemeEnd > 0 ? baseUrl.substring(0, schemeEnd) : "http";
        String rest = schemeEnd > 0 ? baseUrl.substring(schemeEnd + 3) : baseUrl;
        int pathStart = rest.indexOf('/');
        if (pathStart >= 0) {
            rest = rest.substring(0, pathStart);
        }
        int portStart = rest.indexOf(':');
        String port = portStart >= 0 ? rest.substring(portStart) : "";
        return normalize(scheme + "://" + newHost + (newHost.contains(":") ? "" : port));
    }

    /** "host" becomes "http://host"; a trailing "/" is removed. */
    static String normalize(String url) {
        if (url == null) {
            return "";
        }
        String value = url.trim();
        if (value.isEmpty()) {
            return "";
        }
        if (!value.contains("://")) {
            value = "http://" + value;
        }
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }
}
