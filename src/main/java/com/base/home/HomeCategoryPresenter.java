/*
 * Loads pages of users for one category and keeps them in a single list that the fragment and the
 * adapter read by position. A refresh clears the list before adding the new page, and a load-more
 * appends to it. After each response the view is told to stop its indicators, then shown the empty
 * state or an error toast. Taps from the adapter are passed back to the view.
 */
package com.base.home;

import android.os.Handler;

import com.app.controller.AppServices;
import com.app.controller.HomeController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.util.MLog;

import java.util.ArrayList;
import java.util.List;

public class HomeCategoryPresenter extends CorePresenter {

    private HomeCategoryView view;
    /**
     * Latest successful page response. It is replaced on each success, so loadMore and isLastPaged
     * reflect the most recent successful page.
     */
    private UserListP userListResponse;
    private List<User> users;
    private String urlSuffix;
    private HomeController homeController;

    public HomeCategoryPresenter(HomeCategoryView view) {
        this.view = view;
        userListResponse = new UserListP();
        users = new ArrayList<>();
        homeController = AppServices.getGiftService();
    }

    public void requestFirstPage() {
        // Clears the stored users on the response object before it is passed to the controller for
        // page one.
        userListResponse.setUsers(null);
        MLog.i("mira","HomeCategoryPresenter 当前url后缀:"+urlSuffix);
        homeController.loadUserListFor(urlSuffix, userListResponse, firstPageCallback);
    }

    public void loadMore() {
        // Once the last page is reached no request is sent; finishLoading still ends the load-more
        // indicator.
        if (userListResponse.isLastPaged()) {
            finishLoading();
        } else {
            homeController.loadUserListFor(urlSuffix, userListResponse, nextPageCallback);
        }
    }

    private RequestDataCallback<UserListP> firstPageCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP object) {
            handleFirstPage(object);
        }

        public void handleFirstPage(UserListP response) {
            handleUserList(response, true);
        }
    };

    private RequestDataCallback<UserListP> nextPageCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP object) {
            handleNextPage(object);
        }

        public void handleNextPage(UserListP response) {
            handleUserList(response, false);
        }
    };

    private void handleUserList(UserListP response, boolean isRefresh) {
        // Indicators are stopped before the data check, so they end even when the response is
        // rejected or carries an error.
        view.requestDataFinish();
        if (checkCallbackData(response, true)) {
            // Example: a refresh returning 20 users leaves 20 in the list, and a following
            // load-more with 20 more makes 40. An error keeps the old list and shows error_reason.
            if (response.getError() == 0) {
                if (isRefresh) {
                    users.clear();
                }
                this.userListResponse = response;
                if (response.getUsers() != null)
                    users.addAll(response.getUsers());
                view.showEmptyState(users.isEmpty());
            } else {
                view.showToast(response.getError_reason());
            }
        }
    }

    public void clickUser(int position) {
        view.onUserClicked(position);
    }

    /**
     * Calls requestDataFinish 200 ms later, on the Looper of the thread that calls this, so that
     * thread must have one.
     */
    public void finishLoading() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void startCall(String userId) {
        AppServices.getControllerRegistry().startCall(userId, "");
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public List<User> getUsers() {
        return users;
    }

    public void callUser(int position) {
        view.onCallClicked(position);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public User getUser(int position) {
        return users.get(position);
    }

    public void setUrlSuffix(String urlSuffix) {
        this.urlSuffix = urlSuffix;
    }

    public UserListP getUserList() {
        return userListResponse;
    }

}
