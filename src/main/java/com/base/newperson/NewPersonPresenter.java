/*
 * Presenter that pages through category users and keeps them in one growing list, which the view
 * and the adapter share. refreshUsers clears the request's user field so that the next response
 * replaces the list. loadMoreUsers sends the last response back as the request for the following
 * page. Each response first ends the view's loading state, then either appends users and reports
 * through onListUpdated or shows the error reason. The click methods only forward to the view,
 * which handles the navigation.
 */
package com.base.newperson;

import android.os.Handler;

import com.app.controller.AppServices;
import com.app.controller.HomeController;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

import java.util.ArrayList;
import java.util.List;

public class NewPersonPresenter extends CorePresenter {

    /**
     * Last response, reused as the next request so paging state carries over; a null user field
     * marks a reset.
     */
    private UserListP userList;
    /**
     * Users accumulated across pages; adapters index into this list directly.
     */
    private List<User> users;
    private NewPersonActions view;
    private HomeController userController;
    private UserController accountController;

    public NewPersonPresenter(NewPersonActions view) {
        this.view = view;
        this.userList = new UserListP();
        this.users = new ArrayList<>();
        this.userController = AppServices.getGiftService();
        this.accountController = AppServices.getUserController();
    }

    public void refreshUsers() {
        userList.setUsers(null);
        userController.loadCategoryUsers(userList, userListCallback);
    }

    public void loadMoreUsers() {
        // On the last page no request is sent, but the view's loading state is still ended after
        // 200 ms through finishRequestDelayed.
        if (userList.isLastPaged())
            finishRequestDelayed();
        else
            userController.loadCategoryUsers(userList, userListCallback);
    }

    public void showMessage(String userId) {
        AppServices.getControllerRegistry().showMessage(userId, "");
    }

    public void startCall(User user) {
        AppServices.getControllerRegistry().startCall(user.getId(),"",user.getCallType());
    }

    public User getCurrentUser() {
        return accountController.getCurrentUser();
    }

    public void onItemClick(int position) {
        view.onItemClick(position);
    }

    public void onPrivateMessageClick(int position) {
        view.onPrivateMessageClick(position);
    }

    public void onCallClick(int position) {
        view.onCallClick(position);
    }

    public void finishRequestDelayed() {
        // new Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    private RequestDataCallback<UserListP> userListCallback = new RequestDataCallback(false, true) {
        @Override
        public void dataCallback(Object responseData) {
            onUserListResult((UserListP) responseData);
        }

        public void onUserListResult(UserListP userListP) {
            // Ended before any checks so the spinners also stop on errors.
            view.requestDataFinish();
            if (checkCallbackData(userListP, true)) {
                if (userListP.getError() == 0) {
                    // a reset request clears the users it had collected
                    if (null == userList.getUsers()) {
                        users.clear();
                    }
                    // Example: a refresh returns 20 users and the list holds 20. The next
                    // load-more response adds 20 more for 40, because userList now has users and
                    // no clear happens.
                    userList = userListP;
                    if (userListP.getUsers() != null)
                        users.addAll(userListP.getUsers());
                    view.onListUpdated(users.isEmpty());
                } else {
                    view.showToast(userListP.getError_reason());
                }
            }
        }
    };

    public List<User> getUsers() {
        return this.users;
    }

    public User getUser(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return this.users.get(position);
    }

    public UserListP getUserList() {
        return userList;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
