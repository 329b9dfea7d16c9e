/*
 * Pages through a list of users for a FollowView and keeps follow state for each row. refresh
 * clears the cursor's users and asks for the first page. loadMoreUsers asks for the next page
 * unless the cursor reports the last one. Both callbacks stop the view's spinners first, then
 * replace or extend the shared users list and report whether it is empty. Row actions look users
 * up by position and refresh that single row after a successful reply.
 */
package com.base.follow;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FollowPresenter extends CorePresenter {
    /**
     * Recorded by refresh; loadMoreUsers uses the key passed to it instead.
     */
    private String requestKey;

    private RequestDataCallback<UserListP> refreshCallback = new RequestDataCallback<UserListP>(false, true) {
        @Override 
        public void dataCallback(UserListP userListP) {
            handleResult(userListP);
        }

        public void handleResult(UserListP p) {
            // Runs before any check, so the spinners stop on errors and rejected replies too.
            FollowPresenter.this.view.requestDataFinish();
            if (!FollowPresenter.this.checkCallbackData(p, true)) {
                return;
            }
            if (p.getError() == 0) {
                // A refresh replaces the whole list, and a reply with no users leaves it empty.
                FollowPresenter.this.users.clear();
                FollowPresenter.this.userList = p;
                if (p.getUsers() != null) {
                    FollowPresenter.this.users.addAll(p.getUsers());
                }
                FollowPresenter.this.view.showEmpty(FollowPresenter.this.users.isEmpty());
                return;
            }
            FollowPresenter.this.view.showToast(p.getError_reason());
        }
    };

    private RequestDataCallback<UserListP> loadMoreCallback = new RequestDataCallback<UserListP>(false, true) {
        @Override
        public void dataCallback(UserListP userListP) {
            handleResult(userListP);
        }

        public void handleResult(UserListP p) {
            FollowPresenter.this.view.requestDataFinish();
            if (FollowPresenter.this.checkCallbackData(p, true)) {
                if (p.getError() == 0) {
                    // If the cursor's users were cleared by refresh, this page starts a new
                    // list instead of appending.
                    if (FollowPresenter.this.userList.getUsers() == null) {
                        FollowPresenter.this.users.clear();
                    }
                    FollowPresenter.this.userList = p;
                    if (p.getUsers() != null) {
                        FollowPresenter.this.users.addAll(p.getUsers());
                    }
                    FollowPresenter.this.view.showEmpty(FollowPresenter.this.users.isEmpty());
                    return;
                }
                FollowPresenter.this.view.showToast(p.getError_reason());
            }
        }
    };

    private FollowView view;
    private UserController followController;

    /**
     * Paging cursor: passed to every loadUsersByKey call and replaced by each successful reply.
     */
    private UserListP userList;
    private List<User> users;

    public FollowPresenter(FollowView view) {
        this.view = view;
        this.userList = new UserListP();
        // Wrapped so that each single call on the list is synchronized.
        this.users = Collections.synchronizedList(new ArrayList<>());
        this.followController = AppServices.getUserController();
    }

    public void refresh(String requestKey) {
        // The users list itself is kept until the refresh reply arrives.
        this.userList.setUsers(null);
        this.requestKey = requestKey;
        this.followController.loadUsersByKey(requestKey, this.userList, this.refreshCallback);
    }

    public void loadMoreUsers(String sessionId) {
        // On the last page no request is sent, but requestDataFinish still stops the spinner.
        if (this.userList.isLastPaged()) {
            this.view.requestDataFinish();
        } else {
            this.followController.loadUsersByKey(sessionId, this.userList, this.loadMoreCallback);
        }
    }

    public void toggleFollow(final int position) {
        User user = getUser(position);
        if (user != null) {
            // Picks the call by the row's current isFollowing flag; out-of-range positions do
            // nothing.
            if (user.isFollowing()) {
                unfollowUser(position);
            } else {
                followUser(position);
            }
        }
    }

    public void followUser(final int position) {
        if (getUser(position) != null) {
            // Sends requestUnblockUser for the row's id; on success the row is marked as
            // following.
            this.followController.requestUnblockUser(getUser(position).getId(), new RequestDataCallback() {
                @Override
                public void dataCallback(Object object) {
                    handleResult((GeneralResultP) object);
                }

                public void handleResult(GeneralResultP p) {
                    if (FollowPresenter.this.checkCallbackData(p, true)) {
                        if (p.getError() == 0) {
                            // The row is looked up again by position when the reply arrives, so
                            // the change applies to whichever user sits there then.
                            if (FollowPresenter.this.getUser(position) != null) {
                                FollowPresenter.this.getUser(position).setFollowing(true);
                                FollowPresenter.this.view.refreshItem(position);
                                return;
                            }
                            return;
                        }
                        FollowPresenter.this.view.showToast(p.getError_reason());
                    }
                }
            });
        }
    }

    public void unfollowUser(final int position) {
        if (getUser(position) != null) {
            // Sends requestReport for the row's id; on success the row is marked as not following.
            this.followController.requestReport(getUser(position).getId(), new RequestDataCallback() {
                @Override
                public void dataCallback(Object object) {
                    handleResult((GeneralResultP) object);
                }

                public void handleResult(GeneralResultP p) {
                    if (FollowPresenter.this.checkCallbackData(p, true)) {
                        if (p.getError() == 0) {
                            User user = FollowPresenter.this.getUser(position);
                            if (user == null) {
                                return;
                            }
                            user.setFollowing(false);
                            // On success the reply's error_reason is still shown as a toast.
                            FollowPresenter.this.view.showToast(p.getError_reason());
                            FollowPresenter.this.view.refreshItem(position);
                            return;
                        }
                        FollowPresenter.this.view.showToast(p.getError_reason());
                    }
                }
            });
        }
    }

    public void notifyUnfollowed(int position) {
        // Forwards to the view, which in FollowFragment opens the user's detail page.
        this.view.unfollowUser(position);
    }

    public void notifyFollowed(int position) {
        this.view.followUser(position);
    }

    public List<User> getUsers() {
        return this.users;
    }

    public User getUser(int position) {
        // Out-of-range positions give null; e.g. with 3 users, positions -1 and 3 both return
        // null.
        if (position < 0 || position >= this.users.size()) {
            return null;
        }
        return this.users.get(position);
    }

    @Override
    public BaseView getView() {
        return this.view;
    }
}
