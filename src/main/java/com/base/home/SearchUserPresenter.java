/*
 * Holds the search state shared by the fragment and both adapters: the accumulated users, the
 * categories, and the current keyword and category id. List requests go through the data
 * controller, with lastUserList serving first as the outgoing query and, once a reply arrives, as
 * the stored previous page. Follow changes go through the session controller and update the cached
 * User in place before the view redraws that row.
 */
package com.base.home;

import com.app.controller.AppServices;
import com.app.controller.HomeController;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.HomeCategoryListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.HomeCategory;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

import java.util.ArrayList;
import java.util.List;

public class SearchUserPresenter extends CorePresenter {

    private HomeListView view;
    /**
     * Null users on this object marks a fresh search; the list callback clears the accumulated
     * users only in that case.
     */
    private UserListP lastUserList;
    private List<User> users;
    private List<HomeCategory> categories;
    private HomeController dataController;
    private UserController sessionController;
    private String categoryId;
    private String keyword;// 保存逻辑：刷新key为最新，loadMore的key也是最新key。


    public SearchUserPresenter(HomeListView view) {
        this.view = view;
        lastUserList = new UserListP();
        users = new ArrayList<User>();
        categories = new ArrayList<>();
        dataController = AppServices.getGiftService();
        sessionController = AppServices.getUserController();
    }

    /**
     * Starts a new result set: nulling the users on the request makes the callback clear the old
     * rows. The category id set beforehand is sent along with it: empty for keyboard searches, a
     * tag id for tag taps.
     */
    public void search(String key) {
        this.keyword = key;
        lastUserList.setKey(key);//设置key
        lastUserList.setUsers(null);
        lastUserList.setCategoryId(categoryId);
        dataController.loadOnlineUsers(lastUserList, userListCallback);
    }

    /**
     * 请求更多数据
     */
    public void loadMore() {
        // When the previous reply was the last page, no request is sent and only requestDataFinish
        // runs. Otherwise the previous reply itself is resent as the next query, with the key and
        // category reapplied.
        if (lastUserList.isLastPaged()) {
            view.requestDataFinish();
        } else {
            lastUserList.setKey(keyword);
            lastUserList.setCategoryId(categoryId);  //设置标签id
            dataController.loadOnlineUsers(lastUserList, userListCallback);
        }
    }

    public boolean  isRecommend(){
        if (this.lastUserList == null)return false;
        return this.lastUserList.isIs_recommend();
    }

    public void onUserItemClick(int position) {
        view.onItemInserted(position);
    }

    /**
     * Chooses by the cached flag, so a row already shown as followed sends the unfollow request.
     */
    public void toggleFollow(int position) {
        if (getUser(position).isFollowing()) {
            unfollow(position);
        } else {
            follow(position);
        }
    }

    /**
     * Sends requestUnblockUser with the user's id. On error 0 the cached user is marked as
     * followed and the row at the captured position is redrawn.
     */
    public void follow(final int position) {
        final User user = getUser(position);
        sessionController.requestUnblockUser(user.getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onFollowResult(object);
            }

            public void onFollowResult(GeneralResultP p) {
                if (checkCallbackData(p, true)) {
                    if (p.getError() == 0) {
                        // The user is captured at request time, so a list replaced before the
                        // reply arrives does not change which user is marked.
                        user.setFollowing(true);
                        view.onItemSelected(position);
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Mirror of follow: sends requestReport with the id and, on success, clears the following
     * flag.
     */
    public void unfollow(final int position) {
        final User user = getUser(position);
        sessionController.requestReport(user.getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP object) {
                onUnfollowResult(object);
            }

            public void onUnfollowResult(GeneralResultP p) {
                if (checkCallbackData(p, true)) {
                    if (p.getError() == 0) {
                        user.setFollowing(false);
                        view.onItemSelected(position);
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    /**
     * Appends the returned categories to the existing list rather than replacing it, then lets the
     * view refresh the tag grid; a reply with a null list still triggers the refresh.
     */
    public void loadCategories() {
        dataController.requestCategoryTabs(new RequestDataCallback<HomeCategoryListP>() {
            @Override public void dataCallback(HomeCategoryListP object) {
                onCategoriesResult(object);
            }

            public void onCategoriesResult(HomeCategoryListP p) {
                if (checkCallbackData(p, true)) {
                    if (p.getError() == 0) {
                        if (p.getCategories() != null) {
                            categories.addAll(p.getCategories());
                        }
                        view.onLoadFinished();
                    } else {
                        view.showToast(p.getError_reason());
                    }
                }
            }
        });
    }

    public User getCurrentUser() {
        return sessionController.getCurrentUser();

    }

    public void onChatClick(int position) {
        view.onItemClicked(position);
    }

    /**
     * Stores the tag's id first so that the search the view then starts sends it as the category.
     */
    public void selectCategory(int position) {
       HomeCategory parentCategory = getCategory(position);
        setCategoryId(parentCategory.getId());
        view.onItemRemoved(position);
    }

    public List<User> getUsers() {
        return users;
    }

    public User getUser(int position) {
        return users.get(position);
    }

    public HomeCategory getCategory(int position) {
        return categories.get(position);
    }

    public List<HomeCategory> getCategories() {
        return categories;
    }

    public void setCategoryId(String value) {
        this.categoryId = value;
    }

    private RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>() {
        @Override public void dataCallback(UserListP object) {
            onUserListResult(object);
        }


        // Indicators stop before any check, so they also end on failed replies. Example: search
        // sets users to null, so page one clears the list and fills it. Page one's reply then
        // becomes lastUserList with its users set, so page two from loadMore is appended.
        public void onUserListResult(UserListP p) {
            view.requestDataFinish();
            if (checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    if (lastUserList.getUsers() == null) {
                        users.clear();
                    }
                    lastUserList = p;
                    if (p.getUsers() != null) {
                        users.addAll(p.getUsers());
                    }
                    view.showEmptyState(users.isEmpty());
                } else {
                    view.showToast(p.getError_reason());
                }
            }
        }
    };

    @Override public BaseView getView() {
        return view;
    }
}
