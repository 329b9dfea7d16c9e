/*
 * Drives the conversation-list screen from the locally cached ChatListDM list and keeps it
 * current. The constructor loads the cache, picks out the entries with id 1 and id 2, and
 * registers with MessageManager for the "operation", "interaction" and "chat" keys. dispatch
 * answers those keys by refreshing the empty state, posting a debounced refresh through the
 * handler, or showing visitor interactions. Network requests fill chatService, menuList,
 * visitorMenu and currentUser, which the view reads back through getters. reload and the handler's
 * refresh rescan the list under one ReentrantLock, onStop drops the MessageManager listeners, and
 * onDestroy unregisters this class.
 */
package com.base.chatlist;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.ChatController;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ChatUserDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.bean.ChatService;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.Menu;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserInfoNotice;
import com.app.presenter.CorePresenter;
import com.app.util.BaseUtil;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;

public class ChatListPresenter extends CorePresenter implements DataListener {


    private ChatListView view;
    private UserController chatController;
    private ChatController messageController;
    /**
     * The list shown on screen; reload swaps in a fresh cache result and clearAllChats empties it
     * in place.
     */
    private List<ChatListDM> chatList;
    private List<Menu> menuList;
    private Menu visitorMenu;
    private ChatService chatService;
    /**
     * Last entry in chatList with id 1; a rescan that finds none keeps the previous value, and
     * only clearAllChats resets it to null.
     */
    private ChatListDM systemChatItem;
    /**
     * Last entry in chatList with id 2, kept and reset under the same rules as systemChatItem.
     */
    private ChatListDM visitorChatItem;
    private User currentUser;
    /**
     * Message code shared by the handler's switch and scheduleRefresh; being a final int set to a
     * constant, it can serve as a case label.
     */
    private final int refreshMessageWhat = 1;
    /**
     * Created without a Looper argument, so it runs on the thread that builds the presenter. On
     * the refresh message it rescans for the id 1 entry, rescans for the id 2 entry only once
     * chatService is loaded, and reports whether the list is empty, all while holding the lock.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msq) {
            switch (msq.what) {
                case refreshMessageWhat:
                    if (chatList != null) {
                        lock.lock();
                        findSystemChatItem();
                        if (chatService != null) {
                            findVisitorChatItem();
                        }
                        view.setEmptyState(chatList.isEmpty());
                        lock.unlock();
                    }
                    break;
            }
        }

    };
    /**
     * Guards the list swap and rescans in reload and in the handler; it is declared after the
     * handler, but the handler only touches it when a message is handled, after construction.
     */
    private ReentrantLock lock = new ReentrantLock();


    /**
     * chatList must be loaded before the two find methods run, since both return early on a null
     * or empty list and then leave their fields null.
     */
    public ChatListPresenter(ChatListView v) {
        view = v;
        chatController = AppServices.getUserController();
        messageController = AppServices.getChatService();
        chatList = ChatListDM.cache();
        findSystemChatItem();
        findVisitorChatItem();
        menuList = new ArrayList<>();
        visitorMenu = new Menu();
        MessageManager.getInstance().register(getClass(), "operation", false, this);
        MessageManager.getInstance().register(getClass(), "interaction", false, this);
        MessageManager.getInstance().register(getClass(), "chat", true, this);
    }

    /**
     * Re-reads the cache and rescans before telling the view the load finished, so the view's
     * getters already see the new list and special items.
     */
    public void reload() {
        lock.lock();
        chatList = ChatListDM.cache();
        findSystemChatItem();
        findVisitorChatItem();
        view.requestDataFinish();
        view.setEmptyState(chatList.isEmpty());
        lock.unlock();
    }

    /**
     * Stores the service only when the data passes checkCallbackData and carries no error, then
     * rescans for the id 2 entry before handing the service to the view.
     */
    public void loadChatService() {
        chatController.requestChatService(new RequestDataCallback<ChatService>() {
            @Override
            public void dataCallback(ChatService object) {
                handleChatService(object);
            }

            public void handleChatService(ChatService p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        chatService = p;
                        findVisitorChatItem();
                        view.showChatService(p);
                    }
                }
            }
        });
    }

    /**
     * Appends to menuList rather than replacing it, so each successful call adds the server's
     * menus again. visitorMenu ends as the last menu whose type is "visitor": types [chat,
     * visitor, visitor] keep the third. The empty state is reported even when the response list
     * was null or empty.
     */
    public void loadMenus() {
        chatController.requestMenu(new RequestDataCallback<MenuListP>() {
            @Override
            public void dataCallback(MenuListP menuListP) {
                handleMenus(menuListP);
            }

            public void handleMenus(MenuListP p) {
                if (checkCallbackData(p, true)) {
                    if (p.isErrorNone()) {
                        if (p.getList() != null && p.getList().size() > 0) {
                            menuList.addAll(p.getList());
                            for (Menu m : menuList) {
                                if (TextUtils.equals("visitor", m.getType())) {
                                    visitorMenu = m;
                                }
                            }
                        }
                        view.setMenuEmptyState(menuList.isEmpty());
                    }
                }
            }
        });
    }

    /**
     * Walks from the end, so the last entry with id 1 wins; the id is turned into a string first,
     * so numeric and string ids both match "1". Null entries and any exception on an entry are
     * skipped, and with no match the earlier systemChatItem stays.
     */
    public synchronized void findSystemChatItem() {
        if (chatList == null || chatList.size() <= 0)
            return;
        for (int i = chatList.size() - 1; i >= 0; i--) {
            try {
                ChatListDM chatItem = chatList.get(i);
                if (chatItem == null) {
                    continue;
                }
                if ("1".equals("" + chatItem.getId())) {
                    systemChatItem = chatList.get(i);
                    break;
                }
            } catch (Exception e) {
                continue;
            }
        }
    }

    /**
     * Same backward scan for id "2": the last matching entry wins, and an earlier visitorChatItem
     * stays when none matches.
     */
    public synchronized void findVisitorChatItem() {
        if (chatList == null || chatList.size() <= 0)
            return;
        for (int i = chatList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals("" + chatList.get(i).getId(), "2")) {
                visitorChatItem = chatList.get(i);
                break;
            }
        }
    }

    /**
     * Logs in with the fixed arguments shown; error 0 stores and shows the user, any other code
     * shows its reason as a toast. getCurrentUser reads the controller, not currentUser.
     */
    public void loadUser() {
        chatController.loginByPassword("1", "", new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                handleUser(user);
            }

            public void handleUser(User user) {
                if (checkCallbackData(user, true)) {
                    if (user.getError() == 0) {
                        currentUser = user;
                        view.showUser(user);
                    } else {
                        view.showToast(user.getError_reason());
                    }
                }
            }
        });
    }


    /**
     * Deletes the stored row first, tells the view with the list's current empty flag, then asks
     * the server to drop the chat under the entry's id.
     */
    public void deleteChatAt(int position) {
        ChatListDM chatListDM = getChatItem(position);
        chatListDM.delete();
        view.notifyItemRemoved(position, chatList.isEmpty());
        deleteChatOnServer(String.valueOf(chatListDM.getId()));
    }

    /**
     * Debounced: every call cancels the pending refresh and posts a new one 500 ms out, so ten
     * chat messages arriving 100 ms apart yield a single refresh 500 ms after the last.
     */
    public void scheduleRefresh() {
        sendRefreshMessage(refreshMessageWhat, 500);
    }

    private void sendRefreshMessage(int what, long delay) {
        // Removing first keeps at most one message with this code queued.
        handler.removeMessages(what);
        Message message = handler.obtainMessage();
        message.what = what;
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Wipes both DAO tables, the in-memory list and both special items, then tells the server with
     * an empty id and posts the Integer 10 on EventBus for other subscribers.
     */
    public void clearAllChats() {
        ChatListDM.dbOperator().deleteAll();
        ChatMsgDM.dbOperator().deleteAll();
        chatList.clear();
        systemChatItem = null;
        visitorChatItem = null;
        view.setEmptyState(chatList.isEmpty());
        deleteChatOnServer("");
        EventBus.getDefault().post(10);
    }

    /**
     * The result handler does nothing with the reply; the request is sent and left to complete on
     * its own.
     */
    private void deleteChatOnServer(String toUserId) {
        messageController.blockChat(toUserId, new RequestDataCallback<GeneralResultP>(true) {
            @Override
            public void dataCallback(GeneralResultP generalResultP) {
                handleResult(generalResultP);
            }

            public void handleResult(GeneralResultP p) {

            }
        });
    }


    public void onItemRemoved(int position) {
        view.notifyItemChanged(position);
    }

    public User getCurrentUser() {
        return chatController.getCurrentUser();
    }

    public ChatListDM getSystemChatItem() {
        return systemChatItem;
    }

    /**
     * Returns null for any position at or past the end: with three entries, position 3 gives null.
     */
    public ChatListDM getChatItem(int position) {
        if (chatList.size() < 0 || position >= chatList.size()) {
            return null;
        }
        return chatList.get(position);
    }

    public List<ChatListDM> getChatList() {
        return chatList;
    }

    /**
     * Stores the current time, formatted by BaseUtil.getTimeStr with an empty pattern argument,
     * under the key that isNoticeClosedToday reads.
     */
    public void saveNoticeCloseTime() {
        String endTime = BaseUtil.getTimeStr(System.currentTimeMillis() / 1000, "");
        SPManager.getInstance().putString("last_close_open_notice_time", endTime);
    }

    /**
     * True only when the stored string equals the current time formatted the same way, so it holds
     * for as long as that formatted text stays unchanged.
     */
    public boolean isNoticeClosedToday() {
        String endTime = SPManager.getInstance().getString("last_close_open_notice_time");
        String currentTime = BaseUtil.getTimeStr(System.currentTimeMillis() / 1000, "");
        if (TextUtils.equals(endTime, currentTime)) {
            return true;
        }
        return false;
    }

    public ChatListDM getVisitorChatItem() {
        return visitorChatItem;
    }

    public ChatService getChatService() {
        return this.chatService;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public Menu getVisitorMenu() {
        return this.visitorMenu;
    }


    /**
     * Clears ChatListDM's current user id and calls clearListeners on the shared MessageManager,
     * while onDestroy unregisters only this class.
     */
    @Override
    public void onStop() {
        super.onStop();
        ChatListDM.setCurrentUerId("");
        MessageManager.getInstance().clearListeners();
    }

    /**
     * Acts only on update type 1: copies the remark onto the stored ChatUserDM and saves it; an
     * unknown user id changes nothing.
     */
    public void handleUserInfoNotice(UserInfoNotice notice) {
        if (notice.getUpdateType() == 1) {
            ChatUserDM chatUserDM = ChatUserDM.findFirstById(notice.getUserId());
            if (chatUserDM != null) {
                chatUserDM.setRemark(notice.getRemark());
                chatUserDM.update();
                view.setEmptyState(chatList.isEmpty());
            }
        }
    }

    /**
     * Acts only for anchors. When getSex() is 1, states above 4 fall back to 4, so state 6 shows
     * showTip(-1) instead of the too-bad tip. States 0 and 3 switch the network indicator, 4 to 7
     * show tips, and any other state does nothing.
     */
    @Override
    public void onMessageStatus(int state) {
        if (getCurrentUser().isAnchor()) {
            int REASON = state;
            if (getCurrentUser().getSex() == 1 && state > 4) {
                REASON = 4;
            }
            switch (REASON) {
                case 0:
                    view.showNetworkOk();
                    break;
                case 3:
                    view.showNetworkStall();
                    break;
                case 4:
                    view.showTip(-1);
                    break;
                case 5:
                    view.showTip(R.string.ws_connect_tip_net_bad);
                    break;
                case 6:
                    view.showTip(R.string.ws_connect_tip_net_too_bad);
                    break;
                case 7:
                    view.showTip(R.string.ws_connect_tip_net_wobble);
                    break;
            }
        }
    }

    /**
     * Keys are checked independently. For "interaction" the first parameter is cast to
     * InterAction, and only visitor interactions reach the view.
     */
    @Override
    public void dispatch(String key, List params) {
        if (TextUtils.equals(key, "operation")) {
            view.setEmptyState(chatList.isEmpty());
        }
        // a new message moves its conversation in the shared list: the rows are drawn again
        if (TextUtils.equals(key, "chat")) {
            scheduleRefresh();
        }
        if (TextUtils.equals(key, "interaction")) {
            InterAction ia = (InterAction) params.get(0);
            if (ia.isVisitors()) {
                view.showInteraction(ia);
            }
        }
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs before this class is unregistered from MessageManager.
        super.onDestroy();
        MessageManager.getInstance().unregister(getClass());
    }
}
