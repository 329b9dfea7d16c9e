/*
 * Loads a user's video feed pages and keeps them in one list that the adapter shares by reference.
 * listProtocol is sent as the request and replaced by each successful response, so it carries the
 * paging state. A null feed list on it means the next response starts a fresh list.
 * onPaymentSuccess marks a paid item unlocked with its new media URLs and asks the view to refresh
 * that row.
 */
package com.base.uservideo;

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

public class VideoListPresenter extends CorePresenter {
    private UserVideoView view;
    private UserController userController;
    private List<Dynamic> dynamics;
    private DynamicListP listProtocol;
    private String userId;

    public VideoListPresenter(UserVideoView user) {
        this.view = user;
        listProtocol = new DynamicListP();
        dynamics = new ArrayList<>();
        userController = AppServices.getUserController();
    }

    public void loadFirstPage() {
        // Reset markers: null feeds make the callback clear the list, and the cursor is emptied
        // before the request is sent with the current userId.
        listProtocol.setFeeds(null);
        listProtocol.setUserId(userId);
        listProtocol.setMax_feed_id("");
        userController.saveDynamicList(listProtocol, dynamicCallback);
    }

    private RequestDataCallback<DynamicListP> dynamicCallback = new RequestDataCallback(false, true) {
        @Override
        public void dataCallback(Object object) {
            handleResult((DynamicListP) object);
        }

        public void handleResult(DynamicListP dynamicListProtocol) {
            // Ends the view's loading state before any checks, so it also runs on errors.
            view.requestDataFinish();
            if (checkCallbackData(dynamicListProtocol, true)) {
                if (dynamicListProtocol.getError() == 0) {
                    if (listProtocol.getFeeds() == null) {
                        dynamics.clear();
                    }
                    listProtocol = dynamicListProtocol;
                    if (dynamicListProtocol.getFeeds() != null) {
                        dynamics.addAll(dynamicListProtocol.getFeeds());
                    }
                    view.setEmptyState(dynamics.isEmpty());
                } else {
                    view.showToast(dynamicListProtocol.getError_reason());
                }
            }
        }
    };

    @Override
    public void onPaymentSuccess(int position, FeedsPayment payment) {
        // position is the one passed to requestFeedsPayment; get throws if the list has shrunk
        // since then.
        dynamics.get(position).setVideo_image_url(payment.getVideo_image_url());
        dynamics.get(position).setVideo_url(payment.getVideo_url());
        dynamics.get(position).setIs_see(true);
        view.refreshItem(position);
    }

    public List<Dynamic> getDynamics() {
        return dynamics;
    }

    public Dynamic getDynamic(int position) {
        return dynamics.get(position);
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public BaseView getView() {
        return this.view;
    }
}
