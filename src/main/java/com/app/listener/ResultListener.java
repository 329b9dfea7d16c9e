package com.app.listener;

/**
 * Receives the outcome of an operation that reports only success or failure.
 */
public interface ResultListener {
    /**
     * success is false for any failure; no reason or data is passed.
     */
    void onResult(boolean success);
}
