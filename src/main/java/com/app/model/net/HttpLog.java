package com.app.model.net;

/**
 * Record of one finished HTTP call: its url, how long it took and, when it failed, why.
 */
public class HttpLog {
    public String url;
    public String method;
    public int statusCode;
    /**
     * Empty for a call that succeeded.
     */
    public String error = "";
    /**
     * Milliseconds from call start to end.
     */
    public int callTime;
    public long startAt;

    @Override
    public String toString() {
        // A null or empty error adds nothing, so a successful call prints like "GET /x status:200
        // time:35ms".
        return method + " " + url + " status:" + statusCode + " time:" + callTime + "ms"
                + (error == null || error.isEmpty() ? "" : " error:" + error);
    }
}
