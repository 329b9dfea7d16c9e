// Stand-in for the app's server: profiles and their edits, follows, blacklist, visitors, albums, groups, reports.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Maps each path to a handler with OPEN or LOGIN access. Each handler reads request parameters
 * through Req, changes the in-memory Store.User records (the profile map p, props, follows,
 * blacks, groups, albums and the shared visits table), and answers with JSON from ok, o or a
 * 20-per-page list. Viewing another user's profile moves the caller to the newest end of that
 * user's visitor map and marks the visit unseen. Reading your own followers or visitors clears the
 * matching unseen set. Blacklisting drops the follow in both directions, and a contact's fee is
 * charged only once, recorded as a flag in the buyer's props.
 */
final class UserApi extends Api {

    /** Options of the profile pickers (data). */
    private static final Map<String, List<String>> OPTIONS = Map.of(
            "height", Arrays.asList("150cm以下", "150-160cm", "160-170cm", "170-180cm", "180cm以上"),
            "marriage", Arrays.asList("未婚", "离异", "丧偶", "保密"),
            "occupation", Arrays.asList("学生", "IT", "教师", "医生", "销售", "自由职业", "其他"),
            "income", Arrays.asList("3000以下", "3000-5000", "5000-10000", "10000-20000", "20000以上"),
            "personal_tag", Arrays.asList("温柔", "幽默", "阳光", "文艺", "运动", "宅", "吃货", "旅行"));

    /** Profile fields /api/users/update accepts, with their kind: s = text, i = number, b = flag. */
    private static final String[][] EDITABLE = {
            {"nickname", "s"}, {"sex", "i"}, {"age", "s"}, {"avatar", "s"}, {"province_id", "s"}, {"city_id", "s"},
            {"monologue", "s"}, {"height", "s"}, {"marriage", "s"}, {"occupation", "s"}, {"income", "s"},
            {"personal_tags", "s"}, {"qq", "s"}, {"weixin", "s"}, {"hidden_contact", "b"}, {"hidden_gift", "b"},
            {"hidden_rank", "b"}, {"hidden_dialog_video", "b"}, {"hidden_cp", "b"}, {"hidden_chat_sound", "b"},
            {"online_status", "i"}, {"adolescent_model_status", "i"}, {"only_vip_chat", "i"},
    };

    UserApi(StandInServer server) {
        super(server);
    }

    @Override
    void register() {
        on("/api/users/profile", OPEN, this::profile);
        on("/api/user_search/find_free_dialog", OPEN, r -> withError(user(r.has("user_id") ? other(r, "user_id") : r.user(), r)));
        on("/api/users/update", LOGIN, this::update);
        on("/api/users/update_properties", LOGIN, this::updateProperties);
        on("/api/users/properties", LOGIN, r -> properties(r.me));
        on("/api/soft_versions/anchor_set_options", LOGIN, r -> {
            JSONObject p = r.me.props;
            return ok("online_push", p.getIntValue("receive_online_notify") == 1, "cover_video", r.me.userType == 1,
                    "assistant_message", r.me.userType == 1, "public_contact", !r.me.p.getBooleanValue("hidden_contact"),
                    "set_weixin", r.me.p.containsKey("weixin"), "set_qq", r.me.p.containsKey("qq"),
                    "set_mobile", !r.me.mobile.isEmpty(), "only_vip_chat", p.getIntValue("only_vip_chat") == 1);
        });
        on("/api/users/options", OPEN, r -> {
            List<String> list = OPTIONS.get(r.need("option_type"));
            if (list == null) throw fail("没有这个选项");
            return ok("list", list);
        });
        on("/api/users/random_nickname", OPEN, r -> {
            String[] a = {"快乐的", "安静的", "勇敢的", "温柔的", "可爱的"};
            String[] b = {"小猫", "星星", "海风", "白云", "橙子"};
            return ok("nickname", a[s.random.nextInt(a.length)] + b[s.random.nextInt(b.length)]);
        });
        on("/api/users/price", LOGIN, r -> {
            int price = r.needNum("price");
            if (price < 0 || price > 1000) throw fail("价格不正确");
            r.me.p.put("video_price_diamond_per_minute", price);
            return withError(s.user(r.me, r.me, hub));
        });
        on("/api/users/contact", LOGIN, this::contact);
        on("/api/users/complain", LOGIN, this::complain);
        on("/api/friends/complain", LOGIN, this::complain);
        on("/api/users/report", OPEN, r -> {
            record(r, "report");
            return ok();
        });
        on("/api/devices/report", OPEN, r -> {
            int n = r.num("field_size", 0);
            JSONObject fields = new JSONObject(true);
            for (int i = 0; i < n; i++) fields.put(r.str("field" + i + "_name"), r.str("field" + i + "_value"));
            if (r.me != null) r.me.device.putAll(fields);
            record(r, "device_report");
            return ok();
        });

        on("/api/friends/follow", LOGIN, r -> {
            Store.User u = other(r, "user_id");
            if (u == r.me) throw fail("不能关注自己");
            if (s.blocked(r.me, u)) throw fail("你们之间存在拉黑关系");
            if (!r.me.follows.containsKey(u.id)) {
                r.me.follows.put(u.id, Store.now());
                u.unseenFollowers.add(r.me.id);
            }
            return ok("error_reason", "关注成功");
        });
        on("/api/friends/unfollow", LOGIN, r -> {
            Store.User u = other(r, "user_id");
            r.me.follows.remove(u.id);
            u.unseenFollowers.remove(r.me.id);
            return ok("error_reason", "已取消关注");
        });
        on("/api/friends/black", LOGIN, r -> {
            Store.User u = other(r, "user_id");
            if (u == r.me) throw fail("不能拉黑自己");
            r.me.blacks.add(u.id);
            r.me.follows.remove(u.id);
            u.follows.remove(r.me.id);
            return ok("error_reason", "已拉黑");
        });
        on("/api/friends/unblack", LOGIN, r -> {
            r.me.blacks.remove(other(r, "user_id").id);
            return ok("error_reason", "已取消拉黑");
        });
        on("/api/friends/remark", LOGIN, r -> {
            Store.User u = other(r, "user_id");
            if (r.has("remark")) r.me.remarks.put(u.id, r.str("remark"));
            else r.me.remarks.remove(u.id);
            return ok();
        });
        on("/api/friends", LOGIN, this::friends);
        on("/api/friends/blacks", LOGIN, r -> {
            List<JSONObject> list = new ArrayList<>();
            List<Integer> ids = new ArrayList<>(r.me.blacks);
            for (int i = ids.size() - 1; i >= 0; i--) {
                Store.User u = s.user(ids.get(i));
                if (u != null) list.add(user(u, r));
            }
            return page(r, list, "users", 20);
        });

        on("/api/friend_groups", LOGIN, r -> ok("friend_groups", groups(r.me)));
        on("/api/friend_groups/create", LOGIN, r -> {
            String name = r.need("name");
            if (r.me.groups.size() >= 20) throw fail("分组数量已达上限");
            r.me.groups.add(o("id", String.valueOf(s.nextId()), "name", name, "user_ids", new JSONArray()));
            return ok("friend_groups", groups(r.me));
        });
        on("/api/friend_groups/delete", LOGIN, r -> {
            if (!r.me.groups.removeIf(g -> g.getString("id").equals(r.str("id")))) throw fail("分组不存在");
            return ok("friend_groups", groups(r.me));
        });
        on("/api/friend_groups/join_group", LOGIN, r -> {
            JSONObject group = null;
            for (JSONObject g : r.me.groups) if (g.getString("id").equals(r.str("id"))) group = g;
            if (group == null) throw fail("分组不存在");
            Store.User u = other(r, "user_id");
            for (JSONObject g : r.me.groups) g.getJSONArray("user_ids").remove((Object) u.id);
            group.getJSONArray("user_ids").add(u.id);
            return ok("friend_groups", groups(r.me));
        });

        on("/api/users/visitors", LOGIN, this::visitors);
        on("/api/users/my_visitors", LOGIN, r -> {
            List<JSONObject> list = new ArrayList<>();
            List<long[]> mine = new ArrayList<>();
            for (Map.Entry<Integer, java.util.LinkedHashMap<Integer, Long>> e : s.visits.entrySet()) {
                Long at = e.getValue().get(r.me.id);
                if (at != null) mine.add(new long[]{e.getKey(), at});
            }
            mine.sort((a, b) -> Long.compare(b[1], a[1]));
            for (long[] v : mine) {
                Store.User u = s.user((int) v[0]);
                if (u != null) list.add(withTime(user(u, r), "follow_at", v[1]));
            }
            return page(r, list, "users", 20);
        });

        on("/api/albums", OPEN, r -> {
            Store.User u = r.has("user_id") ? other(r, "user_id") : r.user();
            return ok("albums", s.albums(u));
        });
        on("/api/albums/create", LOGIN, r -> {
            String key = r.need("file_oss_url");
            if (r.me.albums.size() >= 8) throw fail("相册最多8张");
            r.me.albums.add(o("id", String.valueOf(s.nextId()), "key", key, "album_type", "image"));
            return ok("albums", s.albums(r.me));
        });
        on("/api/albums/delete", LOGIN, r -> {
            if (!r.me.albums.removeIf(a -> a.getString("id").equals(r.str("id")))) throw fail("照片不存在");
            return ok("albums", s.albums(r.me));
        });

        on("/api/users/id_card", LOGIN, this::idCard);
        on("/api/users/anchor_auth", LOGIN, this::videoAuth);
        on("/api/users/video_auth", LOGIN, this::videoAuth);
        on("/api/users/abilities", LOGIN, this::abilities);
        on("/api/users/disturb", LOGIN, r -> {
            if (r.has("status")) r.me.disturb = r.num("status", 0) == 1 ? 1 : 0;
            return ok("is_disturb", r.me.disturb);
        });
        on("/api/users/super_exposure", LOGIN, r -> ok("image_url", s.url(r.me.p.getString("avatar")),
                "help_content", "超级曝光让更多人看到你", "btn_colour", "#FF5A7E", "click_url", "/m/products/diamond"));
        on("/api/users/guide_list", LOGIN, r -> {
            JSONArray list = new JSONArray();
            Store.User u = s.user(r.num("user_id", 0));
            if (u != null && u != r.me && !r.me.follows.containsKey(u.id)) {
                list.add(o("type", "follow", "title", "关注" + u.nickname() + "，不错过TA的动态", "show_time", 5, "delay_time", 10));
            }
            return ok("guide_list", list);
        });
        on("/api/users/guide_report", LOGIN, r -> {
            record(r, "guide_report");
            return ok();
        });
    }

    private static JSONObject withError(JSONObject o) {
        o.put("error_code", 0);
        o.put("error_reason", "");
        return o;
    }

    private static JSONObject withTime(JSONObject o, String key, long at) {
        o.put(key, at);
        return o;
    }

    /** A user's profile (with user_id) or the caller's own; viewing someone counts as a visit. */
    private Object profile(Req r) {
        if (!r.has("user_id")) {
            JSONObject own = s.user(r.user(), r.me, hub);
            if (r.me != null) own.put("menus", ListApi.menus(s, r.me));
            return withError(own);
        }
        Store.User u = other(r, "user_id");
        if (r.me != null && r.me != u) {
            java.util.LinkedHashMap<Integer, Long> visitors = s.visitorsOf(u.id);
            visitors.remove(r.me.id);
            visitors.put(r.me.id, Store.now());
            u.unseenVisitors.add(r.me.id);
        }
        return withError(user(u, r));
    }

    private Object update(Req r) {
        Store.User me = r.me;
        if (r.params.containsKey("nickname")) {
            String nickname = r.str("nickname");
            if (nickname.isEmpty() || nickname.length() > 16) throw fail("昵称需为1-16个字");
        }
        if (r.has("province_id") && Store.provinceName(r.str("province_id")).isEmpty()) throw fail("省份不存在");
        if (r.has("city_id") && Store.cityName(r.str("city_id")).isEmpty()) throw fail("城市不存在");
        if (r.has("sex") && !r.str("sex").matches("[01]")) throw fail("性别不正确");
        for (String[] f : EDITABLE) {
            if (!r.params.containsKey(f[0]) || "null".equals(r.params.get(f[0]))) continue;
            String v = r.str(f[0]);
            switch (f[1]) {
                case "i":
                    try {
                        me.p.put(f[0], Integer.parseInt(v));
                    } catch (NumberFormatException e) {
                        throw fail("参数 " + f[0] + " 不正确");
                    }
                    break;
                case "b":
                    me.p.put(f[0], "1".equals(v) || "true".equals(v));
                    break;
                default:
                    me.p.put(f[0], v);
            }
        }
        if (r.has("online_status")) me.clientStatus = r.num("online_status", 1) == 1 ? 1 : 0;
        // the complete-profile form sends the nickname and the sex
        if (r.has("nickname") && r.has("sex")) {
            me.p.put("is_profile_complete", true);
            // a new account is told of the teenager mode (shown at its next connection when it has none open)
            guideOnce(me, "adolescent", "青少年模式", "为呵护未成年人健康成长，平台推出青少年模式，开启后部分功能将无法使用。", "");
        }
        return withError(s.user(me, me, hub));
    }

    private JSONObject properties(Store.User u) {
        JSONObject o = ok();
        String[] ints = {"only_vip_chat", "receive_online_notify", "chat_assistant", "cover_video_status", "perform_status",
                "dialog_audio_status", "dialog_video_status", "view_contact_status", "chat_price_diamond"};
        for (String k : ints) o.put(k, u.props.getIntValue(k));
        o.put("video_price_diamond_per_minute", u.p.getIntValue("video_price_diamond_per_minute"));
        o.put("cover_video_url", s.url(u.props.getString("cover_video")));
        return o;
    }

    private Object updateProperties(Req r) {
        for (String k : new String[]{"only_vip_chat", "receive_online_notify", "chat_assistant", "cover_video_status",
                "perform_status", "dialog_audio_status", "dialog_video_status", "view_contact_status", "chat_price_diamond"}) {
            if (r.has(k)) r.me.props.put(k, r.num(k, 0));
        }
        if (r.has("cover_video")) r.me.props.put("cover_video", r.str("cover_video"));
        if (r.has("video_price_diamond_per_minute")) {
            r.me.p.put("video_price_diamond_per_minute", r.num("video_price_diamond_per_minute", 0));
        }
        return properties(r.me);
    }

    /** Another user's contact (mobile, qq or weixin); fee diamonds are paid once per contact. */
    private Object contact(Req r) {
        Store.User u = other(r, "user_id");
        String type = r.need("contact_type");
        String value = "mobile".equals(type) ? u.mobile : u.p.getString(type);
        if (!Arrays.asList("mobile", "qq", "weixin").contains(type)) throw fail("联系方式类型不正确");
        if (value == null || value.isEmpty()) throw fail("对方还没有设置" + type);
        if (u.p.getBooleanValue("hidden_contact")) throw new Req.ApiError(-402, "对方隐藏了联系方式");
        String bought = "contact:" + u.id + ":" + type;
        if (!r.me.props.getBooleanValue(bought)) {
            int fee = r.num("fee", 0);
            spend(r.me, fee);
            u.profit += fee;
            r.me.props.put(bought, true);
        }
        JSONObject o = withError(user(u, r));
        o.put(type, value);
        o.put(type + "_text", value);
        return o;
    }

    private Object complain(Req r) {
        Store.User u = other(r, "user_id");
        record(r, "complain");
        if ("1".equals(r.str("black"))) {
            r.me.blacks.add(u.id);
            r.me.follows.remove(u.id);
        }
        return ok("error_reason", "举报已提交");
    }

    /** follow_type 0: who I follow; 1: who follows me; 2: both ways. */
    private Object friends(Req r) {
        int type = r.num("follow_type", 0);
        List<JSONObject> list = new ArrayList<>();
        if (type == 1) {
            for (Store.User u : s.followers(r.me)) list.add(withTime(user(u, r), "follow_at", u.follows.get(r.me.id)));
            r.me.unseenFollowers.clear();
        } else {
            List<Integer> ids = new ArrayList<>(r.me.follows.keySet());
            for (int i = ids.size() - 1; i >= 0; i--) {
                Store.User u = s.user(ids.get(i));
                if (u == null) continue;
                if (type == 2 && !u.follows.containsKey(r.me.id)) continue;
                list.add(user(u, r));
            }
        }
        return page(r, list, "users", 20);
    }

    private JSONArray groups(Store.User me) {
        JSONArray a = new JSONArray();
        for (JSONObject g : me.groups) {
            JSONObject o = o("id", g.getString("id"), "name", g.getString("name"), "num", g.getJSONArray("user_ids").size());
            JSONArray users = new JSONArray();
            for (Object id : g.getJSONArray("user_ids")) {
                Store.User u = s.user((Integer) id);
                if (u != null) users.add(s.chatUser(u, me));
            }
            o.put("users", users);
            a.add(o);
        }
        return a;
    }

    /** Who looked at the user (default: the caller), newest first. */
    private Object visitors(Req r) {
        Store.User target = r.has("user_id") ? other(r, "user_id") : r.me;
        List<JSONObject> list = new ArrayList<>();
        List<Map.Entry<Integer, Long>> entries = new ArrayList<>(s.visitorsOf(target.id).entrySet());
        for (int i = entries.size() - 1; i >= 0; i--) {
            Store.User u = s.user(entries.get(i).getKey());
            if (u != null) list.add(withTime(user(u, r), "follow_at", entries.get(i).getValue()));
        }
        if (target == r.me) r.me.unseenVisitors.clear();
        return page(r, list, "users", 20);
    }

    private Object idCard(Req r) {
        Store.User me = r.me;
        if ("POST".equals(r.method)) {
            if (me.idCardAuth == 1) throw fail("认证审核中，请耐心等待");
            byte[] hold = r.files.get("hold_face_image");
            byte[] face = r.files.get("face_image");
            if (hold == null || hold.length == 0 || face == null || face.length == 0) throw fail("请上传认证照片");
            String dir = "idcard/" + me.id + "/" + s.token(4) + "/";
            s.blobs.put(dir + "hold.jpg", hold);
            s.blobs.put(dir + "face.jpg", face);
            me.idCard.put("name", r.str("name"));
            me.idCard.put("id_no", r.str("id_no"));
            me.idCard.put("hold", dir + "hold.jpg");
            me.idCard.put("face", dir + "face.jpg");
            me.idCardAuth = 1;
        }
        return ok("auth", me.idCardAuth, "auth_text", me.idCardAuth == 1 ? "审核中" : "未认证",
                "face_image_url", s.url(me.idCard.getString("face")),
                "hold_face_image_url", s.url(me.idCard.getString("hold")),
                "description", me.idCardAuth == 1 ? "资料已提交，等待审核" : "请上传本人照片完成认证");
    }

    private Object videoAuth(Req r) {
        if ("POST".equals(r.method) && (r.has("file_oss_url") || r.has("video_url"))) {
            r.me.props.put("auth_video", r.has("file_oss_url") ? r.str("file_oss_url") : r.str("video_url"));
            r.me.videoAuth = 1;
        }
        return ok("video_auth", r.me.videoAuth, "video_auth_text", r.me.videoAuth == 1 ? "审核中" : "未认证");
    }

    private Object abilities(Req r) {
        Store.User u = r.has("user_id") ? other(r, "user_id") : null;
        boolean blocked = u != null && s.blocked(r.me, u);
        JSONObject o = ok();
        for (String name : new String[]{"chat", "photo", "image", "visitor", "follower", "private_image",
                "private_video", "finger", "dice"}) {
            JSONObject a = blocked ? o("error_code", -1, "error_reason", "你们之间存在拉黑关系", "is_available", false, "tip", "")
                    : o("error_code", 0, "error_reason", "", "is_available", true, "tip", "");
            o.put(name, a);
        }
        return o;
    }
}
