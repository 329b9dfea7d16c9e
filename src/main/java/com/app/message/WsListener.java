package com.app.message;

/**
 * Events of a socket client (NetworkCallback).
 */
public interface WsListener {

    /**
     * 0 connected, 3 waiting for the network, 4 connecting, 5 and 6 connecting after repeated
     * failures, 7 connecting again soon after the last open.
     */
    void onStatusChanged(int status);

    /**
     * One text frame as received; parsing it is left to the listener.
     */
    void onTextMessage(String text);

    void onLog(String log);
}
