// Stand-in for the app's server: user lists (recommend, new, hot, near, search, rankings), home menus, banners, regions.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class ListApi extends Api {

    ListApi(StandInServer server) {
        super(server);
    }

    @Override
    void register() {
        on("/api/user_search/recommend", OPEN, r -> users(r, u -> true, Comparator
                .comparingInt((Store.User u) -> oppositeSex(r, u) ? 0 : 1)
                .thenComparingInt(u -> u.userType == 1 ? 0 : 1)
                .thenComparingInt(u -> s.online(u, hub) ? 0 : 1)
                .thenComparingInt(u -> -u.id)));
        Comparator<Store.User> newest = Comparator.comparingLong((Store.User u) -> -u.createdAt).thenComparingInt(u -> -u.id);
        on("/api/user_search/new", OPEN, r -> users(r, u -> true, newest));
        on("/api/user_search/newest", OPEN, r -> users(r, u -> true, newest));
        on("/api/user_search/hot", OPEN, r -> users(r, u -> true,
                Comparator.comparingInt((Store.User u) -> -u.charm).thenComparingInt(u -> -u.id)));
        on("/api/user_search/video", OPEN, r -> users(r, u -> u.userType == 1 && "video".equals(u.anchorType),
                Comparator.comparingInt((Store.User u) -> s.online(u, hub) ? 0 : 1).thenComparingInt(u -> -u.id)));
        on("/api/user_search/free_dialog", OPEN, r -> {
            JSONObject o = users(r, u -> u.userType == 1 && s.online(u, hub) && s.activeCall(u.id) == null
                    && u.disturb == 0, Comparator.comparingInt((Store.User u) -> -u.id));
            int num = r.num("num", 0);
            JSONArray list = o.getJSONArray("users");
            while (num > 0 && list.size() > num) list.remove(list.size() - 1);
            return o;
        });
        on("/api/users/near", OPEN, r -> users(r, u -> true, Comparator
                .comparingInt((Store.User u) -> distance(r.me, u)).thenComparingInt(u -> -u.id)));
        on("/api/users/radar", OPEN, r -> users(r, u -> s.online(u, hub), Comparator
                .comparingInt((Store.User u) -> distance(r.me, u)).thenComparingInt(u -> -u.id)));
        on("/api/users/search", OPEN, r -> {
            String key = r.str("keyword");
            String category = r.str("category_id");
            return users(r, u -> (key.isEmpty() || u.nickname().contains(key) || String.valueOf(u.id).equals(key))
                            && (category.isEmpty() || !"anchor".equals(category) || u.userType == 1),
                    Comparator.comparingInt((Store.User u) -> -u.id));
        });
        on("/api/users/ranking", OPEN, this::ranking);
        on("/api/users/gift_rank", LOGIN, r -> {
            Store.User target = r.has("user_id") ? other(r, "user_id") : r.me;
            Map<Integer, Integer> totals = new HashMap<>();
            for (Store.GiftLog g : s.giftLogs) if (g.to == target.id) totals.merge(g.from, g.total, Integer::sum);
            List<JSONObject> list = new ArrayList<>();
            totals.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
                Store.User u = s.user(e.getKey());
                if (u != null) {
                    JSONObject o = user(u, r);
                    o.put("rank_value", e.getValue());
                    list.add(o);
                }
            });
            return page(r, list, "users", 20);
        });
        on("/api/intimacies/rank", OPEN, r -> {
            Map<String, Integer> pairs = new HashMap<>();
            for (Store.GiftLog g : s.giftLogs) pairs.merge(g.from + ":" + g.to, g.total, Integer::sum);
            List<JSONObject> list = new ArrayList<>();
            pairs.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue()).forEach(e -> {
                String[] ids = e.getKey().split(":");
                Store.User from = s.user(Integer.parseInt(ids[0]));
                Store.User to = s.user(Integer.parseInt(ids[1]));
                if (from != null && to != null) {
                    list.add(o("rank_value", String.valueOf(e.getValue()), "male", user(from, r), "anchor", user(to, r)));
                }
            });
            return page(r, list, "users", 20);
        });
        on("/api/users/fishes", OPEN, this::fishes);
        on("/api/fishes/report", OPEN, r -> {
            record(r, "fish_" + r.str("type"));
            return ok();
        });

        on("/api/banners", OPEN, r -> {
            JSONArray list = new JSONArray();
            String[][] banners = {{"1", "/m/products/vip"}, {"2", "/m/products/diamond"}, {"3", "app://users/ranking"}};
            for (String[] b : banners) {
                list.add(o("id", b[0], "image_url", s.baseUrl + "/files/banner/" + b[0] + ".png", "redirect_url", b[1]));
            }
            return ok("banners", list);
        });
        JSONArray categories = new JSONArray();
        String[][] cats = {{"1", "推荐", "/api/user_search/recommend"}, {"2", "新人", "/api/user_search/newest"},
                {"3", "热门", "/api/user_search/hot"}, {"4", "附近", "/api/users/near"}};
        for (String[] c : cats) categories.add(o("id", c[0], "name", c[1], "url", c[2], "type", "users"));
        on("/api/app_menus/categories", OPEN, r -> ok("categories", categories));
        on("/api/app_menus/search_menus", OPEN, r -> ok("categories", categories));
        on("/api/app_menus", LOGIN, r -> ok("app_menus", menus(s, r.me)));
        on("/api/provinces", OPEN, r -> {
            JSONArray list = new JSONArray();
            for (String[] p : Store.PROVINCES) {
                JSONArray cities = new JSONArray();
                for (int i = 2; i + 1 < p.length; i += 2) cities.add(o("id", p[i], "name", p[i + 1], "counties", new JSONArray()));
                list.add(o("id", p[0], "name", p[1], "cities", cities));
            }
            return ok("provinces", list);
        });
    }

    private boolean oppositeSex(Req r, Store.User u) {
        return r.me != null && u.p.getIntValue("sex") != r.me.p.getIntValue("sex");
    }

    /** 0 same city, 1 same province, 2 elsewhere or unknown. */
    private static int distance(Store.User me, Store.User u) {
        if (me == null) return 2;
        String city = me.p.getString("city_id");
        if (city != null && !city.isEmpty() && city.equals(u.p.getString("city_id"))) return 0;
        String province = me.p.getString("province_id");
        if (province != null && !province.isEmpty() && province.equals(u.p.getString("province_id"))) return 1;
        return 2;
    }

    /** People other than the caller and those blocked either way, filtered, sorted, paged. */
    private JSONObject users(Req r, Predicate<Store.User> filter, Comparator<Store.User> order) {
        List<Store.User> picked = new ArrayList<>();
        for (Store.User u : s.people()) {
            if (r.me != null && (u == r.me || s.blocked(r.me, u))) continue;
            if (filter.test(u)) picked.add(u);
        }
        picked.sort(order);
        List<JSONObject> list = new ArrayList<>();
        for (Store.User u : picked) {
            JSONObject o = user(u, r);
            int d = distance(r.me, u);
            o.put("distance", d == 0 ? "同城" : d == 1 ? "同省" : "");
            list.add(o);
        }
        JSONObject page = page(r, list, "users", 20);
        page.put("is_paid", r.me != null && r.me.vip);
        return page;
    }

    /** rank_type charm (gifts received) or fortune (gifts sent) within rank_period day/week/month/total. */
    private Object ranking(Req r) {
        boolean charm = !"fortune".equals(r.str("rank_type"));
        long since;
        switch (r.str("rank_period")) {
            case "day":
                since = Store.now() - 86400;
                break;
            case "week":
                since = Store.now() - 7 * 86400;
                break;
            case "month":
                since = Store.now() - 30 * 86400;
                break;
            default:
                since = 0;
        }
        Map<Integer, Integer> totals = new HashMap<>();
        for (Store.GiftLog g : s.giftLogs) {
            if (g.at >= since) totals.merge(charm ? g.to : g.from, g.total, Integer::sum);
        }
        List<Map.Entry<Integer, Integer>> sorted = new ArrayList<>(totals.entrySet());
        sorted.sort((a, b) -> b.getValue() - a.getValue());
        List<JSONObject> list = new ArrayList<>();
        int myRank = 0;
        for (Map.Entry<Integer, Integer> e : sorted) {
            Store.User u = s.user(e.getKey());
            if (u == null) continue;
            JSONObject o = user(u, r);
            o.put("rank_value", e.getValue());
            list.add(o);
            if (r.me != null && u == r.me) myRank = list.size();
        }
        JSONObject page = page(r, list, "users", 50);
        page.put("rank", r.str("rank_type"));
        if (r.me != null) {
            int mine = totals.getOrDefault(r.me.id, 0);
            int above = myRank > 1 ? sorted.get(myRank - 2).getValue() : myRank == 0 && !sorted.isEmpty() ? sorted.get(sorted.size() - 1).getValue() : 0;
            page.put("rank_contents", o("nickname", r.me.nickname(), "avatar_url", s.url(r.me.p.getString("avatar")),
                    "rank_text", myRank == 0 ? "未上榜" : "第" + myRank + "名", "rank_content", String.valueOf(mine),
                    "differ_content", myRank == 1 ? "" : "距上一名还差" + Math.max(0, above - mine + 1)));
        }
        return page;
    }

    /** Recent happenings (gifts sent, new members), newest first. */
    private Object fishes(Req r) {
        int top = Math.max(1, r.num("top", 5));
        JSONArray list = new JSONArray();
        for (int i = s.giftLogs.size() - 1; i >= 0 && list.size() < top; i--) {
            Store.GiftLog g = s.giftLogs.get(i);
            Store.User from = s.user(g.from);
            Store.User to = s.user(g.to);
            String[] gift = Store.find(Store.GIFTS, g.giftId);
            if (from == null || to == null || gift == null) continue;
            list.add(o("type", "gift", "content", from.nickname() + " 送给 " + to.nickname() + " " + g.num + "个" + gift[1],
                    "action", "app://users/profile?user_id=" + to.id));
        }
        List<Store.User> people = new ArrayList<>(s.people());
        for (int i = people.size() - 1; i >= 0 && list.size() < top; i--) {
            Store.User u = people.get(i);
            list.add(o("type", "new_user", "content", "欢迎 " + u.nickname() + " 加入", "action", "app://users/profile?user_id=" + u.id));
        }
        return ok("top", list, "pop", new JSONArray(), "float_window", new JSONArray());
    }

    /** The menu of the person page: also part of the own profile ("menus"). */
    static JSONArray menus(Store s, Store.User me) {
        JSONArray list = new JSONArray();
        list.add(o("name", "wallet", "title", "我的钱包", "sub_head", me.diamonds + "钻石", "url", "app://products/diamond", "list_type", 1));
        list.add(o("name", "vip", "title", "会员中心", "sub_head", me.vip ? "已开通" : "未开通", "url", "app://products/vip", "list_type", 1));
        list.add(o("name", "visitor", "title", "谁看过我", "sub_head", s.visitorsOf(me.id).size() + "人", "url", "app://users/visitors", "list_type", 2));
        list.add(o("name", "gift_store", "title", "礼物商城", "url", "app://gifts/store", "list_type", 2));
        list.add(o("name", "backpack", "title", "我的背包", "url", "app://gifts/backpack", "list_type", 2));
        list.add(o("name", "call_record", "title", "通话记录", "url", "app://dialogs/histories", "list_type", 2));
        list.add(o("name", "missed_call", "title", "未接来电", "url", "app://dialogs/missed", "list_type", 2));
        list.add(o("name", "setting", "title", "设置", "url", "app://users/setting", "list_type", 2));
        Store.User service = s.serviceUser();
        if (service != null) list.add(o("name", "service", "title", "在线客服", "service_id", String.valueOf(service.id), "url", "app://online_service", "list_type", 3));
        return list;
    }
}
