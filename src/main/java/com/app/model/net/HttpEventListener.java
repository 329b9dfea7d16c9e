/*
 * Measures each OkHttp call from start to end and hands an HttpLog with url, method, status,
 * duration and error to HttpLogStatistics. OkHttp calls the hooks in order: callStart sets the
 * start time, responseHeadersEnd the status, then callEnd or callFailed records the result.
 */
package com.app.model.net;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Response;

/**
 * Times every call of a client and adds the outcome to {@link HttpLogStatistics}.
 * One listener is created per call through {@link #FACTORY}.
 */
public class HttpEventListener extends EventListener {

    /**
     * A fresh listener per call keeps the timing fields from being shared between concurrent
     * calls.
     */
    public static final Factory FACTORY = new Factory() {
        @Override
        public EventListener create(Call call) {
            return new HttpEventListener();
        }
    };

    private long startNanos;
    /**
     * Stays 0 when a call fails before any response headers arrive.
     */
    private int statusCode;

    @Override
    public void callStart(Call call) {
        startNanos = System.nanoTime();
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        statusCode = response.code();
    }

    @Override
    public void callEnd(Call call) {
        record(call, "");
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        String error = ioe.getMessage();
        if (error == null || error.isEmpty()) {
            // Falls back to the exception's class name, such as "SocketTimeoutException", when
            // there is no message.
            error = ioe.getClass().getSimpleName();
        }
        record(call, error);
    }

    private void record(Call call, String error) {
        HttpLog log = new HttpLog();
        log.url = call.request().url().toString();
        log.method = call.request().method();
        log.statusCode = statusCode;
        log.error = error;
        log.startAt = System.currentTimeMillis();
        // Nanoseconds divided by 1,000,000 give milliseconds: 1,250,000,000 ns becomes 1250 ms.
        log.callTime = (int) ((System.nanoTime() - startNanos) / 1000000L);
        HttpLogStatistics.instance().add(log);
    }
}
