/*
 * Builds GET requests for user lists, rankings, banners, menu categories and the do-not-disturb
 * setting. Each request is handed to HTTPCaller with the caller's callback, so the parsed response
 * arrives through that callback. Most list loaders share one paging rule: given the previous
 * UserListP, they request the next page capped at total_page, or page 1 when there is no previous
 * page. Filters are appended as query parameters, mostly only when non-empty. One instance is
 * created on the first getInstance call and reused afterwards.
 */
package com.app.controller.api;

import android.text.TextUtils;

import com.app.controller.HomeController;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.BannerListP;
import com.app.model.protocol.CpRankListP;
import com.app.model.protocol.HomeCategoryListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.Disturb;
import com.app.model.protocol.bean.User;

public class UserApi implements HomeController {

    protected UserApi() {
    }

    private static UserApi instance = null;

    /**
     * Returns the HomeController interface type, so callers depend on the interface rather than
     * this class.
     */
    public static HomeController getInstance() {
        if (instance == null) {
            instance = new UserApi();
        }
        return instance;
    }

    @Override
    public void loadUserList(UserListP p, RequestDataCallback<UserListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/user_search/recommend");
        int page = 1;
        // The next page is current_page + 1, capped at total_page. For example, current 1 of 3
        // gives page 2, and current 3 of 3 gives page 3 again, so asking past the end repeats the
        // last page. A null p, null users or current_page 0 gives page 1.
        if (p != null && p.getUsers() != null && p.getCurrent_page() != 0) {
            page = p.getCurrent_page() + 1;
            if (page >= p.getTotal_page()) {
                page = p.getTotal_page();
            }

        }
        url += "?page=" + page;
        HTTPCaller.Instance().get(UserListP.class, url, callback);
    }

    /**
     * 加载附近人的列表数据
     */
    @Override
    public void loadNearbyUsers(UserListP p, RequestDataCallback<UserListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/near");
        int page = 1;
        // Same paging rule as loadUserList, applied to the nearby endpoint.
        if (p != null && p.getUsers() != null && p.getCurrent_page() != 0) {
            page = p.getCurrent_page() + 1;
            if (page >= p.getTotal_page()) {
                page = p.getTotal_page();
            }

        }
        url += "?page=" + page;
        HTTPCaller.Instance().get(UserListP.class, url, callback);
    }

    /**
     * 加载新用户列表数据
     */
    @Override
    public void loadCategoryUsers(UserListP p, RequestDataCallback<UserListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/user_search/new");

        int page = 1;
        // Same paging rule as loadUserList, applied to the new-users search endpoint.
        if (p != null && p.getUsers() != null && p.getCurrent_page() != 0) {
            page = p.getCurrent_page() + 1;
            if (page >= p.getTotal_page()) {
                page = p.getTotal_page();
            }

        }
        url += "?page=" + page;

        HTTPCaller.Instance().get(UserListP.class, url, callback);
    }

    @Override
    public void loadFollowingUsers(UserListP p, RequestDataCallback<UserListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/user_search/video");
        int page = 1;
        // Same paging rule as loadUserList, applied to the video search endpoint.
        if (p != null && p.getUsers() != null && p.getCurrent_page() != 0) {
            page = p.getCurrent_page() + 1;
            if (page >= p.getTotal_page()) {
                page = p.getTotal_page();
            }

        }
        url += "?page=" + page;
        HTTPCaller.Instance().get(UserListP.class, url, callback);
    }

    @Override
    public void searchUsers(String rank_type, String rank_period, RequestDataCallback<UserListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/ranking");

        // Both values are always appended, so a null argument is sent as the text null.
        url += "?rank_type=" + rank_type;
        url += "&rank_period=" + rank_period;
        HTTPCaller.Instance().get(UserListP.class, url, callback);
    }

    @Override
    public void loadOnlineUsers(UserListP p, RequestDataCallback<UserListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/search");
        int page = 1;
        // The paging tolerates a null p, but getKey and getCategoryId below call p directly, so p
        // must not be null here.
        if (p != null && p.getUsers() != null && p.getCurrent_page() != 0) {
            page = p.getCurrent_page() + 1;
            if (page >= p.getTotal_page()) {
                page = p.getTotal_page();
            }

        }
        url += "?page=" + page;
        // keyword and category_id are each added only when non-empty, so an empty p searches with
        // paging alone.
        if (!TextUtils.isEmpty(p.getKey()))
            url += "&keyword=" + p.getKey();
        if (!TextUtils.isEmpty(p.getCategoryId()))
            url += "&category_id=" + p.getCategoryId();
        HTTPCaller.Instance().get(UserListP.class, url, callback);
    }

    @Override
    public void requestBanners(RequestDataCallback<BannerListP> callback) {
        // An empty location makes requestBannersByType send no location parameter.
        requestBannersByType("", callback);
    }

    @Override
    public void requestBannersByType(String location, RequestDataCallback<BannerListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/banners");
        if (!TextUtils.isEmpty(location))
            url = url + "?location=" + location;
        // Passes false as the extra HTTPCaller flag, as loadGiftList does in GiftApi.
        HTTPCaller.Instance().get(BannerListP.class, url, callback, false);
    }

    @Override
    public void requestDisturb(int status, RequestDataCallback<Disturb> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/disturb");
        // status is an int written as decimal text, so 1 gives ?status=1.
        url += "?status=" + status;
        HTTPCaller.Instance().get(Disturb.class, url, callback);
    }

    @Override
    public void requestCpRank(RequestDataCallback<CpRankListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/intimacies/rank");
        HTTPCaller.Instance().get(CpRankListP.class, url, callback);
    }

    @Override
    public void requestCategories(RequestDataCallback<HomeCategoryListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/app_menus/categories");
        HTTPCaller.Instance().get(HomeCategoryListP.class, url, callback);
    }

    /**
     * General form of the paged loaders, where the caller supplies the path. Passing
     * "/api/user_search/new" sends the same request as loadCategoryUsers.
     */
    @Override
    public void loadUserListFor(String path, UserListP p, RequestDataCallback<UserListP> callback) {
        String url = RuntimeData.getInstance().getURL(path);
        int page = 1;
        if (p != null && p.getUsers() != null && p.getCurrent_page() != 0) {
            page = p.getCurrent_page() + 1;
            if (page >= p.getTotal_page()) {
                page = p.getTotal_page();
            }

        }
        url += "?page=" + page;
        HTTPCaller.Instance().get(UserListP.class, url, callback);
    }

    @Override
    public void requestCategoryTabs(RequestDataCallback<HomeCategoryListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/app_menus/search_menus");
        HTTPCaller.Instance().get(HomeCategoryListP.class, url, callback);
    }

    @Override
    public void loadUserListByKey(UserListP p, String num, RequestDataCallback<UserListP> callback) {

        String url = RuntimeData.getInstance().getURL("/api/user_search/free_dialog");
        int page = 1;
        if (p != null && p.getUsers() != null && p.getCurrent_page() != 0) {
            page = p.getCurrent_page() + 1;
            if (page >= p.getTotal_page()) {
                page = p.getTotal_page();
            }

        }
        url += "?page=" + page;
        // num is sent only when non-empty. Paging follows loadUserList.
        if (!TextUtils.isEmpty(num)) {
            url += "&num=" + num;
        }
        HTTPCaller.Instance().get(UserListP.class, url, callback);
    }

    @Override
    public void requestUser(String user_id, RequestDataCallback<User> callback) {
        String url = RuntimeData.getInstance().getURL("/api/user_search/find_free_dialog");
        // An empty or null user_id sends the request with no query string at all.
        if (!TextUtils.isEmpty(user_id)) {
            url += "?user_id=" + user_id;
        }
        HTTPCaller.Instance().get(User.class, url, callback);
    }

}
