/*
 * Loads the private post list page by page and owns the list shared with the fragment's adapter.
 * refresh and loadMore send the paging object through the user controller. One callback merges
 * each reply into feeds and then replaces the paging object with the reply, so the next page
 * continues from it.
 */
package com.base.privatesecret;

import android.text.TextUtils;

import com.app.controller.AppServices;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.FeedsPayment;
import com.app.presenter.CorePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 私圈
 */
public class PrivateSecretPresenter extends CorePresenter {
    private PrivateSecretView view;
    private DynamicListP dynamicList;
    private List<Dynamic> feeds;
    private UserController userController;
    private String userId;

    public PrivateSecretPresenter(PrivateSecretView view) {
        this.view = view;
        dynamicList = new DynamicListP();
        feeds = new ArrayList<>();
        userController = AppServices.getUserController();
    }

    public void refresh() {
        // Null feeds marks a reload, because the callback clears the list only when the request
        // object has no feeds. Example: a refresh whose reply holds 10 posts leaves 10; a
        // following loadMore starts from that reply, whose feeds are set, so the next posts are
        // appended after those 10.
        dynamicList.setFeeds(null);
        if (!TextUtils.isEmpty(userId)) {
            dynamicList.setUserId(userId);
            dynamicList.setMax_feed_id("");
            userController.saveDynamicList(dynamicList, callback);
        } else {
            userController.appendDynamicList(dynamicList, callback);
        }
    }

    public void loadMore() {
        // On the last page no request is sent, but the view is still told loading is done so its
        // indicator stops.
        if (dynamicList.isLastPaged()) {
            view.requestDataFinish();
            return;
        }
        if (!TextUtils.isEmpty(userId)) {
            dynamicList.setUserId(userId);
            userController.saveDynamicList(dynamicList, callback);
        } else {
            userController.appendDynamicList(dynamicList, callback);
        }
    }

    private RequestDataCallback<DynamicListP> callback = new RequestDataCallback(false, true) {
        @Override
        public void dataCallback(Object object) {
            onDynamicListLoaded((DynamicListP) object);
        }

        public void onDynamicListLoaded(DynamicListP result) {
            // Called before validation, so the refresh and load-more indicators stop even for a
            // rejected reply.
            view.requestDataFinish();
            if (!checkCallbackData(result, true)) {
                return;
            }
            if (result.getError() == 0) {
                if (dynamicList.getFeeds() == null)
                    feeds.clear();
                dynamicList = result;
                if (result.getFeeds() != null) {
                    feeds.addAll(result.getFeeds());
                }
                view.showEmptyView(feeds.isEmpty());
            } else {
                view.showToast(result.getError_reason());
            }
        }

    };

    public List<Dynamic> getDynamics() {
        return feeds;
    }

    public Dynamic getDynamic(int position) {
        // Throws for a position outside the list, including -1.
        return feeds.get(position);
    }

    @Override
    public void onPaymentSuccess(int position, FeedsPayment feedsPayment) {
        // Swaps in the unlocked urls and marks the post seen, then redraws just that row.
        feeds.get(position).setVideo_image_url(feedsPayment.getVideo_image_url());
        feeds.get(position).setVideo_url(feedsPayment.getVideo_url());
        feeds.get(position).setIs_see(true);
        view.updateItem(position);
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
