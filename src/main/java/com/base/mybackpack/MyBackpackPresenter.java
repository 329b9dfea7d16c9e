/*
 * Loads the full gift list from the payment service and keeps it for the adapter. Each good
 * response replaces the whole list, then showEmptyState redraws the grid. An error response shows
 * its reason as a toast. openBag only asks the home service to open the "bag" page.
 */
package com.base.mybackpack;

import com.app.controller.AppServices;
import com.app.controller.GiftController;
import com.app.iview.BaseView;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.bean.Gift;
import com.app.presenter.CorePresenter;

import java.util.ArrayList;
import java.util.List;

public class MyBackpackPresenter extends CorePresenter {

    private GiftController giftController;

    private MyBackpackListView view;
    private List<Gift> gifts;

    public MyBackpackPresenter(MyBackpackListView view) {
        this.view = view;
        giftController = AppServices.getPaymentService();
        gifts = new ArrayList<>();
    }

    public void loadGifts() {
        giftController.requestAllGifts(new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                handleGifts((GiftListP) object);
            }

            public void handleGifts(GiftListP list) {
                // Ends the refresh spinner before the response is checked, so it also stops on
                // errors.
                view.requestDataFinish();
                if (checkCallbackData(list, true)) {
                    if (list.isErrorNone()) {
                        // Replaces the list instead of appending to it, since each request returns
                        // the complete list.
                        gifts.clear();
                        gifts.addAll(list.getProps());
                        view.showEmptyState(gifts.isEmpty());
                    } else {
                        view.showToast(list.getError_reason());
                    }
                }
            }
        });
    }

    public void openBag() {
        AppServices.getHomeService().openPage("bag", null);
    }

    public Gift getGift(int position) {
        // Throws IndexOutOfBoundsException if position is outside the gifts list.
        return gifts.get(position);
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    @Override
    public BaseView getView() {
        return this.view;
    }
}
