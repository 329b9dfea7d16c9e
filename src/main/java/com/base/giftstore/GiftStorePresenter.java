/*
 * Holds the gift list and drives loading and buying for a GiftStoreView through GiftController.
 * giftList keeps the last page response and acts as the paging cursor: refresh clears its
 * commodities so the callback replaces the list, and loadMore reuses it to ask for the next page.
 * Buying takes two calls to buyGift. requestPurchase sends flag "0" with quantity "1" and opens
 * the dialog only on success; sendGift then sends flag "1" with the count the user chose.
 */
package com.base.giftstore;

import com.app.controller.AppServices;
import com.app.controller.GiftController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.presenter.CorePresenter;
import com.base.mypackback.R;

import java.util.ArrayList;
import java.util.List;

public class GiftStorePresenter extends CorePresenter {
    private GiftStoreView view;
    private GiftController giftController;
    /**
     * Collects gifts across pages. The adapter reads this list directly, so every change must be
     * followed by notifyListChanged.
     */
    private List<Gift> gifts;
    private GiftListP giftList;

    public GiftStorePresenter(GiftStoreView view) {
        this.view = view;
        giftController = AppServices.getPaymentService();
        gifts = new ArrayList<>();
        giftList = new GiftListP();
    }

    public void refresh() {
        // Null commodities mark a fresh load, and the list callback clears the gifts when it sees
        // this.
        giftList.setCommodities(null);
        giftController.saveGiftList(giftList, giftListCallback);
    }

    public void loadMore() {
        // On the last page no request is sent, but requestDataFinish is still called so the
        // load-more spinner stops.
        if (giftList.isLastPaged()) {
            view.requestDataFinish();
        } else
            giftController.saveGiftList(giftList, giftListCallback);
    }

    public void sendGift(String num, String id) {
        view.showProgress(R.string.loading, false, true);
        giftController.buyGift("1", num, id, new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift obj) {
                onPurchaseResult(obj);
            }

            public void onPurchaseResult(Gift result) {
                view.hideProgress();
                // The error reason is shown as a toast whether or not the buy succeeded; the
                // dialog is dismissed only on success.
                if (checkCallbackData(result, true)) {
                    view.showToast(result.getError_reason());
                    if (result.isErrorNone())
                        view.dismissPurchaseDialog(result);
                }
            }
        });
    }

    public void requestPurchase(Gift gift) {
        view.showProgress(R.string.loading, false, true);
        giftController.buyGift("0", "1", gift.getId(), new RequestDataCallback<Gift>() {
            @Override
            public void dataCallback(Gift obj) {
                onPurchaseResult(obj);
            }

            public void onPurchaseResult(Gift result) {
                view.hideProgress();
                if (checkCallbackData(result, true)) {
                    if (result.isErrorNone()) {
                        // The dialog opens with the gift that was clicked, not with the response
                        // object.
                        view.showPurchaseDialog(gift);
                    } else
                        view.showToast(result.getError_reason());
                }
            }
        });
    }

    public void onGiftClick(int position) {
        view.onGiftClicked(position);
    }

    public Gift getGift(int index) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return gifts.get(index);
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    @Override
    public BaseView getView() {
        return view;
    }

    private RequestDataCallback<GiftListP> giftListCallback = new RequestDataCallback<GiftListP>() {
        @Override
        public void dataCallback(GiftListP obj) {
            onGiftListResult(obj);
        }

        public void onGiftListResult(GiftListP result) {
            // Spinners are stopped before the result is checked, so a failed request still ends
            // loading.
            view.requestDataFinish();
            if (checkCallbackData(result, true)) {
                if (result.isErrorNone()) {
                    // This tests the previous cursor before it is replaced: null means refresh
                    // just ran, so old pages are dropped. For example, a first page of 8 and a
                    // load-more of 8 give 16 gifts, and the next refresh starts again from its own
                    // first page.
                    if (giftList.getCommodities() == null)
                        gifts.clear();
                    // The response becomes the cursor for the next loadMore.
                    giftList = result;
                    if (result.getCommodities() != null)
                        gifts.addAll(result.getCommodities());
                    view.notifyListChanged(gifts.isEmpty());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        }
    };
}
