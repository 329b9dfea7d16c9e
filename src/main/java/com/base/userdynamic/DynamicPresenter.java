/*
 * Loads one user's dynamics page by page through UserController and keeps them in a single list,
 * which the adapter displays by reference. loadFirstPage and loadNextPage share feedPage and
 * feedsCallback. The callback uses feedPage to decide whether to clear or append, then replaces
 * feedPage with the response so its paging state drives the next request. Like, unlike and payment
 * results change one entry in place and tell the view which row to refresh.
 */
package com.base.userdynamic;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.FeedsPayment;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.iview.BaseView;

import java.util.ArrayList;
import java.util.List;

public class DynamicPresenter extends CorePresenter {

    private UserDynamicView view;

    /**
     * Serves as both the request and the paging state: after each successful response it becomes
     * that response, and loadNextPage checks its isLastPaged().
     */
    private DynamicListP feedPage;

    private UserController feedController;

    /**
     * Never reassigned, because the adapter holds this same instance; it is only cleared or
     * appended to.
     */
    private List<Dynamic> dynamics;

    private String userId;

    public DynamicPresenter(UserDynamicView view) {
        this.view = view;
        this.feedPage = new DynamicListP();
        dynamics = new ArrayList<>();
        feedController = AppServices.getUserController();
    }

    public void loadFirstPage() {
        // Null feeds mark this as a first-page request, which handleDynamicList checks in order to
        // clear the list.
        feedPage.setFeeds(null);
        feedPage.setUserId(userId);
        feedController.loadDynamicList(feedPage, feedsCallback);
    }

    public void loadNextPage() {
        if (feedPage.isLastPaged()) {
            // On the last page no request is sent; the view is only told that loading has
            // finished.
            view.requestDataFinish();
        } else {
            feedPage.setUserId(userId);
            feedController.loadDynamicList(feedPage, feedsCallback);
        }
    }

    private RequestDataCallback<DynamicListP> feedsCallback = new RequestDataCallback(false, true) {
        @Override
        public void dataCallback(Object obj) {
            handleDynamicList((DynamicListP) obj);
        }

        public void handleDynamicList(DynamicListP dynamicList) {
            // Called before any checks, so the view's loading state ends even on errors or
            // rejected responses.
            view.requestDataFinish();
            if (checkCallbackData(dynamicList, true)) {
                if (dynamicList.getError() == 0) {
                    // Checked before feedPage is replaced, because that is the only point at which
                    // it still reflects the request that was sent. A first page also replaces the
                    // list when two first-page loads overlap.
                    if (feedPage.getFeeds() == null || dynamicList.getCurrent_page() == 1) {
                        dynamics.clear();
                    }
                    feedPage = dynamicList;
                    if (dynamicList.getFeeds() != null) {
                        // A response with null feeds adds nothing, but it still replaces feedPage.
                        dynamics.addAll(dynamicList.getFeeds());
                    }
                    view.setMoreVisible(dynamics.isEmpty());
                } else {
                    view.showToast(dynamicList.getError_reason());
                }
            }
        }
    };

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    public Dynamic getDynamic(int position) {
        // Throws for a position outside the list, for example -1.
        return dynamics.get(position);
    }

    @Override
    public void onPaymentSuccess(int position, FeedsPayment payment) {
        // The paid video URLs are copied in and the entry is marked seen, so the adapter's video
        // branch then shows it as seen and plays it on click.
        dynamics.get(position).setVideo_image_url(payment.getVideo_image_url());
        dynamics.get(position).setVideo_url(payment.getVideo_url());
        dynamics.get(position).setIs_see(true);
        view.showDynamicCount(position);
    }

    @Override
    public void onLikeSuccess(int position, Like like) {
        dynamics.get(position).setLike(true);
        dynamics.get(position).setLike_num(like.getLike_num());
        view.showDynamicCount(position);
    }

    @Override
    public void onUnlikeSuccess(int position, Like like) {
        dynamics.get(position).setLike(false);
        dynamics.get(position).setLike_num(like.getLike_num());
        // Uses showFollowerCount rather than showDynamicCount; in DynamicFragment both refresh
        // that single row.
        view.showFollowerCount(position);
    }

    public void setUserId(String id) {
        this.userId = id;
    }

    public User getCurrentUser() {
        // May return null, which canEditDynamic checks for.
        return feedController.getCurrentUser();
    }

    /**
     * Only the logged-in user's own dynamics may be edited (deleted).
     */
    public boolean canEditDynamic() {
        User self = getCurrentUser();
        return self != null && userId != null && userId.equals(self.getId());
    }
}
