/*
 * Loads a paged list of users for a RecommendView and keeps them in one growing list that the view
 * reads by position. refresh and loadMore both send the same request object, userList, which
 * carries the paging state. The shared callback appends each returned page to users, and clears
 * the list first when the request began as a refresh. The remaining methods forward clicks to view
 * methods or start a call through the app's controller registry.
 */
package com.base.recommend;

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

public class RecommendPresenter extends CorePresenter {

    private RecommendView view;
    private UserListP userList;
    private List<User> users;
    private HomeController requestController;
    private UserController userController;


    public RecommendPresenter(RecommendView view) {
        this.view = view;
        userList = new UserListP();
        users = new ArrayList<>();
        this.requestController = AppServices.getGiftService();
        this.userController = AppServices.getUserController();
    }

    /**
     * Clearing the request object's users marks this load as a refresh; the callback then sees
     * null and empties the local list before appending, so a refresh replaces the list instead of
     * extending it.
     */
    public void refresh() {
        userList.setUsers(null);
        requestController.loadUserList(userList, userListCallback);
    }

    public void loadMore() {
        // On the last page no request is sent, but the view still gets requestDataFinish after a
        // delay so its loading state ends.
        if (userList.isLastPaged()) {
            finishRequestDelayed();
        } else {
            requestController.loadUserList(userList, userListCallback);
        }
    }

    public void startCall(User user) {
        AppServices.getControllerRegistry().startCall(user.getId(), "", user.getCallType());
    }

    public User getCurrentUser() {
        return userController.getCurrentUser();
    }

    public void dislikeUser(int id) {
        view.onItemClick(id);
    }

    public void showGift(int id) {
        view.onPrivateMessageClick(id);
    }

    public void showNextGift(int id) {
        view.onCallClick(id);
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must be called from a
     * thread that has one, such as the main thread.
     */
    public void finishRequestDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    /**
     * Returns null for any position outside 0 to size minus one instead of throwing; for example,
     * with 3 users both -1 and 3 give null.
     */
    public User getUser(int position) {
        if (users != null && users.size() > position && position >= 0) {
            return users.get(position);
        }
        return null;
    }

    public List<User> getUsers() {
        return users;
    }

    public UserListP getUserList() {
        return userList;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    private RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>(false, true) {
        @Override
        public void dataCallback(UserListP data) {
            handleUserList(data);
        }

        public void handleUserList(UserListP dataList) {
            // Runs before the checks so the view's loading state ends even when the response
            // fails.
            view.requestDataFinish();
            if (checkCallbackData(dataList, true)) {
                if (dataList.getError() == 0) {
                    if (userList.getUsers() == null) {
                        users.clear();
                    }
                    // The response replaces the request object, so the next loadMore sends the
                    // paging state it carries.
                    userList = dataList;
                    if (dataList.getUsers() != null) {
                        users.addAll(dataList.getUsers());
                    }
                    view.onDataChanged(users.isEmpty());
                } else {
                    view.showToast(dataList.getError_reason());
                }
            }
        }
    };


}
