package com.app.message;

import java.util.List;

/**
 * Receiver of pushed messages, registered per model key with AbstractMessageManager.register.
 * Both calls arrive on the main thread.
 */
public interface DataListener {

    /**
     * Connection status reported by the socket client (0 connected, 3 no network, 4-7 connecting
     * with increasing trouble; see WsClient), and 2 when the manager needs a new socket URL.
     */
    void onMessageStatus(int status);

    /**
     * A batch of messages of one model key, e.g. "chat" with a list of ChatMsgDM.
     */
    void dispatch(String key, List messages);
}
