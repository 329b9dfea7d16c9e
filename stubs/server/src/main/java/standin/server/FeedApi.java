// Stand-in for the app's server: dynamics (feeds) and videos, with likes, comments, plays and paid viewing.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class FeedApi extends Api {

    /** Diamonds to see a paid image / video dynamic. */
    private static final int IMAGE_FEE = 10;
    private static final int VIDEO_FEE = 20;

    FeedApi(StandInServer server) {
        super(server);
    }

    @Override
    void register() {
        on("/api/feeds/create", LOGIN, this::create);
        on("/api/feeds/index", OPEN, r -> feeds(r, f -> true));
        on("/api/users/feeds", OPEN, r -> {
            int userId = r.has("user_id") ? other(r, "user_id").id : r.user().id;
            return feeds(r, f -> f.userId == userId);
        });
        on("/api/users/videos", OPEN, r -> {
            int userId = r.has("user_id") ? other(r, "user_id").id : 0;
            return feeds(r, f -> "video".equals(f.type) && (userId == 0 || f.userId == userId));
        });
        on("/api/feeds/private", OPEN, r -> {
            int userId = r.has("user_id") ? other(r, "user_id").id : 0;
            return feeds(r, f -> f.isPrivate() && (userId == 0 || f.userId == userId));
        });
        on("/api/feeds/newest", OPEN, r -> {
            Store.User u = other(r, "user_id");
            Store.Feed newest = null;
            for (Store.Feed f : s.feeds) if (f.userId == u.id) newest = f;
            if (newest == null) throw fail("暂无动态");
            if (r.has("id") && r.str("id").equals(String.valueOf(newest.id))) throw fail("没有新动态");
            JSONObject d = dynamic(newest, r.me);
            JSONArray images = d.getJSONArray("image_urls");
            return ok("id", d.getString("id"), "content", newest.content, "feed_type", newest.type,
                    "image_url", "video".equals(newest.type) ? d.getString("video_image_url") : images != null && !images.isEmpty() ? images.getString(0) : "",
                    "click_url", "app://users/feeds?user_id=" + u.id, "created_at", newest.at,
                    "created_at_text", ago(newest.at), "user", user(u, r));
        });
        on("/api/feeds/like", LOGIN, r -> {
            Store.Feed f = find(r);
            f.likes.add(r.me.id);
            return ok("like_num", String.valueOf(f.likes.size()));
        });
        on("/api/feeds/unlike", LOGIN, r -> {
            Store.Feed f = find(r);
            f.likes.remove(r.me.id);
            return ok("like_num", String.valueOf(f.likes.size()));
        });
        on("/api/feeds/delete", LOGIN, r -> {
            Store.Feed f = find(r);
            if (f.userId != r.me.id) throw fail("只能删除自己的动态");
            s.feeds.remove(f);
            return ok("error_reason", "已删除");
        });
        on("/api/feeds/new", LOGIN, r -> {
            boolean anchor = r.me.userType == 1;
            return ok("video", o("fee_type", anchor ? "diamond" : ""), "image", o("fee_type", anchor ? "vip" : ""));
        });
        on("/api/feeds/payment", LOGIN, this::pay);
        on("/api/feeds/play", OPEN, r -> {
            Store.Feed f = find(r);
            f.plays++;
            return ok("play_num", String.valueOf(f.plays));
        });
        on("/api/feeds/comment", LOGIN, r -> {
            Store.Feed f = find(r);
            String content = r.need("content");
            if (content.length() > 200) throw fail("评论不能超过200字");
            f.comments.add(o("id", String.valueOf(s.nextId()), "user_id", r.me.id, "content", content, "created_at", Store.now()));
            return ok("error_reason", "评论成功", "comment_num", f.comments.size());
        });
        on("/api/feeds/comments", OPEN, r -> {
            Store.Feed f = find(r);
            List<JSONObject> list = new ArrayList<>();
            for (int i = f.comments.size() - 1; i >= 0; i--) {
                JSONObject c = f.comments.get(i);
                Store.User u = s.user(c.getIntValue("user_id"));
                if (u != null) list.add(o("id", c.getString("id"), "content", c.getString("content"),
                        "created_at", c.getLongValue("created_at"), "user", user(u, r)));
            }
            return page(r, list, "comments", 20);
        });
        on("/api/feeds/see", OPEN, r -> {
            int userId = r.num("user_id", 0);
            int n = 0;
            for (Store.Feed f : s.feeds) if (userId == 0 || f.userId == userId) n++;
            return ok("num", n, "total_entries", n);
        });
        on("/api/feeds/show", OPEN, r -> {
            JSONObject d = dynamic(find(r), r.me);
            d.put("error_code", 0);
            return d;
        });

        on("/api/user_wait_videos", LOGIN, r -> ok("wait_dialog_videos", waitVideos(r.me)));
        on("/api/user_wait_videos/create", LOGIN, r -> {
            if (r.me.waitVideos.size() >= 3) throw fail("最多上传3个视频");
            r.me.waitVideos.add(o("id", String.valueOf(s.nextId()), "key", r.need("file_oss_url"), "duration", r.lng("duration", 0)));
            return ok("wait_dialog_videos", waitVideos(r.me));
        });
        on("/api/user_wait_videos/delete", LOGIN, r -> {
            if (!r.me.waitVideos.removeIf(v -> v.getString("id").equals(r.str("id")))) throw fail("视频不存在");
            return ok("wait_dialog_videos", waitVideos(r.me));
        });
    }

    private JSONArray waitVideos(Store.User u) {
        JSONArray a = new JSONArray();
        for (JSONObject v : u.waitVideos) {
            a.add(o("id", v.getString("id"), "video_url", s.url(v.getString("key")), "preview_url", s.baseUrl + "/files/preview/video.png",
                    "file_oss_url", v.getString("key"), "duration", v.getLongValue("duration")));
        }
        return a;
    }

    private Store.Feed find(Req r) {
        String id = r.str("id");
        for (Store.Feed f : s.feeds) if (String.valueOf(f.id).equals(id)) return f;
        throw fail("动态不存在");
    }

    private Object create(Req r) {
        String content = r.str("content");
        if (content.length() > 500) throw fail("内容不能超过500字");
        Store.Feed f = new Store.Feed();
        for (String key : r.str("file_oss_url").split(",")) if (!key.trim().isEmpty()) f.files.add(key.trim());
        if (content.isEmpty() && f.files.isEmpty()) throw fail("请输入内容或选择图片");
        if (f.files.size() > 9) throw fail("最多9张图片");
        f.id = s.nextId();
        f.userId = r.me.id;
        f.content = content;
        f.type = f.files.isEmpty() ? "text" : "video".equals(r.str("file_type")) ? "video" : "image";
        f.city = r.str("city");
        f.showLocation = !"0".equals(r.str("show_location")) && !f.city.isEmpty();
        if (r.me.userType == 1 && !f.files.isEmpty()) {
            if ("1".equals(r.str("is_fee"))) f.fee = "video".equals(f.type) ? VIDEO_FEE : IMAGE_FEE;
            f.needVip = "1".equals(r.str("need_vip"));
        }
        f.at = Store.now();
        s.feeds.add(f);
        return ok("id", String.valueOf(f.id), "error_reason", "发布成功");
    }

    private boolean visible(Store.Feed f, Store.User viewer) {
        if (!f.isPrivate()) return true;
        if (viewer == null) return false;
        return viewer.id == f.userId || f.paidBy.contains(viewer.id) || (f.needVip && viewer.vip);
    }

    private JSONObject dynamic(Store.Feed f, Store.User viewer) {
        Store.User owner = s.users.get(f.userId);
        boolean see = visible(f, viewer);
        JSONObject o = o("id", String.valueOf(f.id), "content", f.content, "feed_type", f.type,
                "city_name", f.showLocation ? f.city : "", "show_at_text", ago(f.at),
                "like_num", String.valueOf(f.likes.size()), "play_num", String.valueOf(f.plays),
                "diamond_amount", String.valueOf(f.fee), "need_vip", f.needVip, "is_see", see,
                "limit_type", f.fee > 0 ? "diamond" : f.needVip ? "vip" : "",
                "feed_auth", 1, "feed_auth_text", "", "like", viewer != null && f.likes.contains(viewer.id),
                "comment_num", f.comments.size(), "user", s.user(owner, viewer, hub));
        if (!see) {
            o.put("reason", f.fee > 0 ? "支付" + f.fee + "钻石查看" : "开通会员查看");
            o.put("recharge_url", f.fee > 0 ? "/m/products/diamond" : "/m/products/vip");
        }
        if ("video".equals(f.type)) {
            o.put("video_url", see ? s.url(f.files.get(0)) : "");
            o.put("video_image_url", s.baseUrl + "/files/preview/video.png");
        } else {
            JSONArray urls = new JSONArray();
            for (String key : f.files) urls.add(see ? s.url(key) : s.baseUrl + "/files/preview/locked.png");
            o.put("image_urls", urls);
            o.put("image_preview_urls", urls);
        }
        JSONArray likers = new JSONArray();
        for (Integer id : f.likes) {
            Store.User u = s.user(id);
            if (u != null && likers.size() < 10) likers.add(s.chatUser(u, viewer));
        }
        o.put("like_users", likers);
        return o;
    }

    /** Newest first; max_feed_id keeps paging stable while new dynamics arrive. */
    private JSONObject feeds(Req r, Predicate<Store.Feed> filter) {
        long max = r.lng("max_feed_id", Long.MAX_VALUE);
        List<JSONObject> list = new ArrayList<>();
        int newest = 0;
        for (int i = s.feeds.size() - 1; i >= 0; i--) {
            Store.Feed f = s.feeds.get(i);
            Store.User owner = s.user(f.userId);
            if (owner == null || !filter.test(f) || (r.me != null && s.blocked(r.me, owner))) continue;
            newest = Math.max(newest, f.id);
            if (f.id > max) continue;
            list.add(dynamic(f, r.me));
        }
        JSONObject page = page(r, list, "feeds", 20);
        page.put("max_feed_id", String.valueOf(max == Long.MAX_VALUE ? newest : max));
        return page;
    }

    /** Pays to see a paid dynamic; the dynamic id may come as id or as user_id (the app swaps them). */
    private Object pay(Req r) {
        Store.Feed f = null;
        for (Store.Feed x : s.feeds) {
            if (String.valueOf(x.id).equals(r.str("id")) || String.valueOf(x.id).equals(r.str("user_id"))) {
                if (f == null || String.valueOf(x.id).equals(r.str("id"))) f = x;
            }
        }
        if (f == null) throw fail("动态不存在");
        if (!visible(f, r.me)) {
            if (f.fee <= 0) throw new Req.ApiError(-401, "开通会员后查看", s.baseUrl + "/m/products/vip");
            spend(r.me, f.fee);
            Store.User owner = s.user(f.userId);
            if (owner != null) owner.profit += f.fee;
            f.paidBy.add(r.me.id);
        }
        JSONObject d = dynamic(f, r.me);
        return ok("video_url", d.getString("video_url"), "video_image_url", d.getString("video_image_url"),
                "image_urls", d.getJSONArray("image_urls"));
    }

    static String ago(long at) {
        long d = Math.max(0, Store.now() - at);
        if (d < 60) return "刚刚";
        if (d < 3600) return d / 60 + "分钟前";
        if (d < 86400) return d / 3600 + "小时前";
        return d / 86400 + "天前";
    }
}
