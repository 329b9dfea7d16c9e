/*
 * Keeps the paged user list for an audio screen and fetches it through the home controller using
 * the stored urlSuffix, so setUrlSuffix must be called before any load. refresh and loadMore both
 * send the current page object together with userListCallback. The callback replaces that page
 * object with the response and appends its users, so the list grows page by page until a refresh
 * starts it over. Clicks relayed from the adapter go straight to the AudioView.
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

public class AudioPresenter extends CorePresenter {


    private HomeController dataController;
    private UserController userController;
    private AudioView view;
    private UserListP userListP;
    private List<User> users;
    private String urlSuffix;

    public AudioPresenter(AudioView view) {
        this.view = view;
        userListP = new UserListP();
        users = new ArrayList<>();
        dataController = AppServices.getGiftService();
        userController = AppServices.getUserController();
    }

    /**
     * The view is told the request finished before the reply is checked, so the loading state ends
     * even on errors. Example: 20 users are shown and refresh sets the page's users to null. A
     * 20-user reply finds null, clears the list and leaves 20 users. A following loadMore reply
     * with 20 more finds users present and leaves 40.
     */
    private RequestDataCallback<UserListP> userListCallback = new RequestDataCallback(false, true) {
        @Override
        public void dataCallback(Object result) {
            handleUserList((UserListP) result);
        }

        public void handleUserList(UserListP responses) {
            view.requestDataFinish();
            if (checkCallbackData(responses, true)) {
                if (responses.getError() == 0) {
                    // a refresh cleared the users, so the old list is dropped
                    if (userListP.getUsers() == null) {
                        users.clear();
                    }
                    // The response becomes the page object that the next loadMore sends.
                    userListP = responses;
                    if (responses.getUsers() != null) {
                        users.addAll(responses.getUsers());
                    }
                    view.onDataChanged(users.isEmpty());
                } else {
                    // A non-zero error shows the server's reason as a toast and leaves the list
                    // unchanged.
                    view.showToast(responses.getError_reason());
                }
            }
        }
    };

    public void refresh() {
        // Clearing the page's users marks the next reply as a first page, which tells the callback
        // to drop the old list.
        userListP.setUsers(null);
        dataController.loadUserListFor(urlSuffix, userListP, userListCallback);
    }

    public void loadMore() {
        // On the last page no request is sent, but finishDataRequest still ends the view's loading
        // state.
        if (userListP.isLastPaged()) {
            finishDataRequest();
        } else {
            dataController.loadUserListFor(urlSuffix, userListP, userListCallback);
        }
    }

    public void callUser(User user) {
        AppServices.getControllerRegistry().startCall(user.getId(), "", user.getCallType());
    }

    public void itemClicked(int position) {
        view.onItemClick(position);
    }

    public void finishDataRequest() {
        // A Handler on the calling thread's looper posts requestDataFinish after 200 ms instead of
        // calling it at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void privateMessageClicked(int position) {
        view.onPrivateMessageClick(position);
    }

    public void callClicked(int position) {
        view.onCallClick(position);
    }


    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        // A position at or past the end gives null rather than an exception.
        if(users==null || users.size()<=position){
            return null;
        }else {
            return users.get(position);
        }
    }


    public void setUrlSuffix(String urlSuffix) {
        this.urlSuffix=urlSuffix;
    }

    public String getUrlSuffix(){
        return urlSuffix;
    }
    public UserListP getUserListP() {
        return userListP;
    }

    @Override
    public BaseView getView() {
        return view;
    }


}
