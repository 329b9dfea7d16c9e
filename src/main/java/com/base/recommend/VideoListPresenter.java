/*
 * Loads pages of users from loadFollowingUsers for the video pager and keeps them in one list that
 * it shares with the adapter. The request object userList carries the paging state: refresh clears
 * its users to mark a first page, and each response replaces it so loadMore continues from there.
 * A first page is reported with onLoadFinished and later pages with onDataChanged. Click methods
 * pass positions on to the RecommendListView, followUser sends the follow request, and a stored
 * preference flag records whether the guide tip has been shown.
 */
package com.base.recommend;

import android.os.Handler;

import com.app.controller.AppServices;
import com.app.controller.HomeController;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.List;

public class VideoListPresenter extends CorePresenter {

    private RecommendListView view;
    private UserListP userList;
    private List<User> users;
    private HomeController requestController;
    private UserController userController;


    public VideoListPresenter(RecommendListView view) {
        this.view = view;
        userList = new UserListP();
        users = new ArrayList<>();
        this.requestController = AppServices.getGiftService();
        this.userController = AppServices.getUserController();
    }

    public void refresh() {
        // The callback reads the null users list as a sign that this response is a first page.
        userList.setUsers(null);
        requestController.loadFollowingUsers(userList, userListCallback);
    }

    public void loadMore() {
        // On the last page no request is made; finishRequestDelayed still ends the view's loading
        // state after 200 ms.
        if (userList.isLastPaged()) {
            finishRequestDelayed();
        } else {
            requestController.loadFollowingUsers(userList, userListCallback);
        }
    }

    public void followUser(final int position) {
        // Positions outside the list are ignored.
        if (getUser(position) == null) {
            return;
        }
        final User user = getUser(position);
        userController.requestUnblockUser(user.getId(), new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP data) {
                handleResult(data);
            }

            public void handleResult(GeneralResultP dataList) {
                if (checkCallbackData(dataList, true)) {
                    if (dataList.getError() == 0) {
                        // The user is captured when the request is sent, so a list change
                        // meanwhile does not affect which user is marked.
                        user.setFollowing(true);
                        view.refreshData();
                    }
                    // The server's reason text is shown for every response that passes the check,
                    // successful ones included.
                    view.showToast(dataList.getError_reason());
                }
            }
        });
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

    public void showGiftPanel(int id) {
        view.onPrivateMessageClick(id);
    }

    public void openProfile(int id) {
        view.onCallClick(id);
    }

    public List<User> getUsers() {
        return users;
    }

    public void onFollowClick(int id) {
        view.onLikeClick(id);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public User getUser(int position) {
        // Returns null for any position outside 0 to size minus one; for example, position 5 in a
        // list of 5 users gives null.
        if (users != null && users.size() > position && position >= 0) {
            return users.get(position);
        }
        return null;
    }

    private RequestDataCallback<UserListP> userListCallback = new RequestDataCallback<UserListP>() {
        @Override
        public void dataCallback(UserListP data) {
            handleUserList(data);
        }

        public void handleUserList(UserListP dataList) {
            // Runs before the checks so failed responses still end the pull state.
            view.requestDataFinish();
            if (checkCallbackData(dataList, true)) {
                if (dataList.getError() == 0) {
                    // True when this response answers a refresh, in which case the list is cleared
                    // and replaced instead of extended. For example, with 10 users, a refresh that
                    // returns 8 leaves 8 and calls onLoadFinished(false); a following page of 8
                    // makes 16 and calls onDataChanged(false).
                    boolean isFirst = false;
                    if (userList.getUsers() == null) {
                        users.clear();
                        isFirst = true;
                    }
                    // Keeping the response as the request object carries its paging state to the
                    // next loadMore.
                    userList = dataList;
                    if (dataList.getUsers() != null) {
                        users.addAll(dataList.getUsers());
                    }
                    if (isFirst) {
                        view.onLoadFinished(users.isEmpty());
                    } else {
                        view.onDataChanged(users.isEmpty());
                    }
                } else {
                    view.showToast(dataList.getError_reason());
                }
            }
        }
    };

    // 看看新引导
    public boolean isNewestListFirst() {
        // Defaults to true, so the guide stays pending until markNewestListShown stores false.
        return SPManager.getInstance().getBoolean("newestfragment_list_first", true);
    }

    public void markNewestListShown() {
        SPManager.getInstance().putBoolean("newestfragment_list_first", false);
    }

    public void onLikeClick(int id) {
        view.onDetailClick(id);
    }


}
