/*
 * Holds the nearby-user list shared by the fragment and the widget and makes the controller calls
 * that fill it. refreshUserList nulls the users of the stored UserListP and requests again with
 * it, which userCallback treats as a fresh load. loadMoreUsers sends the same object unless it is
 * the last page. userCallback appends each returned page to the accumulated list and reports to
 * the view. Banner results, follow and say-hi actions are also relayed to the view.
 */
package com.base.nearby;

import android.os.Handler;

import com.app.controller.AppServices;
import com.app.controller.FlashController;
import com.app.controller.HomeController;
import com.app.controller.UserController;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Location;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.iview.BaseView;

import java.util.ArrayList;
import java.util.List;

public class NearbyPresenter extends CorePresenter {
    private NearbyView view;
    /**
     * Latest response page; it is passed back into loadNearbyUsers as the request state for the
     * next call.
     */
    private UserListP userList;
    /**
     * Users accumulated across pages. This list object is only cleared and appended to, never
     * replaced, so a list obtained from getUsers() reflects later loads.
     */
    private List<User> users;
    private HomeController dataController;
    private UserController userController;
    private FlashController profileController;

    public NearbyPresenter(NearbyView view) {
        this.view = view;
        this.userList = new UserListP();
        this.users = new ArrayList<>();
        this.dataController = AppServices.getGiftService();
        this.userController = AppServices.getUserController();
        this.profileController = AppServices.getFlashService();
    }

    private RequestDataCallback<UserListP> userCallback = new RequestDataCallback(false, true, this) {
        @Override
        public void dataCallback(Object object) {
            UserListP userList = (UserListP) object;
            handleUserList(userList);
        }

        public void handleUserList(UserListP userList) {
            // The spinner is stopped before the response is checked, so failed loads also end it.
            view.requestDataFinish();
            if (checkCallbackData(userList, true)) {
                if (0 == userList.getError()) {
                    // Null users on the stored page mark a fresh load, as set by refreshUserList,
                    // so the accumulated list is cleared first. For example, with 20 users shown,
                    // a refresh returning 15 leaves 15, while a load-more returning 15 leaves 35.
                    if (NearbyPresenter.this.userList.getUsers() == null) {
                        users.clear();
                    }
                    // The response replaces the stored page, so the next loadMoreUsers continues
                    // from it.
                    NearbyPresenter.this.userList = userList;
                    if (null != userList.getUsers())
                        users.addAll(userList.getUsers());
                    // Reports whether the whole accumulated list is empty, not just this page,
                    // along with the response's geo-guide flag and text.
                    view.onDataLoaded(users.isEmpty(), userList.isIs_guide_open_geo(), userList.getGeo_guide_content());
                } else {
                    view.showToast(userList.getError_reason());
                }
            }

        }

    };


    public void refreshUserList() {
        userList.setUsers(null);
        view.showProgress();
        dataController.loadNearbyUsers(userList, userCallback);
    }

    public void loadMoreUsers() {
        // On the last page no request is made, but the spinner is still ended after a delay so the
        // load-more indicator does not stay open.
        if (userList.isLastPaged()) {
            finishRefreshDelayed();
        } else {
            dataController.loadNearbyUsers(userList, userCallback);
        }
    }

    public void loadBanners() {
        dataController.requestBanners(new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                BannerListP bannerListP = (BannerListP) object;
                handleBanners(bannerListP);
            }

            public void handleBanners(BannerListP bannerListP) {
                if (checkCallbackData(bannerListP, true)) {
                    if (0 == bannerListP.getError()) {
                        view.onBannerLoaded(bannerListP.getBanners());
                    } else {
                        view.showToast(bannerListP.getError_reason());
                    }
                }
            }
        });
    }

    public void followUser(int position) {
        view.onFollow(position);
    }

    public void finishRefreshDelayed() {
        // new Handler() binds to the calling thread's looper, so this must be called on a thread
        // that has one, such as the UI thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public void sayHiTo(int position) {
        view.onSayHi(position);
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        // Returns null for out-of-range positions; with 10 users, both 10 and -1 give null.
        if (null == users) {
            return null;
        } else if (position >= users.size() || position < 0) {
            return null;
        } else {
            return users.get(position);
        }
    }

    public Location currentLocation() {
        return RuntimeData.getInstance().getLocation();
    }

    public UserListP getUserList() {
        return userList;
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
