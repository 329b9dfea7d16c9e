package com.app.message;

import java.util.List;

/**
 * Called by a MessageBatcher with each batch right before it is handed to the DataListeners, on
 * the thread that flushes the batch.
 */
public interface MessageListener {

    /**
     * tag is the batcher's model key. Listeners get the batch only after this returns.
     */
    void onMessages(String tag, List messages);
}
