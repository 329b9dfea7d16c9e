// Stand-in for the app's server: calls (ring, answer, hang up, time out, records, ratings), random match, waiting rooms.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A call is made by /api/dialogs/call (or a match / waiting-room call) and rings for
 * {@value StandInServer#CALL_TIMEOUT_PROPERTY} seconds (default 30). The callee answers with
 * /api/dialogs/response (response_type accept or reject); either side ends it with
 * /api/dialogs/close. Every change is pushed to the other side as a "dialog" envelope whose
 * action is call, accept, reject, cancel, timeout or close. When a call ends, the caller pays the
 * callee's per-minute price for each started minute (at most what the caller holds), and a
 * dialog_video/tip (or dialog_audio/tip) chat message records it.
 */
final class CallApi extends Api {

    private static final String[][] COMMENT_OPTIONS = {
            {"1", "声音好听", "1"}, {"2", "很有礼貌", "1"}, {"3", "聊得开心", "1"}, {"4", "画面不清晰", "0"}, {"5", "态度冷淡", "0"},
    };

    CallApi(StandInServer server) {
        super(server);
    }

    @Override
    void register() {
        on("/api/dialogs/call", LOGIN, r -> {
            Store.CallRec c = call(r.me, other(r, "receiver_id"), "audio".equals(r.str("type")) ? "audio" : "video", false, false);
            return dialog(c, r.me, "call");
        });
        on("/api/dialogs/response", LOGIN, this::respond);
        on("/api/dialogs/close", LOGIN, this::close);
        on("/api/dialogs/detail", LOGIN, r -> {
            Store.CallRec c = find(r);
            return dialog(c, r.me, "calling".equals(c.status) ? "call" : c.status);
        });
        on("/api/dialogs/histories", LOGIN, this::histories);
        on("/api/dialogs/report", LOGIN, r -> {
            find(r);
            record(r, "dialog_report");
            return ok("error_reason", "举报已提交");
        });
        on("/api/dialogs/channel_status", LOGIN, r -> {
            Store.CallRec c = find(r);
            c.channelEvents.add(o("user_id", r.me.id, "uid", r.str("uid"), "action", r.str("action"),
                    "channel_no", r.str("channel_no"), "data", r.str("data"), "at", Store.now()));
            return ok();
        });
        on("/api/dialogs/click", OPEN, r -> {
            record(r, "dialog_click");
            return ok();
        });
        on("/api/dialogs/comment_options", LOGIN, this::commentOptions);
        on("/api/dialogs/comment", LOGIN, this::comment);
        on("/api/dialogs/flash", LOGIN, this::flash);
        on("/api/dialogs/flash_call", LOGIN, this::match);
        on("/api/dialogs/speed_dating", LOGIN, this::match);
        on("/api/dialogs/flashes", LOGIN, r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Store.CallRec c : newestFirst()) {
                if (c.flash && (c.caller == r.me.id || c.callee == r.me.id)) list.add(dialog(c, r.me, c.status));
            }
            return page(r, list, "dialogs", 20);
        });
        on("/api/dialogs/rejected", LOGIN, r -> {
            List<JSONObject> list = new ArrayList<>();
            for (Store.CallRec c : newestFirst()) {
                if (c.caller == r.me.id && "reject".equals(c.status)) list.add(dialog(c, r.me, c.status));
            }
            return page(r, list, "dialogs", 20);
        });
        on("/api/dialogs/invite", LOGIN, r -> {
            Store.User u = other(r, "user_id");
            if (s.blocked(r.me, u)) throw fail("你们之间存在拉黑关系");
            hub.push(u.id, "notify", "notify", o("action", "invite", "description", r.me.nickname() + " 邀请你视频聊天",
                    "user_id", String.valueOf(r.me.id)));
            return ok("error_reason", "邀请已发送");
        });

        on("/api/wait_dialogs/create", LOGIN, r -> {
            JSONObject entry = waitEntry(r.me.id);
            if (entry == null) {
                entry = o("id", s.nextId(), "user_id", r.me.id, "channel_no", "wait_" + s.token(4), "token", s.token(8));
                s.waiting.put(entry.getIntValue("id"), entry);
            }
            entry.put("camera", r.num("is_open_camera", 1));
            entry.put("at", Store.now());
            return sitChat(entry);
        });
        on("/api/wait_dialogs/user_list", LOGIN, r -> {
            int num = Math.max(1, r.num("num", 10));
            int remove = r.num("remove_id", 0);
            JSONArray list = new JSONArray();
            for (JSONObject entry : s.waiting.values()) {
                Store.User u = s.user(entry.getIntValue("user_id"));
                if (u == null || u == r.me || u.id == remove || s.blocked(r.me, u) || list.size() >= num) continue;
                int price = u.p.getIntValue("video_price_diamond_per_minute");
                list.add(o("id", String.valueOf(u.id), "nickname", u.nickname(), "avatar_url", s.url(u.p.getString("avatar")),
                        "cover_type", "image", "cover_url", s.url(u.p.getString("avatar")), "replace_id", String.valueOf(entry.getIntValue("id")),
                        "video_price_diamond_per_minute_text", price > 0 ? price + "钻石/分钟" : "免费"));
            }
            return ok("users", list, "current_page", 1, "total_page", 1, "per_page", num, "total_entries", list.size());
        });
        on("/api/wait_dialogs/call", LOGIN, r -> {
            Store.User u = other(r, "receiver_id");
            JSONObject entry = waitEntry(u.id);
            if (entry == null) throw fail("对方已离开");
            Store.CallRec c = call(r.me, u, "video", false, true);
            s.waiting.remove(entry.getIntValue("id"));
            return dialog(c, r.me, "call");
        });
        on("/api/wait_dialogs/report", LOGIN, r -> {
            JSONObject entry = s.waiting.get(r.num("id", -1));
            if (entry == null || entry.getIntValue("user_id") != r.me.id) throw fail("等待已结束");
            if (r.has("is_open_camera")) entry.put("camera", r.num("is_open_camera", 1));
            entry.put("action", r.str("action"));
            entry.put("at", Store.now());
            return sitChat(entry);
        });
        on("/api/wait_dialogs/close", LOGIN, r -> {
            JSONObject entry = s.waiting.get(r.num("id", -1));
            if (entry != null && entry.getIntValue("user_id") == r.me.id) s.waiting.remove(entry.getIntValue("id"));
            else if ((entry = waitEntry(r.me.id)) != null) s.waiting.remove(entry.getIntValue("id"));
            return ok();
        });
        on("/api/wait_dialogs/ring", LOGIN, r -> {
            Store.User u = other(r, r.has("receiver_id") ? "receiver_id" : "user_id");
            if (waitEntry(u.id) == null) throw fail("对方已离开");
            hub.push(u.id, "notify", "notify", o("action", "wait_ring", "description", r.me.nickname() + " 想和你聊天"));
            return ok();
        });
    }

    private JSONObject waitEntry(int userId) {
        for (JSONObject e : s.waiting.values()) if (e.getIntValue("user_id") == userId) return e;
        return null;
    }

    private static JSONObject sitChat(JSONObject entry) {
        return ok("id", String.valueOf(entry.getIntValue("id")), "channel_no", entry.getString("channel_no"),
                "token", entry.getString("token"), "status", 0, "wait_video_status", entry.getIntValue("camera"));
    }

    private List<Store.CallRec> newestFirst() {
        List<Store.CallRec> list = new ArrayList<>(s.calls.values());
        java.util.Collections.reverse(list);
        return list;
    }

    private Store.CallRec find(Req r) {
        Store.CallRec c = s.calls.get(r.num("id", -1));
        if (c == null || (c.caller != r.me.id && c.callee != r.me.id)) throw fail("通话不存在");
        return c;
    }

    /** Starts a call from caller to callee and rings the callee. */
    private Store.CallRec call(Store.User caller, Store.User callee, String type, boolean flash, boolean sitChat) {
        if (callee == caller) throw fail("不能呼叫自己");
        if (callee.blacks.contains(caller.id)) throw fail("对方已将你拉黑");
        if (caller.blacks.contains(callee.id)) throw fail("你已将对方拉黑");
        if (s.activeCall(caller.id) != null) throw fail("你正在通话中");
        if (s.activeCall(callee.id) != null) throw fail("对方正在通话中，请稍后再拨");
        if (callee.disturb == 1) throw fail("对方开启了免打扰");
        int price = callee.p.getIntValue("video_price_diamond_per_minute");
        if (price > 0 && caller.diamonds < price) {
            throw new Req.ApiError(-401, "钻石不足，至少需要" + price + "钻石", s.baseUrl + "/m/products/diamond");
        }
        Store.CallRec c = new Store.CallRec();
        c.id = s.nextId();
        c.caller = caller.id;
        c.callee = callee.id;
        c.type = type;
        c.flash = flash;
        c.sitChat = sitChat;
        c.price = price;
        c.createdAt = Store.now();
        c.channel = "ch_" + c.id + "_" + s.token(4);
        c.token = s.token(16);
        s.calls.put(c.id, c);
        hub.pushDialog(callee.id, dialog(c, callee, "call"));
        final int id = c.id;
        server.later(Integer.getInteger(StandInServer.CALL_TIMEOUT_PROPERTY, 30), () -> {
            Store.CallRec ringing = s.calls.get(id);
            if (ringing != null && "calling".equals(ringing.status)) end(ringing, "timeout", 0);
        });
        return c;
    }

    /** The call as the app's AgoraDialog reads it, for viewer, with action. */
    private JSONObject dialog(Store.CallRec c, Store.User viewer, String action) {
        Store.User caller = s.users.get(c.caller);
        Store.User callee = s.users.get(c.callee);
        boolean video = "video".equals(c.type);
        JSONObject o = ok("id", String.valueOf(c.id), "status", c.status, "action", action, "mode", c.mode, "type", c.type,
                "channel_no", c.channel, "token", c.token,
                "sender", s.user(caller, viewer, hub), "receiver", s.user(callee, viewer, hub),
                "video_price_diamond_per_minute", String.valueOf(c.price),
                "timeout", "calling".equals(c.status) ? Math.max(0, Integer.getInteger(StandInServer.CALL_TIMEOUT_PROPERTY, 30) - (Store.now() - c.createdAt)) : 0,
                "client_url", "app://dialogs/detail?id=" + c.id,
                "title", caller.nickname(),
                "body", "call".equals(action) ? (video ? "邀请你视频通话" : "邀请你语音通话") : describe(c),
                "description", describe(c),
                "fromSitChat", c.sitChat);
        if (c.acceptedAt > 0) o.put("duration", c.duration());
        return o;
    }

    private static String describe(Store.CallRec c) {
        switch (c.status) {
            case "calling":
                return "呼叫中";
            case "accept":
                return "通话中";
            case "reject":
                return "已拒绝";
            case "cancel":
                return "已取消";
            case "timeout":
                return "无人接听";
            default:
                long d = c.duration();
                return String.format("通话时长 %02d:%02d", d / 60, d % 60);
        }
    }

    private Object respond(Req r) {
        Store.CallRec c = find(r);
        if (c.callee != r.me.id) throw fail("只有被叫方可以接听");
        if (!"calling".equals(c.status)) throw fail("通话已结束");
        String type = r.need("response_type");
        if ("accept".equals(type)) {
            if (s.activeCall(r.me.id) != c) throw fail("你正在通话中");
            c.status = "accept";
            c.acceptedAt = Store.now();
            hub.pushDialog(c.caller, dialog(c, s.users.get(c.caller), "accept"));
            return dialog(c, r.me, "accept");
        }
        if ("reject".equals(type)) {
            end(c, "reject", r.me.id);
            return dialog(c, r.me, "reject");
        }
        throw fail("response_type 只能是 accept 或 reject");
    }

    private Object close(Req r) {
        Store.CallRec c = find(r);
        if (c.active()) {
            String action = "accept".equals(c.status) ? "close" : c.caller == r.me.id ? "cancel" : "reject";
            end(c, action, r.me.id);
        }
        if (r.has("close_type")) record(r, "dialog_close");
        Store.User other = s.users.get(c.other(r.me.id));
        return ok("id", String.valueOf(c.id), "action", c.status, "status", c.status, "duration", c.duration(),
                "amount_diamond", String.valueOf(c.charged), "description", describe(c), "user", s.user(other, r.me, hub));
    }

    /** Ends the call with status, bills an answered call, tells the side that did not end it (both on timeout). */
    private void end(Store.CallRec c, String status, int by) {
        c.status = status;
        c.endedAt = Store.now();
        Store.User caller = s.users.get(c.caller);
        Store.User callee = s.users.get(c.callee);
        if ("close".equals(status) && c.price > 0) {
            long minutes = (c.duration() + 59) / 60;
            long cost = Math.min(caller.diamonds, minutes * c.price);
            caller.diamonds -= cost;
            caller.fortune += (int) cost;
            callee.profit += cost;
            callee.charm += (int) cost;
            c.charged = cost;
        }
        if (by != c.caller) hub.pushDialog(c.caller, dialog(c, caller, status));
        if (by != c.callee) hub.pushDialog(c.callee, dialog(c, callee, status));
        chat(caller, callee, "video".equals(c.type) ? "dialog_video/tip" : "dialog_audio/tip",
                o("content", describe(c), "duration", c.duration()).toJSONString(), status);
        // the first call a new account places that nobody answers earns it a free call draw
        if (!"close".equals(status)) guideOnce(caller, "dialog_reward", "免费通话", "对方暂时没有接听，送你一次免费通话，抽一位主播聊聊吧。", "1");
    }

    private Object histories(Req r) {
        boolean missed = "missed".equals(r.str("type"));
        List<JSONObject> list = new ArrayList<>();
        for (Store.CallRec c : newestFirst()) {
            if (c.caller != r.me.id && c.callee != r.me.id) continue;
            if (missed && (c.callee != r.me.id || c.acceptedAt > 0 || c.active())) continue;
            Store.User other = s.users.get(c.other(r.me.id));
            boolean on = s.online(other, hub);
            list.add(o("id", String.valueOf(c.id), "type", c.type,
                    "description", ("video".equals(c.type) ? "视频通话 " : "语音通话 ") + describe(c),
                    "tip", c.acceptedAt > 0 ? describe(c) : "未接通", "duration", c.duration(), "created_at", c.createdAt,
                    "online_status", on ? 1 : 0, "online_status_text", on ? "在线" : "离线",
                    "sender", s.user(s.users.get(c.caller), r.me, hub), "receiver", s.user(s.users.get(c.callee), r.me, hub)));
        }
        return page(r, list, "dialogs", 20);
    }

    private Object commentOptions(Req r) {
        Store.CallRec c = find(r);
        JSONArray options = new JSONArray();
        for (String[] opt : COMMENT_OPTIONS) options.add(o("id", opt[0], "content", opt[1], "level", Integer.parseInt(opt[2])));
        return ok("comment_options", options, "user", s.user(s.users.get(c.other(r.me.id)), r.me, hub),
                "duration", c.duration(), "can_comment", c.acceptedAt > 0 && !c.active() && !c.comments.containsKey(r.me.id),
                "amount_diamond", String.valueOf(c.charged), "description", describe(c));
    }

    private Object comment(Req r) {
        Store.CallRec c = find(r);
        if (c.acceptedAt == 0 || c.active()) throw fail("通话结束后才能评价");
        if (c.comments.containsKey(r.me.id)) throw fail("已经评价过了");
        int star = r.num("star", 0);
        if (star < 0 || star > 5) throw fail("评分不正确");
        c.comments.put(r.me.id, o("star", star, "content", r.str("content"), "options", r.str("comment_option_ids"), "at", Store.now()));
        return ok("error_reason", "评价成功");
    }

    private List<Store.User> free(Store.User me, int maxPrice) {
        List<Store.User> list = new ArrayList<>();
        for (Store.User u : s.people()) {
            if (u == me || s.blocked(me, u) || !s.online(u, hub) || s.activeCall(u.id) != null || u.disturb == 1) continue;
            if (u.p.getIntValue("sex") == me.p.getIntValue("sex")) continue;
            if (maxPrice >= 0 && u.p.getIntValue("video_price_diamond_per_minute") > maxPrice) continue;
            list.add(u);
        }
        return list;
    }

    private Object flash(Req r) {
        List<Store.User> free = free(r.me, -1);
        JSONArray one = new JSONArray();
        JSONArray two = new JSONArray();
        for (int i = 0; i < free.size(); i++) (i % 2 == 0 ? one : two).add(s.url(free.get(i).p.getString("avatar")));
        JSONArray levels = new JSONArray();
        int[] prices = {0, 10, 30};
        for (int p : prices) {
            levels.add(o("price", String.valueOf(p), "price_text", p == 0 ? "免费" : p + "钻石/分钟",
                    "title", p == 0 ? "随缘" : "优先", "is_selected", p == 0));
        }
        return ok("current_user_num", String.valueOf(free.size()), "one_avatar_urls", one, "two_avatar_urls", two,
                "levels", levels, "is_paid", r.me.vip, "title", "随机匹配",
                // the discovery page's tabs in the review build (is_auth_version): the public dynamics
                "menus", Collections.singletonList(o("code", "public_feeds", "title", "动态")));
    }

    /** Calls a random free online user of the other sex whose price is at most price. */
    private Object match(Req r) {
        List<Store.User> free = free(r.me, r.has("price") ? r.num("price", 0) : -1);
        if (free.isEmpty()) throw fail("暂时没有空闲的用户，请稍后再试");
        Store.CallRec c = call(r.me, free.get(s.random.nextInt(free.size())), "video", true, false);
        return dialog(c, r.me, "call");
    }
}
