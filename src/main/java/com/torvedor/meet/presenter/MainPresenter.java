package com.torvedor.meet.presenter;

import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.api.BaseFunctionRouter;
import com.app.iview.BaseView;
import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.util.MLog;
import com.torvedor.meet.view.MainView;

import java.util.List;

/**
 * Presenter of the main screen: which first tab it shows, the unread count of the chat list, the
 * interaction tips of the message channel and the links the screen is opened with.
 */
public class MainPresenter extends CorePresenter implements DataListener {
    /** Link that opens the dynamics tab of the main screen. */
    public static final String DYNAMIC_TAB_URL = "app://main/dynamic";

    private MainView view;

    public MainPresenter(MainView view) {
        this.view = view;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * The router that opens the app's screens.
     */
    public BaseFunctionRouter getNavigator() {
        return getController().getNavigator();
    }

    /**
     * True for the home layout (home and follow tabs); the review build ("auth version") gets the
     * dating layout (near-the-date tab) instead.
     */
    public boolean isHomeMode() {
        return !isAuthVersion();
    }

    /**
     * Starts listening to the message channel, and connects it: chat messages change the unread
     * count and interactions show a tip.
     */
    public void initData() {
        // Both keys are registered under this class before connecting, so onDestroy can remove
        // them with one unregister call.
        MessageManager.getInstance().register(getClass(), "chat", true, this);
        MessageManager.getInstance().register(getClass(), "interaction", false, this);
        MessageManager.getInstance().connect();
    }

    /**
     * The sum of the unread messages of the chat list; 0 while the chat database is not open.
     */
    public int getUnreadCount() {
        int count = 0;
        // A runtime failure reading the cache is logged and the sum reached so far is returned, 0
        // if it failed at once.
        try {
            List<ChatListDM> chats = ChatListDM.cache();
            for (ChatListDM chat : chats) {
                count += chat.getUnReadCount();
            }
        } catch (RuntimeException e) {
            MLog.e("main", "unread count: " + e.getMessage());
        }
        return count;
    }

    /**
     * The screen was opened with url: the dynamics tab link shows that tab, any other link is
     * followed, and anything else is the id of a user to chat with.
     */
    public void handleClientUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Checked before the generic link test, since this link also contains "://".
        if (DYNAMIC_TAB_URL.equals(url)) {
            view.switchToDiscoveryTab();
        } else if (url.contains("://") || url.startsWith("/")) {
            // Anything with a scheme or starting with "/" counts as a link: "/users/1" is opened,
            // "12345" becomes a chat.
            getNavigator().openUrl(url);
        } else {
            view.openP2PChat(url);
        }
    }

    /**
     * Reloads the signed-in user's data, then refreshes the screen.
     */
    public void handleRefreshEvent() {
        AppServices.getUserController().loginByPassword("", "", new RequestDataCallback<User>(false, false, this) {
            @Override
            public void dataCallback(User user) {
                // Only a valid, error-free user refreshes the main data.
                if (checkCallbackData(user, false) && user.isErrorNone()) {
                    view.onMainDataChanged();
                }
                // The unread count is refreshed even when the reload fails.
                view.updateUnreadCount();
            }
        });
    }

    @Override
    public void onMessageStatus(int status) {
        // Every connection status change refreshes the screen; the status value itself is not
        // used.
        view.onMainStateChanged();
    }

    @Override
    public void dispatch(String key, List messages) {
        if ("chat".equals(key)) {
            // A chat batch only triggers a recount from the cache; its messages are not read.
            view.updateUnreadCount();
        } else if ("interaction".equals(key) && messages != null && !messages.isEmpty()
                && messages.get(messages.size() - 1) instanceof InterAction
                && ((InterAction) messages.get(messages.size() - 1)).isVisiter()) {
            // Only the last message of an interaction batch is shown, and only when it is an
            // InterAction whose isVisiter() is true.
            view.onInterAction((InterAction) messages.get(messages.size() - 1));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both keys go, as they were registered under this class.
        MessageManager.getInstance().unregister(getClass());
    }
}
