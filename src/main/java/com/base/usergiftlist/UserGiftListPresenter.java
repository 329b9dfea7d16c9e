/*
 * Presenter for the gift-list screen that keeps the view it reports to and an initially empty gift
 * list; getView returns the view given at construction.
 */
package com.base.usergiftlist;

import com.app.iview.BaseView;
import com.app.model.protocol.bean.Gift;
import com.app.presenter.CorePresenter;

import java.util.ArrayList;
import java.util.List;

public class UserGiftListPresenter extends CorePresenter{
    private UserGiftListView view;
    private List<Gift> giftList;

    public UserGiftListPresenter(UserGiftListView view) {
        this.view = view;
        this.giftList = new ArrayList<>();
    }

    @Override
    public BaseView getView() {
        return view;
    }
}
