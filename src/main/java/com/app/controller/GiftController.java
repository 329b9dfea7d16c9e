/*
 * Gift requests: the gift list in several forms (all gifts, a user's gift list, and loading and
 * saving a GiftListP), sending a gift to a user with a count and an optional note, buying one, and
 * the SelectNumberP request. Each method returns nothing and hands its result to a
 * RequestDataCallback typed with the response.
 */
package com.app.controller;

import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.bean.Gift;

public interface GiftController {
    void requestSelectNumber(RequestDataCallback<SelectNumberP> callback);

    void loadGiftList(GiftListP giftListP, RequestDataCallback<GiftListP> callback);

    void sendGift(String userId, String imgUrl, int i, RequestDataCallback<Gift> callback);

    void sendGiftWithNote(String userId, String temp, int count, String note, RequestDataCallback<Gift> callback);

    void requestGiftList(String userId, String gift, RequestDataCallback<GiftListP> callback);

    void sendGiftToUser(String userId, String id, String providerId, int count, RequestDataCallback<Gift> callback);

    void buyGift(String userId, String imageDrop, String anyType, RequestDataCallback<Gift> callback);

    void requestAllGifts(RequestDataCallback<GiftListP> callback);

    void saveGiftList(GiftListP giftListP, RequestDataCallback<GiftListP> callback);
}
