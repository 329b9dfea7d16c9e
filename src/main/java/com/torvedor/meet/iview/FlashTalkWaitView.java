package com.torvedor.meet.iview;

import com.app.iview.BaseView;

/**
 * View of the dialog in which an anchor answers an incoming flash-talk call.
 */
public interface FlashTalkWaitView extends BaseView {
    /**
     * The call was rejected (or could not be answered); the view closes.
     */
    void close();

    /**
     * The server took the answer; the view starts the call.
     */
    void acceptCall();
}
