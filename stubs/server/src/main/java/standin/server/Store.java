// Stand-in for the app's server: everything the server holds, in memory (accounts, sessions, messages, calls, ...).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's state. Every handler runs while holding this object's lock (see StandInServer), so
 * the plain collections here need no locking of their own. Nothing is written to disk.
 */
final class Store {

    static final int NEW_USER_DIAMONDS = 100;

    final SecureRandom random = new SecureRandom();
    /** "http://127.0.0.1:PORT", set when the server starts. */
    String baseUrl = "";

    // ---------------------------------------------------------------- data types

    static final class User {
        final int id;
        String mobile = "";
        String password = "";
        /** "third_name:openid" of a third-party login, or "". */
        String thirdKey = "";
        /** Profile fields under the names the app's User class uses (nickname, sex, age, ...). */
        final JSONObject p = new JSONObject(true);
        /** Extended settings (only_vip_chat, receive_online_notify, ...). */
        final JSONObject props = new JSONObject(true);
        /** Fields the device reported. */
        final JSONObject device = new JSONObject(true);
        int userType;            // 1 = anchor
        String anchorType = "video";
        long diamonds;
        long chatCoins;
        long profit;             // diamonds earned from gifts and calls
        int charm;
        int fortune;
        boolean vip;
        long createdAt;
        boolean cancelled;
        int clientStatus;        // 1 = app in front
        int disturb;
        String pushToken = "";
        int idCardAuth;          // 0 none, 1 in review
        int videoAuth;           // 0 none, 1 in review
        final JSONObject idCard = new JSONObject(true);
        final LinkedHashMap<Integer, Long> follows = new LinkedHashMap<>();
        final Set<Integer> blacks = new LinkedHashSet<>();
        final Map<Integer, String> remarks = new HashMap<>();
        final Set<Integer> unseenFollowers = new HashSet<>();
        final Set<Integer> unseenVisitors = new HashSet<>();
        final List<JSONObject> albums = new ArrayList<>();
        final Map<String, Integer> bag = new LinkedHashMap<>();
        final Set<String> performs = new LinkedHashSet<>();
        final List<JSONObject> fastMessages = new ArrayList<>();
        final List<JSONObject> assistantMessages = new ArrayList<>();
        final List<JSONObject> groups = new ArrayList<>();
        final List<JSONObject> waitVideos = new ArrayList<>();
        /** The system_guide actions already pushed to the account (each is sent once). */
        final Set<String> guides = new HashSet<>();

        User(int id) {
            this.id = id;
        }

        String nickname() {
            return p.getString("nickname");
        }
    }

    static final class Msg {
        long id;
        long seq;
        int from;
        int to;
        String type;
        String content;
        long at;
        String messageId = "";
        /** For call tips: call, accept, reject, cancel, timeout, close. */
        String action = "";
        boolean read;
        boolean recalled;
        int price;               // diamonds to see a private image/video
        final Set<Integer> paidBy = new HashSet<>();
        final Set<Integer> hiddenFor = new HashSet<>();
    }

    static final class CallRec {
        int id;
        int caller;
        int callee;
        String type = "video";
        /** calling, accept, reject, cancel, timeout, close */
        String status = "calling";
        String mode = "full";
        long createdAt;
        long acceptedAt;
        long endedAt;
        String channel;
        String token;
        int price;               // diamonds per minute
        long charged;            // diamonds the caller paid
        boolean flash;
        boolean sitChat;
        final Map<Integer, JSONObject> comments = new HashMap<>();
        final List<JSONObject> channelEvents = new ArrayList<>();

        boolean active() {
            return "calling".equals(status) || "accept".equals(status);
        }

        int other(int userId) {
            return userId == caller ? callee : caller;
        }

        long duration() {
            if (acceptedAt == 0) return 0;
            long end = endedAt == 0 ? now() : endedAt;
            return Math.max(0, end - acceptedAt);
        }
    }

    static final class Feed {
        int id;
        int userId;
        String content = "";
        String type = "text";
        final List<String> files = new ArrayList<>();
        String city = "";
        boolean showLocation;
        int fee;                 // diamonds to see it
        boolean needVip;
        long at;
        int plays;
        final LinkedHashSet<Integer> likes = new LinkedHashSet<>();
        final List<JSONObject> comments = new ArrayList<>();
        final Set<Integer> paidBy = new HashSet<>();
        final Set<Integer> seenBy = new HashSet<>();

        boolean isPrivate() {
            return fee > 0 || needVip;
        }
    }

    static final class GiftLog {
        int id;
        String giftId;
        int from;
        int to;
        int num;
        int total;
        long at;
    }

    static final class Order {
        String sn;
        int userId;
        JSONObject product;
        String channelId;
        String status = "UNPAID";
        long at;
        final List<JSONObject> reports = new ArrayList<>();
    }

    static final class Packet {
        int id;
        int from;
        int to;
        long chatId;
        int amount;
        String content = "";
        int status;              // 0 not opened, 1 opened
        long openedAt;
    }

    // ---------------------------------------------------------------- state

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();      // sid -> user id (0 = no account yet)
    final Map<String, String[]> sms = new HashMap<>();          // mobile -> {code, sms_token}
    final Map<String, Integer> wsTokens = new HashMap<>();      // ws token -> user id
    final Map<Integer, LinkedHashMap<Integer, Long>> visits = new HashMap<>(); // visited -> (visitor -> time)
    final List<Msg> messages = new ArrayList<>();
    final Map<Long, Msg> messagesById = new HashMap<>();
    final Map<Integer, CallRec> calls = new LinkedHashMap<>();
    final List<Feed> feeds = new ArrayList<>();
    final List<GiftLog> giftLogs = new ArrayList<>();
    final Map<Integer, JSONObject> asks = new HashMap<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<Integer, Packet> packets = new HashMap<>();
    final Map<Integer, JSONObject> waiting = new LinkedHashMap<>(); // wait (sit-chat) entry id -> entry
    final List<JSONObject> withdraws = new ArrayList<>();
    final List<JSONObject> uploads = new ArrayList<>();
    /** Files sent inside requests (id card photos), served under /files/ by their key. */
    final Map<String, byte[]> blobs = new HashMap<>();
    /** Reports, complaints, advice, clicks and other records the app sends, kept as sent. */
    final List<JSONObject> records = new ArrayList<>();

    private int nextUserId = 100001;
    private int nextId = 1;
    long seq;

    int nextId() {
        return nextId++;
    }

    static long now() {
        return System.currentTimeMillis() / 1000;
    }

    String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x & 0xff));
        return sb.toString();
    }

    // ---------------------------------------------------------------- accounts & sessions

    User newUser() {
        User u = new User(nextUserId++);
        u.createdAt = now();
        u.diamonds = NEW_USER_DIAMONDS;
        u.p.put("nickname", "用户" + u.id);
        u.p.put("avatar", "");
        u.p.put("sex", 1);
        u.p.put("age", "");
        u.p.put("height", "");
        u.p.put("occupation", "");
        users.put(u.id, u);
        return u;
    }

    User user(int id) {
        User u = users.get(id);
        return u == null || u.cancelled ? null : u;
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (!u.cancelled && mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    User userByThird(String key) {
        for (User u : users.values()) {
            if (!u.cancelled && key.equals(u.thirdKey)) return u;
        }
        return null;
    }

    /** A new session, for user id 0 (device only) or an account. */
    String newSession(int userId) {
        String sid = token(16);
        sessions.put(sid, userId);
        return sid;
    }

    User sessionUser(String sid) {
        if (sid == null || sid.isEmpty()) return null;
        Integer id = sessions.get(sid);
        return id == null || id == 0 ? null : user(id);
    }

    void endSessions(int userId) {
        sessions.values().removeIf(v -> v == userId);
        wsTokens.values().removeIf(v -> v == userId);
    }

    // ---------------------------------------------------------------- relations

    boolean blocked(User a, User b) {
        return a.blacks.contains(b.id) || b.blacks.contains(a.id);
    }

    List<User> followers(User u) {
        List<User> list = new ArrayList<>();
        for (User x : users.values()) {
            if (!x.cancelled && x.follows.containsKey(u.id)) list.add(x);
        }
        list.sort((a, b) -> Long.compare(a.follows.get(u.id), b.follows.get(u.id)) * -1);
        return list;
    }

    LinkedHashMap<Integer, Long> visitorsOf(int userId) {
        return visits.computeIfAbsent(userId, k -> new LinkedHashMap<>());
    }

    /** Diamonds a sent to b in gifts. */
    int giftTotal(int from, int to) {
        int sum = 0;
        for (GiftLog g : giftLogs) {
            if (g.from == from && g.to == to) sum += g.total;
        }
        return sum;
    }

    CallRec activeCall(int userId) {
        for (CallRec c : calls.values()) {
            if (c.active() && (c.caller == userId || c.callee == userId)) return c;
        }
        return null;
    }

    boolean online(User u, WsHub hub) {
        return hub.connected(u.id) || u.clientStatus == 1;
    }

    // ---------------------------------------------------------------- catalogues (data)

    static final String[][] PROVINCES = {
            {"11", "北京", "1101", "北京市"},
            {"31", "上海", "3101", "上海市"},
            {"44", "广东", "4401", "广州市", "4403", "深圳市"},
            {"33", "浙江", "3301", "杭州市", "3302", "宁波市"},
            {"51", "四川", "5101", "成都市"},
            {"42", "湖北", "4201", "武汉市"},
    };

    static String provinceName(String id) {
        for (String[] p : PROVINCES) if (p[0].equals(id)) return p[1];
        return "";
    }

    static String cityName(String id) {
        for (String[] p : PROVINCES) {
            for (int i = 2; i + 1 < p.length; i += 2) if (p[i].equals(id)) return p[i + 1];
        }
        return "";
    }

    /** Gifts: id, name, price in diamonds. */
    static final String[][] GIFTS = {
            {"1", "玫瑰", "1"}, {"2", "棒棒糖", "5"}, {"3", "爱心", "10"}, {"4", "香水", "52"},
            {"5", "钻戒", "199"}, {"6", "跑车", "520"}, {"7", "城堡", "1314"},
    };

    /** Props sold in the store: id, name, price. */
    static final String[][] COMMODITIES = {
            {"101", "喇叭", "20"}, {"102", "守护卡", "88"}, {"103", "聊天卡", "30"},
    };

    /** Performs ("teases"): id, name, price. */
    static final String[][] PERFORMS = {
            {"201", "眨眼", "5"}, {"202", "飞吻", "10"}, {"203", "比心", "20"},
    };

    /** Recharge products: id, kind, name, price (yuan), diamonds. */
    static final String[][] PRODUCTS = {
            {"301", "diamond", "60钻石", "6", "60"}, {"302", "diamond", "300钻石", "30", "300"},
            {"303", "diamond", "980钻石", "98", "980"}, {"311", "vip", "1个月会员", "30", "0"},
            {"312", "vip", "3个月会员", "78", "0"}, {"321", "chat_coin", "100聊天币", "10", "0"},
    };

    static final String[][] PAYMENT_CHANNELS = {{"1", "支付宝", "alipay"}, {"2", "微信支付", "weixin"}};

    static String[] find(String[][] table, String id) {
        for (String[] row : table) if (row[0].equals(id)) return row;
        return null;
    }

    // ---------------------------------------------------------------- rendering

    /** The address of an uploaded object key or generated file; full addresses stay as they are. */
    String url(String key) {
        if (key == null || key.isEmpty()) return "";
        if (key.startsWith("http://") || key.startsWith("https://")) return key;
        return baseUrl + "/files/" + (key.startsWith("/") ? key.substring(1) : key);
    }

    /** The user as the app's User class reads it, seen by viewer (null = not signed in). */
    JSONObject user(User u, User viewer, WsHub hub) {
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(u.id));
        o.put("uid", String.valueOf(u.id));
        for (Map.Entry<String, Object> e : u.p.entrySet()) {
            if (!e.getKey().equals("avatar") && !e.getKey().equals("qq") && !e.getKey().equals("weixin")) {
                o.put(e.getKey(), e.getValue());
            }
        }
        o.put("avatar_url", url(u.p.getString("avatar")));
        // unset profile fields read as the app's "secret" placeholder
        o.putIfAbsent("occupation", "保密");
        o.putIfAbsent("height", "保密");
        o.put("province_name", provinceName(u.p.getString("province_id") == null ? "" : u.p.getString("province_id")));
        o.put("city_name", cityName(u.p.getString("city_id") == null ? "" : u.p.getString("city_id")));
        o.put("income_text", u.p.getString("income"));
        o.put("user_type", u.userType);
        o.put("anchor_type", u.anchorType);
        o.put("vip", u.vip);
        o.put("charm", u.charm);
        o.put("fortune", u.fortune);
        o.put("level", 1 + (u.charm + u.fortune) / 1000);
        o.put("anchor_auth", u.userType == 1 ? 1 : 0);
        o.put("video_auth", u.videoAuth);
        o.put("idcard_auth", u.idCardAuth);
        int price = u.p.getIntValue("video_price_diamond_per_minute");
        o.put("video_price_diamond_per_minute", String.valueOf(price));
        o.put("video_price_diamond_per_minute_text", price > 0 ? price + "钻石/分钟" : "免费");
        int feedNum = 0;
        int videoNum = 0;
        for (Feed f : feeds) {
            if (f.userId == u.id) {
                feedNum++;
                if ("video".equals(f.type)) videoNum++;
            }
        }
        o.put("feed_num", feedNum);
        o.put("video_feed_num", videoNum);
        o.put("follow_num", u.follows.size());
        o.put("follower_num", followers(u).size());
        o.put("visitor_num", visitorsOf(u.id).size());
        boolean on = online(u, hub);
        CallRec busy = activeCall(u.id);
        o.put("online_status", busy != null ? 2 : on ? 1 : 0);
        o.put("online_status_text", busy != null ? "忙碌" : on ? "在线" : "离线");
        o.put("is_show_call_btn", u.userType == 1);
        o.put("max_album_num", 8);
        o.put("albums", albums(u));
        o.put("user_gifts", userGifts(u));
        o.put("mobile_status", u.mobile.isEmpty() ? 0 : 1);
        o.put("qq_status", u.p.containsKey("qq") ? 1 : 0);
        o.put("weixin_status", u.p.containsKey("weixin") ? 1 : 0);
        if (viewer != null && viewer.id != u.id) {
            o.put("following", viewer.follows.containsKey(u.id));
            o.put("blacking", viewer.blacks.contains(u.id));
            if (viewer.remarks.containsKey(u.id)) o.put("remark", viewer.remarks.get(u.id));
            Long at = viewer.follows.get(u.id);
            if (at != null) o.put("follow_at", at);
            int sent = giftTotal(viewer.id, u.id) + giftTotal(u.id, viewer.id);
            o.put("intimacy", String.valueOf(sent));
            o.put("intimacy_text", "亲密度" + sent);
        }
        if (viewer != null && viewer.id == u.id) {
            o.put("mobile", u.mobile);
            o.put("qq", u.p.getString("qq"));
            o.put("weixin", u.p.getString("weixin"));
            o.put("diamond", String.valueOf(u.diamonds));
            o.put("new_follower", !u.unseenFollowers.isEmpty());
            o.put("new_visitor", !u.unseenVisitors.isEmpty());
            o.put("balances", balances(u));
        }
        return o;
    }

    /** The gifts a man sent, or the gifts anyone else received (as the profile's gift row counts them): one entry a gift, with its num. */
    JSONArray userGifts(User u) {
        boolean sent = u.p.getIntValue("sex") == 1;
        Map<String, Integer> nums = new LinkedHashMap<>();
        for (GiftLog g : giftLogs) {
            if ((sent ? g.from : g.to) == u.id) nums.merge(g.giftId, g.num, Integer::sum);
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<String, Integer> e : nums.entrySet()) {
            JSONObject o = gift(find(GIFTS, e.getKey()));
            o.put("num", e.getValue());
            a.add(o);
        }
        return a;
    }

    JSONArray balances(User u) {
        JSONArray a = new JSONArray();
        a.add(item("diamond", u.diamonds));
        a.add(item("chat_coin", u.chatCoins));
        a.add(item("profit", u.profit));
        return a;
    }

    static JSONObject item(String type, long amount) {
        JSONObject o = new JSONObject(true);
        o.put("type", type);
        o.put("amount", String.valueOf(amount));
        return o;
    }

    JSONArray albums(User u) {
        JSONArray a = new JSONArray();
        for (JSONObject al : u.albums) {
            JSONObject o = new JSONObject(true);
            o.put("id", al.getString("id"));
            o.put("album_type", al.getString("album_type"));
            o.put("image_url", url(al.getString("key")));
            o.put("small_url", url(al.getString("key")));
            o.put("file_url", url(al.getString("key")));
            o.put("file_auth", 1);
            a.add(o);
        }
        return a;
    }

    /** The user as the chat tables (ChatUserDM) read it. */
    JSONObject chatUser(User u, User viewer) {
        JSONObject o = new JSONObject(true);
        o.put("id", u.id);
        o.put("nickname", u.nickname());
        o.put("avatar_url", url(u.p.getString("avatar")));
        o.put("age", u.p.getString("age"));
        o.put("sex", u.p.getIntValue("sex"));
        if (viewer != null && viewer.remarks.containsKey(u.id)) o.put("remark", viewer.remarks.get(u.id));
        return o;
    }

    JSONObject gift(String[] def) {
        JSONObject o = new JSONObject(true);
        o.put("id", def[0]);
        o.put("name", def[1]);
        o.put("price", Integer.parseInt(def[2]));
        o.put("diamond", def[2]);
        o.put("unit_text", "钻石");
        o.put("image_url", baseUrl + "/files/gift/" + def[0] + ".png");
        o.put("gift_type", "normal");
        return o;
    }

    // ---------------------------------------------------------------- seed

    /** A few users so that lists are not empty on a fresh server. */
    void seed() {
        String[][] seeds = {
                // nickname, sex, age, province, city, anchor, monologue
                {"小雪", "0", "23", "11", "1101", "1", "喜欢旅行和摄影"},
                {"晴天", "0", "25", "31", "3101", "1", "周末一起看电影吗"},
                {"阿杰", "1", "27", "44", "4403", "0", "程序员，爱打篮球"},
                {"糖糖", "0", "22", "33", "3301", "1", "唱歌给你听"},
                {"老王", "1", "31", "51", "5101", "0", "火锅爱好者"},
                {"木子", "0", "26", "42", "4201", "0", "安静的读书人"},
        };
        for (String[] s : seeds) {
            User u = newUser();
            u.p.put("nickname", s[0]);
            u.p.put("sex", Integer.parseInt(s[1]));
            u.p.put("age", s[2]);
            u.p.put("province_id", s[3]);
            u.p.put("city_id", s[4]);
            u.p.put("monologue", s[6]);
            u.p.put("avatar", "avatar/" + u.id + ".png");
            u.userType = Integer.parseInt(s[5]);
            if (u.userType == 1) u.p.put("video_price_diamond_per_minute", 10);
            u.clientStatus = 1;
        }
        User service = newUser();
        service.p.put("nickname", "客服小助手");
        service.p.put("avatar", "avatar/" + service.id + ".png");
        service.props.put("service", true);
    }

    User serviceUser() {
        for (User u : users.values()) {
            if (u.props.getBooleanValue("service")) return u;
        }
        return null;
    }

    Collection<User> people() {
        List<User> list = new ArrayList<>();
        for (User u : users.values()) {
            if (!u.cancelled && !u.props.getBooleanValue("service")) list.add(u);
        }
        return list;
    }
}
