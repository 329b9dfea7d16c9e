package com.app.model;

/**
 * One-method callback with an int result code. Animation and media callers use 0 for "started /
 * succeeded" and any other value for failure or completion.
 */
public interface CustomerCallback {
    /**
     * May be called more than once, e.g. 0 when started, then another code on completion.
     */
    void customerCallback(int code);
}
