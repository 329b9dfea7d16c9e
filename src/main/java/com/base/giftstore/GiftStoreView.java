/*
 * Callbacks GiftStorePresenter uses to update the gift grid and to open or close the purchase
 * dialog.
 */
package com.base.giftstore;

import com.app.model.protocol.bean.Gift;

public interface GiftStoreView extends GiftStoreBaseView {
    void notifyListChanged(boolean isEmpty);
    void onGiftClicked(int position);
    void dismissPurchaseDialog(Gift gift);
    void showPurchaseDialog(Gift gift);
}
