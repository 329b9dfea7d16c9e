package com.torvedor.meet.view;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.InterAction;

/**
 * View of the main screen (the tabs).
 */
public interface MainView extends BaseView {
    /**
     * The number of unread chat messages may have changed.
     */
    void updateUnreadCount();

    /**
     * Opens the chat with the user targetId.
     */
    void openP2PChat(String targetId);

    /**
     * Shows the dynamics (discovery) tab.
     */
    void switchToDiscoveryTab();

    /**
     * The server reports interest from other users (visitors, likes...) to show as a tip.
     */
    void onInterAction(InterAction interAction);

    /**
     * The signed-in user's data was reloaded.
     */
    void onMainDataChanged();

    /**
     * The state of the message connection changed.
     */
    void onMainStateChanged();
}
