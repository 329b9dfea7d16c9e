package com.base.dynamic.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.FeedsPayment;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.base.dynamic.DynamicListView;

import java.util.ArrayList;
import java.util.List;

public class DynamicListPresenter extends CorePresenter {
    protected int currentPosition;
    protected DynamicListP listRequest = new DynamicListP();
    protected List<Dynamic> dynamics = new ArrayList<>();
    protected DynamicListView view;
    protected UserController dynamicController;
    private String userId;

    public DynamicListPresenter(DynamicListView view) {
        this.view = view;
        dynamicController = AppServices.getUserController();
    }

    // Request callback for the dynamic list response
    private RequestDataCallback<DynamicListP> listCallback = new RequestDataCallback<DynamicListP>(false, true) {
        @Override
        public void dataCallback(DynamicListP object) {
            handleListResult(object);
        }

        public void handleListResult(DynamicListP result) {
            view.requestDataFinish();
            if (checkCallbackData(result, true)) {
                if (result.getError() == 0) {
                    // refresh nulls the feeds of the request, so a null here means the page is a
                    // fresh first page and old items are dropped; so is a first page that arrives
                    // after another refresh's (two refreshes may overlap).
                    if (listRequest.getFeeds() == null || result.getCurrent_page() == 1) {
                        dynamics.clear();
                    }
                    // The response becomes the next request, carrying its paging state into the
                    // following loadMore.
                    listRequest = result;
                    if (result.getFeeds() != null) {
                        dynamics.addAll(result.getFeeds());
                    }
                    view.setEmptyVisible(dynamics.isEmpty());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        }
    };

    // Refresh the dynamic list
    public void refresh() {
        // Clearing feeds marks the next result as a first page, so the callback clears the list.
        listRequest.setFeeds(null);
        // With a user id the list is loaded for that user; without one the cache call is used.
        if (!TextUtils.isEmpty(userId)) {
            listRequest.setUserId(userId);
            dynamicController.loadDynamicList(listRequest, listCallback);
        } else {
            dynamicController.cacheDynamicList(listRequest, listCallback);
        }
    }

    // Load more items into the dynamic list
    public void loadMore() {
        // On the last page nothing is requested, but the view still gets its finish call to stop
        // its loading state.
        if (listRequest.isLastPaged()) {
            view.requestDataFinish();
        } else {
            if (!TextUtils.isEmpty(userId)) {
                listRequest.setUserId(userId);
                dynamicController.loadDynamicList(listRequest, listCallback);
            } else {
                dynamicController.cacheDynamicList(listRequest, listCallback);
            }
        }
    }

    // Ask the view to confirm deleting the item at the given position
    public void refreshItem(int position) {
        view.confirmDelete(position);
    }

    // Toggle blacklist status for the user associated with the current dynamic
    public void toggleBlacklist() {
        // getDynamic returns null when currentPosition is out of range, and then no user is read.
        Dynamic dynamic = getDynamic(currentPosition);
        User user = dynamic == null ? null : dynamic.getUser();
        if (user == null) {
            return;
        }
        if (user.isBlacking()) {
            unblockUser(user.getId());
        } else {
            blockUser(user.getId());
        }
    }

    // Follow or unfollow a user
    public void toggleFollow() {
        Dynamic dynamic = getDynamic(currentPosition);
        User user = dynamic == null ? null : dynamic.getUser();
        if (user == null) {
            return;
        }
        if (user.isFollowing()) {
            unfollowUser(user.getId());
        } else {
            followUser(user.getId());
        }
    }

    // Block a user
    public void blockUser(String userId) {
        dynamicController.requestFavorite(userId, new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                handleResult((GeneralResultP) object);
            }

            public void handleResult(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.getError() == 0) {
                        // The id is read again from the dynamic at currentPosition when the reply
                        // comes, so it follows that field, not the userId argument.
                        updateBlacklistState(true, dynamics.get(currentPosition).getUser().getId());
                    }
                    // The reason text is shown on success and on error alike.
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    // Unblock a user
    public void unblockUser(String userId) {
        dynamicController.requestUnfavorite(userId, new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                handleResult((GeneralResultP) object);
            }

            public void handleResult(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.getError() == 0) {
                        updateBlacklistState(false, dynamics.get(currentPosition).getUser().getId());
                    }
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    // Follow a user
    public void followUser(String userId) {
        dynamicController.requestUnblockUser(userId, new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                handleResult((GeneralResultP) object);
            }

            public void handleResult(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.getError() == 0) {
                        updateFollowState(true, dynamics.get(currentPosition).getUser().getId());
                    }
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    // Unfollow a user
    public void unfollowUser(String userId) {
        dynamicController.requestReport(userId, new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                handleResult((GeneralResultP) object);
            }

            public void handleResult(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    if (result.getError() == 0) {
                        updateFollowState(false, dynamics.get(currentPosition).getUser().getId());
                    }
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    // Update the blacklist state for the given user in the dynamic list
    public void updateBlacklistState(boolean blacking, String userId) {
        // Every dynamic by the same user is updated, since one user may own several items.
        for (Dynamic dynamic : dynamics) {
            if (TextUtils.equals(dynamic.getUser().getId(), userId)) {
                dynamic.getUser().setBlacking(blacking);
            }
        }
    }

    // Update the follow state for the given user in the dynamic list
    public void updateFollowState(boolean following, String userId) {
        for (Dynamic dynamic : dynamics) {
            if (TextUtils.equals(dynamic.getUser().getId(), userId)) {
                dynamic.getUser().setFollowing(following);
            }
        }
    }

    // Return the list of dynamics
    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    // Get dynamic object at a specific position
    public Dynamic getDynamic(int position) {
        // Out-of-range positions, negative included, give null rather than an exception.
        if (position < dynamics.size() && position >= 0) {
            return dynamics.get(position);
        }
        return null;
    }

    // Handle successful payment for a feed video
    @Override
    public void onPaymentSuccess(int position, FeedsPayment payment) {
        // Unlike getDynamic, these callbacks index the list directly and need a valid position.
        dynamics.get(position).setVideo_image_url(payment.getVideo_image_url());
        dynamics.get(position).setVideo_url(payment.getVideo_url());
        dynamics.get(position).setIs_see(true);
        view.onItemUpdated(position);
    }

    // Handle like success for a dynamic item
    @Override
    public void onLikeSuccess(int position, Like like) {
        dynamics.get(position).setLike(true);
        dynamics.get(position).setLike_num(like.getLike_num());
        view.onItemChanged(position);
    }

    // Handle unlike success for a dynamic item
    @Override
    public void onUnlikeSuccess(int position, Like like) {
        dynamics.get(position).setLike(false);
        dynamics.get(position).setLike_num(like.getLike_num());
        view.onItemInserted(position);
    }

    // Return the current user's information
    public User getCurrentUser() {
        return dynamicController.getCurrentUser();
    }

    // Get the dynamic list view associated with this presenter
    @Override
    public BaseView getView() {
        return view;
    }

    // Get the current position of the selected dynamic item
    public int getCurrentPosition() {
        return currentPosition;
    }

    // Set the current user ID for filtering the dynamic list
    public void setUserId(String userId) {
        this.userId = userId;
    }

    // Get the userId for the dynamic list
    public String getUserId() {
        return userId;
    }

    // True when the list shows the logged-in user's own dynamics
    public boolean isSelf() {
        String id = getUserId();
        return !TextUtils.isEmpty(id) && TextUtils.equals(id, RuntimeData.getInstance().getUserId());
    }

    // Show the dynamics of the given user, starting again from the first page
    public void loadDynamics(String userId) {
        setUserId(userId);
        refresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Delete a dynamic; only allowed when the list belongs to the logged-in user
    public void deleteDynamic(String hash) {
        // Deleting only goes ahead when the list is filtered by a user id equal to the logged-in
        // user's; otherwise it returns with no request.
        if (TextUtils.isEmpty(userId) || !TextUtils.equals(userId, RuntimeData.getInstance().getUserId())) {
            return;
        }
        dynamicController.requestSubscribe(hash, new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                handleResult((GeneralResultP) object);
            }

            public void handleResult(GeneralResultP result) {
                if (checkCallbackData(result, true)) {
                    // This check reads getError_code, while the list callback reads getError.
                    if (result.getError_code() == 0) {
                        view.showToast(result.getError_reason());
                        view.removeCurrentItem();
                    } else {
                        view.showToast(result.getError_reason());
                    }
                }
            }
        });
    }
}
