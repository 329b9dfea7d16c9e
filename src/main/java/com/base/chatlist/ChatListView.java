/*
 * Callbacks ChatListPresenter uses to drive the conversation list: row removal and change notices,
 * empty states for list and menus, network status and tips, and loaded user, service and
 * interaction data.
 */
package com.base.chatlist;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.ChatService;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.User;

public interface ChatListView extends BaseView {
    /**
     * Receives a string resource id, or -1 from ChatListPresenter.
     */
    void showTip(int resId);

    void notifyItemRemoved(int position, boolean isEmpty);

    void showChatService(ChatService chatService);

    void showInteraction(InterAction ia);

    void showUser(User user);

    void setEmptyState(boolean isEmpty);

    void notifyItemChanged(int position);

    void setMenuEmptyState(boolean isEmpty);

    void showNetworkOk();

    void showNetworkStall();
}
