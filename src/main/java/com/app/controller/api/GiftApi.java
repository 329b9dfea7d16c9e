/*
 * Builds HTTP requests for the gift, prop and commodity endpoints and hands each one to HTTPCaller
 * with the caller's RequestDataCallback, so results come back through that callback rather than as
 * return values. Each method resolves its path through RuntimeData.getURL. It then either appends
 * query parameters for a GET or collects NameValuePair form fields for a POST. The two paged
 * loaders take the previous page response and work out the next page number from it, while the
 * other list requests fix page 1 with 1000 items per page. One instance is created on the first
 * getInstance call and reused afterwards.
 */
package com.app.controller.api;

import android.text.TextUtils;

import com.app.controller.GiftController;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GiftListP;
import com.app.model.protocol.SelectNumberP;
import com.app.model.protocol.bean.Gift;

import java.util.ArrayList;
import java.util.List;

public class GiftApi implements GiftController {

    protected GiftApi() {
    }

    private static GiftApi instance = null;

    /**
     * Returns the GiftController interface type, so callers depend on the interface rather than
     * this class.
     */
    public static GiftController getInstance() {
        if (instance == null) {
            instance = new GiftApi();
        }
        return instance;
    }

    // 获取礼物列表，按 bag_status 筛选
    @Override
    public void requestGiftList(String bag_status, String purchased_house_prop_ids, RequestDataCallback<GiftListP> callback) {

        String url = RuntimeData.getInstance().getURL("/api/gifts");
        // Always requests page 1 with per_page 1000, so the whole list is expected in a single
        // response with no further paging.
        url = url + "?page=" + 1;

        url += "&per_page=" + 1000;
        // The from filter is added only for non-empty ids. bag_status is always appended, so a
        // null value becomes the literal text null in the query.
        if (!TextUtils.isEmpty(purchased_house_prop_ids)) {
            url += "&from=" + purchased_house_prop_ids;
        }
        url += "&bag_status=" + bag_status;
        // Uses the three-argument get, while loadGiftList passes an extra false flag.
        HTTPCaller.Instance().get(GiftListP.class, url, callback);
    }

    // 赠送商品给好友
    @Override
    public void sendGiftToUser(String user_id, String prop_history_id, String prop_id, int num, RequestDataCallback<Gift> callback) {
        String url = RuntimeData.getInstance().getURL("/api/gifts/send");

        // The prop_id argument is sent under the field name gift_id, and num becomes text through
        // concatenation, so 3 is sent as "3".
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("user_id", user_id));
        nameValuePairs.add(new NameValuePair("gift_id", prop_id));
        nameValuePairs.add(new NameValuePair("num", num + ""));
        // ask_gift_id is included only when prop_history_id is non-empty, so a plain send without
        // an earlier request record omits it.
        if (!TextUtils.isEmpty(prop_history_id))
            nameValuePairs.add(new NameValuePair("ask_gift_id", prop_history_id + ""));

        HTTPCaller.Instance().post(Gift.class, url, nameValuePairs, callback, false);
    }

    // 获取道具户礼物历史记录
    @Override
    public void loadGiftList(GiftListP p, RequestDataCallback<GiftListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/gifts/histories");
        int page = 1;
        // The next page is current_page + 1, clamped to total_page. For example, current 2 of 5
        // requests page 3, and current 5 of 5 requests page 5 again. A null p, a null history list
        // or current_page 0 all start at page 1.
        if (p != null && p.getGift_histories() != null && p.getCurrent_page() != 0) {
            page = p.getCurrent_page() + 1;
            if (page >= p.getTotal_page()) {
                page = p.getTotal_page();
            }

        }
        url += "?page=" + page;

        // A null p, which the paging step accepts, sends no user or operate type filter.
        if (p != null && !TextUtils.isEmpty(p.getUserId())) {
            url += "&user_id=" + p.getUserId();
        }

        if (p != null && !TextUtils.isEmpty(p.getOperateType())) {
            url += "&operate_type=" + p.getOperateType();
        }

        HTTPCaller.Instance().get(GiftListP.class, url, callback, false);
    }


    /**
     * 获取用户礼物数据
     */
    @Override
    public void requestSelectNumber(RequestDataCallback<SelectNumberP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/gifts");
        HTTPCaller.Instance().get(SelectNumberP.class, url, callback);
    }

    /**
     * 索要礼物
     */
    @Override
    public void sendGift(String user_id, String prop_id, int num, RequestDataCallback<Gift> callback) {
        // Sends the same form fields as sendGiftToUser except ask_gift_id, but posts them to the
        // ask endpoint instead of the send endpoint.
        String url = RuntimeData.getInstance().getURL("/api/gifts/ask");

        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("user_id", user_id));
        nameValuePairs.add(new NameValuePair("gift_id", prop_id));
        nameValuePairs.add(new NameValuePair("num", num + ""));

        HTTPCaller.Instance().post(Gift.class, url, nameValuePairs, callback, false);
    }

    /**
     * 获取全部道具
     */
    @Override
    public void requestAllGifts(RequestDataCallback<GiftListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/props");
        // Like requestGiftList, this fixes page 1 and 1000 items per page, but adds no filters.
        url = url + "?page=" + 1;

        url += "&per_page=" + 1000;
        HTTPCaller.Instance().get(GiftListP.class, url, callback);
    }

    /**
     * Issues a GET for the next page of commodities and saves nothing. Paging follows the same
     * clamp as loadGiftList, but it checks getCommodities instead of getGift_histories.
     */
    @Override
    public void saveGiftList(GiftListP p, RequestDataCallback<GiftListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/commodities");
        int pp = 1;
        if (p != null && p.getCommodities() != null && p.getCurrent_page() != 0) {
            pp = p.getCurrent_page() + 1;
            if (pp >= p.getTotal_page()) {
                pp = p.getTotal_page();
            }

        }
        url += "?page=" + pp;

        HTTPCaller.Instance().get(GiftListP.class, url, callback);
    }

    /**
     * Posts a purchase. num is skipped when empty, while commodity_id and is_buy are always added
     * whatever they hold.
     */
    @Override
    public void buyGift(String is_buy, String num, String id, RequestDataCallback<Gift> callback) {
        String url = RuntimeData.getInstance().getURL("/api/commodities/buy");
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("commodity_id", id));
        if (!TextUtils.isEmpty(num))
            nameValuePairs.add(new NameValuePair("num", num));
        nameValuePairs.add(new NameValuePair("is_buy", is_buy));

        HTTPCaller.Instance().post(Gift.class, url, nameValuePairs, callback, false);
    }

    /**
     * Posts to the props send endpoint using the field name prop_id, where sendGiftToUser uses
     * gift_id. is_buy is always added.
     */
    @Override
    public void sendGiftWithNote(String user_id, String prop_id, int num, String is_buy, RequestDataCallback<Gift> callback) {
        String url = RuntimeData.getInstance().getURL("/api/props/send");
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new NameValuePair("prop_id", prop_id));
        nameValuePairs.add(new NameValuePair("user_id", user_id));
        nameValuePairs.add(new NameValuePair("num", num + ""));

        nameValuePairs.add(new NameValuePair("is_buy", is_buy));

        HTTPCaller.Instance().post(Gift.class, url, nameValuePairs, callback, false);
    }

}
