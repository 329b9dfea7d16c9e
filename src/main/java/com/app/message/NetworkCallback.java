package com.app.message;

/**
 * A message socket client, such as WsClient.
 */
public interface NetworkCallback {

    /**
     * Starts connecting to url. Returns false when no listener is set, the url is empty, or a
     * connection is already open or being opened.
     */
    boolean connect(String url);

    void disconnect();

    /**
     * Must be set before connect, which returns false without a listener.
     */
    void setListener(WsListener listener);

    /**
     * Whether the client is connected or connecting (anything but closed).
     */
    boolean isRunning();

    /**
     * Reports the current state again through WsListener.onStatusChanged.
     */
    void checkState();
}
