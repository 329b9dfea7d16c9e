package com.app.widget;

/**
 * Registered with RuntimeData to be called back once the network becomes usable again.
 */
public interface NetworkChangeListener {
    void netCallback();
}
