package com.app.iview;

import com.app.model.protocol.bean.Gift;

/**
 * Host of a gift panel; the gift presenter reports its results here.
 */
public interface GiftViewCallback extends BaseView {
    /**
     * The gift list has loaded; the argument is the user's diamond count.
     */
    void updateDiamond(int diamond);

    /**
     * A paid gift was sent; the gift carries the new diamond balance.
     */
    void onGiftSent(Gift gift);

    /**
     * A prop from the bag was sent; the gift carries the props left.
     */
    void onPropGiftSent(Gift gift);

    /**
     * A batch of gifts was sent; the panel can close.
     */
    void onGiftWithCountSent(Gift gift);

    /**
     * The gift panel was hidden; nothing by default.
     */
    default void onGiftViewHidden() {
    }
}
