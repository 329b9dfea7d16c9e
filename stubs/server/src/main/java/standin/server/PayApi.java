// Stand-in for the app's server: gifts, props, performs, red packets, intimacy, balances, products, orders (always unpaid).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Spending checks the diamonds held: too few gives error -401 with error_url the recharge page.
 * Orders are kept but never paid: no payment is taken here, so they stay UNPAID and buy nothing.
 */
final class PayApi extends Api {

    PayApi(StandInServer server) {
        super(server);
    }

    @Override
    void register() {
        on("/api/gifts", OPEN, r -> {
            List<JSONObject> list = new ArrayList<>();
            for (String[] g : Store.GIFTS) list.add(s.gift(g));
            JSONObject page = page(r, list, "gifts", 100);
            JSONArray ranks = new JSONArray();
            ranks.add(o("type", "gifts", "title", "礼物"));
            ranks.add(o("type", "props", "title", "背包"));
            page.put("ranks", ranks);
            page.put("vip_gifts", new JSONArray());
            page.put("diamond", r.me == null ? 0 : (int) r.me.diamonds);
            page.put("recharge_url", "/m/products/diamond");
            return page;
        });
        on("/api/gifts/detail", OPEN, r -> {
            String[] g = Store.find(Store.GIFTS, r.need("id"));
            if (g == null) throw fail("礼物不存在");
            JSONObject o = s.gift(g);
            o.put("error_code", 0);
            return o;
        });
        on("/api/gifts/send", LOGIN, this::sendGift);
        on("/api/gifts/ask", LOGIN, r -> ask(r, other(r, "user_id")));
        on("/api/gifts/batch_ask", LOGIN, r -> {
            JSONObject last = null;
            for (String id : r.need("user_ids").split(",")) {
                Store.User u;
                try {
                    u = s.user(Integer.parseInt(id.trim()));
                } catch (NumberFormatException e) {
                    throw fail("user_ids 不正确");
                }
                if (u != null && u != r.me && !s.blocked(r.me, u)) last = ask(r, u);
            }
            if (last == null) throw fail("没有可以索要的用户");
            return last;
        });
        on("/api/gifts/histories", LOGIN, this::histories);
        on("/api/users/gifts", OPEN, r -> {
            JSONArray list = new JSONArray();
            Object[][] counts = {{1, "一心一意"}, {10, "十全十美"}, {66, "六六大顺"}, {99, "长长久久"}, {520, "我爱你"}, {1314, "一生一世"}};
            for (Object[] c : counts) list.add(o("num", c[0], "title", c[1], "is_default", (Integer) c[0] == 1));
            return ok("gifts", list);
        });
        on("/api/props", LOGIN, r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Map.Entry<String, Integer> e : r.me.bag.entrySet()) {
                String[] def = Store.find(Store.COMMODITIES, e.getKey());
                if (def != null && e.getValue() > 0) list.add(prop(def, e.getValue()));
            }
            JSONObject page = page(r, list, "props", 100);
            page.put("diamond", (int) r.me.diamonds);
            return page;
        });
        on("/api/props/send", LOGIN, this::sendProp);
        on("/api/commodities", OPEN, r -> {
            List<JSONObject> list = new ArrayList<>();
            for (String[] c : Store.COMMODITIES) list.add(prop(c, r.me == null ? 0 : r.me.bag.getOrDefault(c[0], 0)));
            JSONObject page = page(r, list, "commodities", 20);
            page.put("diamond", r.me == null ? 0 : (int) r.me.diamonds);
            return page;
        });
        on("/api/commodities/buy", LOGIN, r -> {
            String[] def = Store.find(Store.COMMODITIES, r.need("commodity_id"));
            if (def == null) throw fail("商品不存在");
            int num = Math.max(1, r.num("num", 1));
            int cost = Integer.parseInt(def[2]) * num;
            if ("1".equals(r.str("is_buy"))) {
                spend(r.me, cost);
                r.me.bag.merge(def[0], num, Integer::sum);
            } else if (r.me.diamonds < cost) {
                throw new Req.ApiError(-401, "钻石不足，请先充值", s.baseUrl + "/m/products/diamond");
            }
            JSONObject o = prop(def, r.me.bag.getOrDefault(def[0], 0));
            o.put("error_code", 0);
            o.put("error_reason", "1".equals(r.str("is_buy")) ? "购买成功" : "");
            o.put("diamond", String.valueOf(r.me.diamonds));
            o.put("price", cost);
            return o;
        });

        on("/api/performs/index", LOGIN, r -> {
            Store.User target = r.has("user_id") ? other(r, "user_id") : r.me;
            return ok("performs", performs(target), "diamond", (int) r.me.diamonds, "recharge_url", "/m/products/diamond");
        });
        on("/api/performs/set_list", LOGIN, r -> ok("performs", performs(r.me), "diamond", (int) r.me.diamonds));
        on("/api/performs/set", LOGIN, r -> {
            for (String id : r.need("id").split(",")) {
                if (Store.find(Store.PERFORMS, id.trim()) == null) throw fail("挑逗不存在");
                if (!r.me.performs.remove(id.trim())) r.me.performs.add(id.trim());
            }
            return ok("performs", performs(r.me));
        });
        on("/api/performs/send", LOGIN, this::sendPerform);

        on("/api/red_packets/open", LOGIN, r -> {
            Store.Packet p = packet(r);
            if (p.to != r.me.id) throw fail("这不是发给你的红包");
            String reason = "红包已领取";
            if (p.status == 0) {
                p.status = 1;
                p.openedAt = Store.now();
                r.me.diamonds += p.amount;
                reason = "领取成功，获得" + p.amount + "钻石";
            }
            JSONObject o = packetJson(s, p);
            o.put("error_code", 0);
            o.put("error_reason", reason);
            return o;
        });
        on("/api/red_packets/detail", LOGIN, r -> {
            JSONObject o = packetJson(s, packet(r));
            o.put("error_code", 0);
            return o;
        });

        on("/api/intimacies/index", LOGIN, r -> {
            Store.User u = other(r, "user_id");
            return ok("current_content", intimacy(r.me, u), "other_content", intimacy(u, r.me));
        });
        on("/api/intimacies/kick", LOGIN, this::kick);

        on("/api/users/balances", LOGIN, r -> ok("balances", s.balances(r.me), "type", "diamond", "amount", String.valueOf(r.me.diamonds)));
        on("/api/users/chat_balance", LOGIN, r -> ok("type", "chat_coin", "amount", String.valueOf(r.me.chatCoins)));
        on("/api/users/diamond_profit", LOGIN, r -> ok("type", "profit", "amount", String.valueOf(r.me.profit)));
        on("/api/users/diamond_profit_histories", LOGIN, this::profitHistories);
        on("/api/users/can_withdraw", LOGIN, r -> ok("can_withdraw", r.me.profit >= 100 && !r.me.mobile.isEmpty()));
        on("/api/users/withdraw", LOGIN, r -> {
            int amount = r.needNum("amount");
            if (amount < 100) throw fail("最低提现100");
            if (amount > r.me.profit) throw fail("可提现余额不足");
            if (r.me.mobile.isEmpty()) throw fail("请先绑定手机号");
            r.me.profit -= amount;
            s.withdraws.add(o("id", String.valueOf(s.nextId()), "user_id", r.me.id, "amount", amount, "account", r.str("account"),
                    "status", 0, "status_text", "审核中", "created_at", Store.now()));
            return ok("error_reason", "提现申请已提交");
        });
        on("/api/users/withdraw_histories", LOGIN, r -> {
            List<JSONObject> list = new ArrayList<>();
            for (int i = s.withdraws.size() - 1; i >= 0; i--) {
                JSONObject w = s.withdraws.get(i);
                if (w.getIntValue("user_id") == r.me.id) list.add(w);
            }
            return page(r, list, "histories", 20);
        });

        on("/api/products/diamond", LOGIN, r -> products(r, "diamond"));
        on("/api/products/vip", LOGIN, r -> products(r, "vip"));
        on("/api/products/chat_coin", LOGIN, r -> products(r, "chat_coin"));
        on("/api/products/close", LOGIN, r -> {
            record(r, "products_close");
            return ok();
        });
        on("/api/orders/create", LOGIN, this::createOrder);
        on("/api/payments/report", LOGIN, r -> {
            Store.Order order = s.orders.get(r.str("payment_id"));
            if (order != null && order.userId == r.me.id) {
                order.reports.add(o("payment_type", r.str("payment_type"), "error_code", r.str("error_code"),
                        "error_msg", r.str("error_msg"), "at", Store.now()));
            }
            record(r, "payment_report");
            return ok("status", order == null ? "" : order.status);
        });
    }

    // ---------------------------------------------------------------- gifts

    private Object sendGift(Req r) {
        Store.User to = other(r, "user_id");
        if (to == r.me) throw fail("不能给自己送礼物");
        if (s.blocked(r.me, to)) throw fail("你们之间存在拉黑关系");
        String[] def = Store.find(Store.GIFTS, r.need("gift_id"));
        if (def == null) throw fail("礼物不存在");
        int num = r.num("num", 1);
        if (num < 1 || num > 9999) throw fail("数量不正确");
        int total = Integer.parseInt(def[2]) * num;
        spend(r.me, total);
        to.charm += total;
        to.profit += total;
        Store.GiftLog log = new Store.GiftLog();
        log.id = s.nextId();
        log.giftId = def[0];
        log.from = r.me.id;
        log.to = to.id;
        log.num = num;
        log.total = total;
        log.at = Store.now();
        s.giftLogs.add(log);
        if (r.has("ask_gift_id")) {
            JSONObject ask = s.asks.get(r.num("ask_gift_id", -1));
            if (ask != null && ask.getIntValue("from") == to.id) ask.put("done", true);
        }
        JSONObject gift = s.gift(def);
        gift.put("num", num);
        chat(r.me, to, total >= 520 ? "gift/full" : "gift/list", gift.toJSONString());
        JSONObject pushed = s.gift(def);
        pushed.put("num", num);
        pushed.put("sender", s.chatUser(r.me, to));
        pushed.put("receiver", s.user(to, to, hub));
        pushed.put("push_type", total >= 520 ? "full" : "list");
        hub.push(to.id, "gift", "gift", pushed);
        JSONObject o = s.gift(def);
        o.put("error_code", 0);
        o.put("error_reason", "赠送成功");
        o.put("num", num);
        o.put("diamond", String.valueOf(r.me.diamonds));
        o.put("is_quota", 0);
        o.put("receiver", user(to, r));
        return o;
    }

    /** Asks user u to send the gift; u gets an ask_gift envelope and a gift/ask chat message. */
    private JSONObject ask(Req r, Store.User u) {
        if (u == r.me) throw fail("不能向自己索要礼物");
        if (s.blocked(r.me, u)) throw fail("你们之间存在拉黑关系");
        String[] def = Store.find(Store.GIFTS, r.need("gift_id"));
        if (def == null) throw fail("礼物不存在");
        int num = Math.max(1, r.num("num", 1));
        int id = s.nextId();
        s.asks.put(id, o("id", id, "from", u.id, "to", r.me.id, "gift_id", def[0], "num", num, "done", false));
        JSONObject gift = s.gift(def);
        gift.put("num", num);
        gift.put("ask_gift_id", String.valueOf(id));
        gift.put("sender", s.chatUser(r.me, u));
        chat(r.me, u, "gift/ask", gift.toJSONString());
        hub.push(u.id, "ask_gift", "ask_gift", o("from", r.me.nickname(),
                "amount", String.valueOf(Integer.parseInt(def[2]) * num), "gift", gift));
        JSONObject o = s.gift(def);
        o.put("error_code", 0);
        o.put("error_reason", "已向对方索要");
        o.put("num", num);
        return o;
    }

    /** operate_type send: gifts the user sent; otherwise gifts received. */
    private Object histories(Req r) {
        Store.User u = r.has("user_id") ? other(r, "user_id") : r.me;
        boolean sent = "send".equals(r.str("operate_type"));
        List<JSONObject> list = new ArrayList<>();
        for (int i = s.giftLogs.size() - 1; i >= 0; i--) {
            Store.GiftLog g = s.giftLogs.get(i);
            if ((sent ? g.from : g.to) != u.id) continue;
            Store.User from = s.users.get(g.from);
            Store.User to = s.users.get(g.to);
            JSONObject o = s.gift(Store.find(Store.GIFTS, g.giftId));
            o.put("num", g.num);
            o.put("created_at", g.at);
            o.put("sender", s.chatUser(from, r.me));
            o.put("receiver", s.user(to, r.me, hub));
            list.add(o);
        }
        return page(r, list, "gift_histories", 20);
    }

    private JSONObject prop(String[] def, int count) {
        return o("id", def[0], "name", def[1], "price", Integer.parseInt(def[2]), "diamond", def[2], "num", count,
                "unit_text", "钻石", "image_url", s.baseUrl + "/files/gift/p" + def[0] + ".png", "gift_type", "prop");
    }

    private Object sendProp(Req r) {
        Store.User to = other(r, "user_id");
        if (to == r.me) throw fail("不能送给自己");
        if (s.blocked(r.me, to)) throw fail("你们之间存在拉黑关系");
        String[] def = Store.find(Store.COMMODITIES, r.need("prop_id"));
        if (def == null) throw fail("道具不存在");
        int num = Math.max(1, r.num("num", 1));
        int have = r.me.bag.getOrDefault(def[0], 0);
        if (have < num) {
            if (!"1".equals(r.str("is_buy"))) throw fail("道具数量不足");
            spend(r.me, (long) Integer.parseInt(def[2]) * (num - have));
            have = num;
        }
        r.me.bag.put(def[0], have - num);
        to.charm += Integer.parseInt(def[2]) * num;
        JSONObject gift = prop(def, num);
        chat(r.me, to, "gift/list", gift.toJSONString());
        JSONObject pushed = prop(def, num);
        pushed.put("sender", s.chatUser(r.me, to));
        hub.push(to.id, "gift", "gift", pushed);
        JSONObject o = prop(def, have - num);
        o.put("error_code", 0);
        o.put("error_reason", "赠送成功");
        o.put("diamond", String.valueOf(r.me.diamonds));
        return o;
    }

    private JSONArray performs(Store.User owner) {
        JSONArray a = new JSONArray();
        for (String[] p : Store.PERFORMS) {
            a.add(o("id", p[0], "name", p[1], "title", p[1], "content", p[1], "diamond", p[2],
                    "image_url", s.baseUrl + "/files/gift/t" + p[0] + ".png", "is_set", owner.performs.contains(p[0])));
        }
        return a;
    }

    private Object sendPerform(Req r) {
        Store.User to = other(r, "user_id");
        if (to == r.me) throw fail("不能对自己使用");
        if (s.blocked(r.me, to)) throw fail("你们之间存在拉黑关系");
        String[] def = Store.find(Store.PERFORMS, r.need("perform_id"));
        if (def == null) throw fail("挑逗不存在");
        int price = Integer.parseInt(def[2]);
        spend(r.me, price);
        to.profit += price;
        JSONObject tease = o("id", def[0], "name", def[1], "title", def[1], "content", r.me.nickname() + " 对你" + def[1],
                "image_url", s.baseUrl + "/files/gift/t" + def[0] + ".png", "dialog_id", r.str("dialog_id"));
        chat(r.me, to, "perform/normal", tease.toJSONString());
        JSONObject o = ok();
        o.putAll(tease);
        o.put("diamond", String.valueOf(r.me.diamonds));
        o.put("error_reason", "发送成功");
        return o;
    }

    // ---------------------------------------------------------------- red packets, intimacy

    private Store.Packet packet(Req r) {
        Store.Packet p = s.packets.get(r.num("id", -1));
        if (p == null || (p.to != r.me.id && p.from != r.me.id)) throw fail("红包不存在");
        return p;
    }

    static JSONObject packetJson(Store s, Store.Packet p) {
        Store.User from = s.users.get(p.from);
        return o("id", String.valueOf(p.id), "chat_id", String.valueOf(p.chatId), "nickname", from.nickname(),
                "avatar_url", s.url(from.p.getString("avatar")), "content", p.content, "tip", p.amount + "钻石",
                "amount", p.amount, "status", p.status == 0 ? 1 : 3, "status_text", p.status == 0 ? "待领取" : "已领取");
    }

    private JSONObject intimacy(Store.User from, Store.User to) {
        int value = s.giftTotal(from.id, to.id);
        int level = 1 + value / 100;
        return o("level", level, "intimacy_text", "亲密度 " + value, "differ", String.valueOf(level * 100 - value),
                "avatar_url", s.url(from.p.getString("avatar")), "anchor_avatar_url", s.url(to.p.getString("avatar")),
                "arrow_status", value > s.giftTotal(to.id, from.id) ? "up" : "down");
    }

    /** How many of the cheapest gift the caller must send user_id to become its closest sender. */
    private Object kick(Req r) {
        Store.User anchor = other(r, "user_id");
        Map<Integer, Integer> totals = new HashMap<>();
        for (Store.GiftLog g : s.giftLogs) if (g.to == anchor.id) totals.merge(g.from, g.total, Integer::sum);
        int mine = totals.getOrDefault(r.me.id, 0);
        int top = 0;
        String topName = "";
        for (Map.Entry<Integer, Integer> e : totals.entrySet()) {
            if (e.getKey() != r.me.id && e.getValue() > top) {
                top = e.getValue();
                topName = s.users.get(e.getKey()).nickname();
            }
        }
        String[] cheapest = Store.GIFTS[0];
        int price = Integer.parseInt(cheapest[2]);
        int number = mine > top ? 0 : (top - mine) / price + 1;
        return ok("anchor_id", String.valueOf(anchor.id), "number", String.valueOf(number), "gift", s.gift(cheapest),
                "send_content", "赠送" + number + "个" + cheapest[1],
                "kick_content", number == 0 ? "你已是TA最亲密的人" : top == 0 ? "成为TA的第一位守护" : "超过 " + topName + " 成为TA最亲密的人",
                "guide_url", "/m/intimacy/guide");
    }

    private Object profitHistories(Req r) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = s.giftLogs.size() - 1; i >= 0; i--) {
            Store.GiftLog g = s.giftLogs.get(i);
            if (g.to != r.me.id) continue;
            Store.User from = s.users.get(g.from);
            String[] def = Store.find(Store.GIFTS, g.giftId);
            list.add(o("diamond", String.valueOf(g.total), "diamond_text", "+" + g.total, "description", "收到礼物",
                    "gift_name", def == null ? "" : def[1], "num", String.valueOf(g.num), "operate_type", "gift",
                    "sender_nickname", from.nickname(), "status", 1, "status_text", "已到账", "created_at", g.at));
        }
        for (Store.CallRec c : s.calls.values()) {
            if (c.callee != r.me.id || c.charged <= 0) continue;
            list.add(o("diamond", String.valueOf(c.charged), "diamond_text", "+" + c.charged, "description", "通话收益",
                    "operate_type", "dialog", "sender_nickname", s.users.get(c.caller).nickname(), "status", 1,
                    "status_text", "已到账", "created_at", c.endedAt));
        }
        list.sort((a, b) -> Long.compare(b.getLongValue("created_at"), a.getLongValue("created_at")));
        return page(r, list, "histories", 20);
    }

    // ---------------------------------------------------------------- products and orders

    private JSONArray channels() {
        JSONArray a = new JSONArray();
        for (String[] c : Store.PAYMENT_CHANNELS) {
            a.add(o("id", c[0], "name", c[1], "type", c[2], "give_diamond_amount", "0", "is_selected", a.isEmpty()));
        }
        return a;
    }

    static JSONArray productList(String kind) {
        JSONArray a = new JSONArray();
        for (String[] p : Store.PRODUCTS) {
            if (!p[1].equals(kind)) continue;
            a.add(o("id", p[0], "name", p[2], "amount", p[3], "num", p[4], "give_diamond_amount", "0",
                    "give_chat_coin_amount", "0", "is_selected", a.isEmpty()));
        }
        return a;
    }

    private Object products(Req r, String kind) {
        return ok("products", productList(kind), "payment_channels", channels(), "banners", new JSONArray(),
                "available_diamond", String.valueOf(r.me.diamonds), "available_diamond_text", "余额：" + r.me.diamonds + "钻石",
                "available_chat_coin_text", "聊天币：" + r.me.chatCoins, "recharge_url", "/m/products/" + kind, "show_more", false);
    }

    /** Records an order; it stays UNPAID (no payment can be taken here). */
    private Object createOrder(Req r) {
        String[] product = Store.find(Store.PRODUCTS, r.need("product_id"));
        if (product == null) throw fail("商品不存在");
        String[] channel = Store.find(Store.PAYMENT_CHANNELS, r.need("payment_channel_id"));
        if (channel == null) throw fail("支付方式不存在");
        Store.Order order = new Store.Order();
        order.sn = "SN" + Store.now() + s.nextId();
        order.userId = r.me.id;
        order.product = o("id", product[0], "kind", product[1], "name", product[2], "amount", product[3]);
        order.channelId = r.str("payment_channel_id");
        order.at = Store.now();
        s.orders.put(order.sn, order);
        String page = s.baseUrl + "/m/orders/" + order.sn;
        JSONObject o = ok("payment_id", order.sn, "payment_no", order.sn, "amount", product[3], "product_name", product[2],
                "notify_url", page, "result_url", page, "status", order.status);
        // The SDK channels pay in the app (no url): Alipay gets the merchant fields and the key the app signs
        // the order with, WeChat the prepay fields of the order. Neither SDK stand-in takes a payment.
        if ("alipay".equals(channel[2])) {
            String key = Base64.getEncoder().encodeToString(merchantKey().getEncoded());
            o.putAll(o("app_id", "standin-alipay", "partner", "standin-partner", "seller", "standin-seller",
                    "secret_key", key, "public_key", key, "rsa2", true));
        } else if ("weixin".equals(channel[2])) {
            o.putAll(o("appid", "standin-weixin", "partnerid", "standin-partner", "prepayid", "wx" + order.sn,
                    "noncestr", Integer.toHexString(order.sn.hashCode()), "timestamp", String.valueOf(order.at),
                    "package_value", "Sign=WXPay", "sign", Integer.toHexString((order.sn + channel[0]).hashCode())));
        }
        return o;
    }

    private static PrivateKey merchantKey;

    /** The merchant's RSA key (PKCS#8), made once per run. */
    private static synchronized PrivateKey merchantKey() {
        if (merchantKey == null) {
            try {
                KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
                g.initialize(2048);
                merchantKey = g.generateKeyPair().getPrivate();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
        return merchantKey;
    }
}
