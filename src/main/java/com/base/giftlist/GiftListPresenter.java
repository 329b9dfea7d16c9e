/*
 * Loads the sent or received gift history in pages and keeps the rows in one list that the adapter
 * reads directly. A single GiftListP object carries the request parameters and the paging state
 * between calls. reload nulls its histories so the next response replaces the list; loadMore keeps
 * them so the response is appended. Row actions are passed back to the view by position, apart
 * from calls, which start here.
 */
package com.base.giftlist;

import android.os.Handler;

import com.app.controller.AppServices;
import com.app.controller.GiftController;
import com.app.controller.UserController;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.presenter.CorePresenter;
import com.app.iview.BaseView;

import java.util.ArrayList;
import java.util.List;

/**
 * 已发送礼物列表的方法
 */
public class GiftListPresenter extends CorePresenter {

    private GiftListView view;
    /**
     * Holds the last response and is also sent as the next request, so its paging fields decide
     * which page loadMore fetches.
     */
    private GiftListP response;
    private String userId = "";
    private GiftController requestController;
    /**
     * Changed in place and never replaced, so the adapter's reference to it stays valid.
     */
    private List<Gift> gifts;
    private UserController configController;

    public GiftListPresenter(GiftListView view) {
        this.view = view;
        this.response = new GiftListP();
        this.gifts = new ArrayList<Gift>();
        this.requestController = AppServices.getPaymentService();
        this.configController = AppServices.getUserController();
    }

    @Override
    public BaseView getView() {
        return view;
    }

    private RequestDataCallback<GiftListP> giftListCallback = new RequestDataCallback<GiftListP>() {
        @Override
        public void dataCallback(final GiftListP response) {
            onGiftListLoaded(response);
        }

        public void onGiftListLoaded(GiftListP response) {
            // Called before the data check, so the refresh indicator stops even when the response
            // fails.
            view.requestDataFinish();
            if (!checkCallbackData(response, true)) {
                return;
            }
            if (response.getError() == 0) {
                //先清空数据
                if (GiftListPresenter.this.response.getGift_histories() == null) {
                    gifts.clear();
                }

                GiftListPresenter.this.response = response;
                if (response.getGift_histories() != null) {
                    gifts.addAll(response.getGift_histories());
                }

                // The view's refresh rebinds the adapter as well as toggling the empty view.
                view.showEmptyView(gifts.isEmpty());
            } else {
                view.showToast(response.getError_reason());
            }
        }
    };

    /**
     * 重新加载数据
     */
    public void reload(String operate_type) {
        // Clearing the histories makes the callback empty the list, so reload replaces the rows
        // instead of appending.
        response.setGift_histories(null);
        response.setOperateType(operate_type);
        response.setUserId(userId);
        requestController.loadGiftList(response, giftListCallback);
    }

    public void loadMore(String operate_type) {
        // On the last page no request is made, so the loading indicator has to be ended here.
        if (response.isLastPaged()) {
            finishLoadingDelayed();
            return;
        }
        response.setOperateType(operate_type);
        response.setUserId(userId);
        requestController.loadGiftList(response, giftListCallback);
    }

    /**
     * 电话
     */
    public void startCall(int position) {
        Gift gift = getGift(position);
        if (gift != null && gift.getReceiver() != null) {
            AppServices.getControllerRegistry().startCall(gift.getReceiver().getId() + "", "", gift.getReceiver().getCallType());
        }
    }

    /**
     * 进入私信界面
     */
    public void openPrivateMessage(int position) {
        view.onPrivateMessageClick(position);

    }

    public void onItemClick(int position) {
        view.onItemClick(position);
    }

    public void finishLoadingDelayed() {
        // The 200 ms delay ends the load-more spinner after it has appeared instead of in the same
        // frame. The Handler is created on the calling thread, so this needs a thread with a
        // Looper.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                view.requestDataFinish();
            }
        }, 200);
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public Gift getGift(int position) {
        // Throws for a position outside the list; the fragment only checks the returned gift for
        // null.
        return gifts.get(position);
    }
}
