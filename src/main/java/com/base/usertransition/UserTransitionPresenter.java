/*
 * Presenter for the user-transition pager that owns the user list, the current page state and the
 * users whose call guide has already run. It loads further pages on demand, blocks overlapping
 * requests, appends the results and tells the view to refresh. From construction until onDestroy
 * it listens for dialog messages and pauses the player when a call arrives. Clicks from the
 * adapter pass straight to the view, and the first-visit flag is kept in shared preferences.
 */
package com.base.usertransition;

import android.os.Handler;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;

public class UserTransitionPresenter extends CorePresenter implements DataListener{
    private UserTransitionView view;
    private UserController controller;

    private List<User> users;
    private UserListP userListPage;
    /**
     * True while a page request is running; cleared when its callback arrives.
     */
    private boolean isLoading = false;
    private List<User> handledUsers;

    public UserTransitionPresenter(UserTransitionView view) {
        this.view = view;
        this.controller = AppServices.getUserController();

        userListPage = new UserListP();
        users = new ArrayList<>();
        handledUsers = new ArrayList<>();

        // Registers for dialog messages; onDestroy unregisters by class, so the registration lasts
        // until then.
        MessageManager.getInstance().register(getClass(), "dialog", false, this);
    }

    public void startCall(User user) {
        AppServices.getControllerRegistry().startCall(user.getId(),"", user.getCallType());
    }

    public void reportCall(String userId) {
        controller.report("dialog", "call", userId, null);
    }

    public void loadMore() {
        // Repeat calls during a request are dropped. On the last page no request is made, but the
        // view still gets requestDataFinish after a delay so the loading indicators stop.
        if (isLoading) return;
        if (userListPage.isLastPaged()) {
            finishRefreshDelayed();
        } else {
            isLoading = true;
            AppServices.getGiftService().requestUserList(userListPage, userListCallback);
        }
    }

    private RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true) {
        @Override
        public void dataCallback(UserListP userListP) {
            onUserListResult(userListP);
        }

        public void onUserListResult(UserListP user_list_p) {
            // The indicators stop and isLoading clears before validation, so a failed response
            // does not block later loadMore calls.
            view.requestDataFinish();
            isLoading = false;
            if (checkCallbackData(user_list_p, true)){
                if (user_list_p.getError() == 0){
                    // A previous page with no users list means this is a fresh load, so the old
                    // list is cleared before appending.
                    if (userListPage.getUsers() == null) {
                        users.clear();
                    }
                    // The response replaces the page state, so the next loadMore and its
                    // isLastPaged check use it.
                    userListPage = user_list_p;
                    if (user_list_p.getUsers() != null) {
                        users.addAll(user_list_p.getUsers());
                    }
                    view.setEmptyState(users.isEmpty());
                }else {
                    // On a nonzero error code the list is left unchanged and the server's reason
                    // is shown.
                    view.showToast(user_list_p.getError_reason());
                }
            }
        }
    };

    public void finishRefreshDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void closePage() {
        view.closePage();
    }

    public void onPrivateMessageClick(int position) {
        view.openChat(position);
    }

    public void onAvatarClick(int position) {
        view.showUserProfile(position);
    }

    public void onImmediateInviteClick(int position) {
        view.startImmediateInvitation(position);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    @Override
    public void onMessageStatus(int position) {

    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        // Throws when position is outside the list; callers pass positions from the adapter.
        return users.get(position);
    }

    public void setUserListPage(UserListP userListPage) {
        // Replaces the starting page with the one handed over by the opening screen, so the next
        // loadMore continues from it.
        this.userListPage = userListPage;
    }

    @Override
    public void dispatch(String key, List data) {
        if (key.equals("dialog")) {
            // Empty or missing data is ignored; only the first item is read, as a dialog.
            if (data == null || data.size() <=0) {
                return;
            }
            AgoraDialog dialog = (AgoraDialog) data.get(0);
            if (dialog.isCall()) {
                view.pausePlayer();
            }
        }
    }

    public void markHandled(User user) {
        // Duplicates may be added; isHandled needs only one match, found by the list's contains.
        handledUsers.add(user);
    }

    public boolean isHandled(User user) {
        return handledUsers.contains(user);
    }

    private final static String FIRST = "usertransition_list_first";

    public boolean isFirstVisit() {
        // A missing preference reads as true, so every visit counts as the first until
        // setFirstVisitDone stores false.
        return SPManager.getInstance().getBoolean(FIRST, true);
    }

    public void setFirstVisitDone() {
        SPManager.getInstance().putBoolean(FIRST, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregister(getClass());
    }
}
