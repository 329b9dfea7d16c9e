package com.app.model.protocol.bean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An in-app url such as "app://users/chat?receiver_id=1"; gives access to its query values.
 */
public class ClientUrl implements Serializable {

    private final String url;
    private final Map<String, String> queries = new LinkedHashMap<>();

    public ClientUrl(String url) {
        this.url = url;
        if (url == null) return;
        // Only the first '?' starts the query, and a '#' fragment ends it.
        int start = url.indexOf('?');
        if (start < 0) return;
        int end = url.indexOf('#', start);
        String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            // Splits at the first '=', so "a=b=c" gives a → "b=c"; a bare key like "y" maps to "".
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            // A repeated key keeps its last value, e.g. "?x=1&x=2" yields x → "2".
            queries.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String getUrl() {
        return url;
    }

    /**
     * The decoded value of a query parameter, or null when the url has none of that name.
     */
    public String getQuery(String name) {
        return queries.get(name);
    }
}
