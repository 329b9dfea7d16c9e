/*
 * Home-screen requests: banners, category tabs, the CP rank, single users and paged user lists
 * (recommended, by key, nearby, following, online and by category), plus requestDisturb by index.
 * AppServices hands out UserApi.getInstance() for this interface under both getGiftService and
 * getHomeController.
 */
package com.app.controller;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.CpRankListP;
import com.app.model.protocol.HomeCategoryListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Disturb;
import com.app.model.protocol.bean.User;

public interface HomeController {
    void requestDisturb(int index, RequestDataCallback<Disturb> callback);

    void requestBanners(RequestDataCallback<BannerListP> callback);

    /**
     * The list loaders take the current UserListP and deliver a UserListP to the callback.
     */
    void loadUserList(UserListP userList, RequestDataCallback<UserListP> callback);

    void loadUserListByKey(UserListP userList, String userId, RequestDataCallback<UserListP> callback);

    void requestBannersByType(String tab, RequestDataCallback<BannerListP> callback);

    void loadUserListFor(String type, UserListP userList, RequestDataCallback<UserListP> callback);

    void searchUsers(String type, String userId, RequestDataCallback<UserListP> callback);

    void requestCpRank(RequestDataCallback<CpRankListP> callback);

    void loadNearbyUsers(UserListP userList, RequestDataCallback<UserListP> callback);

    void requestUser(String userId, RequestDataCallback<User> callback);

    void requestCategories(RequestDataCallback<HomeCategoryListP> callback);

    void loadCategoryUsers(UserListP userList, RequestDataCallback<UserListP> callback);

    void requestCategoryTabs(RequestDataCallback<HomeCategoryListP> callback);

    void loadFollowingUsers(UserListP userList, RequestDataCallback<UserListP> callback);

    void loadOnlineUsers(UserListP userList, RequestDataCallback<UserListP> callback);

    /**
     * The next page of recommended users (see loadUserList).
     */
    default void requestUserList(UserListP userList, RequestDataCallback<UserListP> callback) {
        // Adds nothing of its own: both arguments pass unchanged to loadUserList, so changing that
        // method changes this name too.
        loadUserList(userList, callback);
    }
}
