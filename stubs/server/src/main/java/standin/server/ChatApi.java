// Stand-in for the app's server: chat messages between users (send, read, recall, pay to see), quick messages.
package standin.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

final class ChatApi extends Api {

    private static final List<String> SENDABLE = Arrays.asList("text/normal", "image/normal", "image/private",
            "video/private", "audio/normal", "image/map", "game/finger", "game/dice", "red_packet/chat", "red_packet/diamond");
    /** Diamonds to see a private image / video. */
    private static final int PRIVATE_IMAGE_PRICE = 10;
    private static final int PRIVATE_VIDEO_PRICE = 20;
    private static final long RECALL_SECONDS = 120;
    /**
     * How long after the answer the sender's own copy is pushed. The app parses the answer on its
     * HTTP thread before it hands it to the chat screen (the first parse of a run loads the answer's
     * classes); a copy that reaches the screen first is listed beside the pending row, which gets
     * its id only from the answer.
     */
    private static final long OWN_COPY_DELAY_MILLIS = 500;

    ChatApi(StandInServer server) {
        super(server);
    }

    @Override
    void register() {
        on("/api/chats/create", LOGIN, this::send);
        on("/api/chats/read_receipt", LOGIN, this::readReceipt);
        on("/api/chats/recall", LOGIN, this::recall);
        on("/api/chats/payment", LOGIN, this::pay);
        on("/api/chats/delete", LOGIN, r -> {
            Integer other = r.has("user_id") ? r.needNum("user_id") : null;
            for (Store.Msg m : s.messages) {
                if (involves(m, r.me.id) && (other == null || involves(m, other))) m.hiddenFor.add(r.me.id);
            }
            return ok();
        });
        on("/api/chats/input_status", LOGIN, r -> {
            // status 1: the sender started an input of the type ("text", "audio"...), 0: stopped;
            // the receiver shows content as the chat title for duration seconds
            Store.User to = other(r, "receiver_id");
            if (!s.blocked(r.me, to)) {
                String doing = "audio".equals(r.str("type")) ? "对方正在录音..." : "对方正在输入...";
                hub.push(to.id, "interaction", "interaction", o("type", "input_status", "user_id", String.valueOf(r.me.id),
                        "status", r.num("status", 0), "duration", 10, "content", doing));
            }
            return ok();
        });
        on("/api/chats/batch", LOGIN, this::batch);
        on("/api/chats/batch_histories", LOGIN, this::histories);
        on("/api/chats/report", LOGIN, r -> {
            record(r, "chat_report");
            return ok("error_reason", "举报已提交");
        });
        on("/api/chats/ring", LOGIN, r -> {
            Store.User to = other(r, r.has("receiver_id") ? "receiver_id" : "user_id");
            if (!s.blocked(r.me, to)) {
                hub.push(to.id, "notify", "notify", o("action", "ring", "description", r.me.nickname() + " 在呼唤你"));
            }
            return ok();
        });
        on("/api/chats/service", OPEN, r -> {
            Store.User service = s.serviceUser();
            if (service == null) throw fail("暂无客服");
            return ok("user_id", String.valueOf(service.id), "nickname", service.nickname(),
                    "avatar_url", s.url(service.p.getString("avatar")), "user", user(service, r));
        });
        on("/api/chats/menus", LOGIN, r -> {
            int missed = 0;
            for (Store.CallRec c : s.calls.values()) {
                if (c.callee == r.me.id && c.acceptedAt == 0 && !c.active()) missed++;
            }
            JSONArray list = new JSONArray();
            list.add(o("type", "visitor", "title", "谁看过我", "num", r.me.unseenVisitors.size(), "url", "app://users/visitors"));
            list.add(o("type", "follower", "title", "谁关注我", "num", r.me.unseenFollowers.size(), "url", "app://users/followers"));
            list.add(o("type", "call_record", "title", "通话记录", "num", missed, "url", "app://dialogs/histories"));
            return ok("list", list);
        });

        on("/api/assistant_messages", LOGIN, r -> ok("assistant_messages", r.me.assistantMessages));
        on("/api/assistant_messages/can_add", LOGIN, r -> {
            boolean can = r.me.assistantMessages.size() < 10;
            if (!can) throw fail("快捷消息最多10条");
            return ok("can_add", true);
        });
        on("/api/assistant_messages/create", LOGIN, r -> {
            if (r.me.assistantMessages.size() >= 10) throw fail("快捷消息最多10条");
            r.me.assistantMessages.add(o("id", String.valueOf(s.nextId()), "content", text(r), "rank", r.me.assistantMessages.size() + 1));
            return ok("assistant_messages", r.me.assistantMessages);
        });
        on("/api/assistant_messages/update", LOGIN, r -> {
            find(r.me.assistantMessages, r.need("id")).put("content", text(r));
            return ok("assistant_messages", r.me.assistantMessages);
        });
        on("/api/assistant_messages/delete", LOGIN, r -> {
            r.me.assistantMessages.remove(find(r.me.assistantMessages, r.need("id")));
            return ok("assistant_messages", r.me.assistantMessages);
        });
        on("/api/assistant_messages/rank", LOGIN, r -> {
            List<JSONObject> ordered = new ArrayList<>();
            for (String id : r.need("ids").split(",")) ordered.add(find(r.me.assistantMessages, id.trim()));
            for (JSONObject m : r.me.assistantMessages) if (!ordered.contains(m)) ordered.add(m);
            r.me.assistantMessages.clear();
            r.me.assistantMessages.addAll(ordered);
            for (int i = 0; i < ordered.size(); i++) ordered.get(i).put("rank", i + 1);
            return ok("assistant_messages", r.me.assistantMessages);
        });
        on("/api/fast_messages", LOGIN, r -> ok("fast_messages", r.me.fastMessages));
        on("/api/fast_messages/create", LOGIN, r -> {
            if (r.me.fastMessages.size() >= 20) throw fail("常用语最多20条");
            r.me.fastMessages.add(o("id", String.valueOf(s.nextId()), "content", text(r)));
            return ok("fast_messages", r.me.fastMessages);
        });
        on("/api/fast_messages/delete", LOGIN, r -> {
            r.me.fastMessages.remove(find(r.me.fastMessages, r.need("id")));
            return ok("fast_messages", r.me.fastMessages);
        });
    }

    private static String text(Req r) {
        String content = r.need("content");
        if (content.length() > 200) throw fail("内容不能超过200字");
        return content;
    }

    private static JSONObject find(List<JSONObject> list, String id) {
        for (JSONObject o : list) if (id.equals(o.getString("id"))) return o;
        throw fail("记录不存在");
    }

    private static boolean involves(Store.Msg m, int userId) {
        return m.from == userId || m.to == userId;
    }

    private Store.Msg message(Req r) {
        Store.Msg m = s.messagesById.get(r.lng("id", -1));
        if (m == null || !involves(m, r.me.id)) throw fail("消息不存在");
        return m;
    }

    /** Media content: the uploaded object key becomes the address the app loads. */
    private String content(Req r, Store.User me, Store.User to, String type) {
        JSONObject c;
        try {
            c = JSON.parseObject(r.str("content"));
        } catch (RuntimeException e) {
            c = null;
        }
        if (c == null) throw fail("消息内容不正确");
        switch (type) {
            case "text/normal": {
                String text = c.getString("content");
                if (text == null || text.trim().isEmpty()) throw fail("不能发送空消息");
                if (text.length() > 500) throw fail("消息不能超过500字");
                return o("content", text).toJSONString();
            }
            case "image/normal":
            case "image/private": {
                String key = need(c, "file_oss_url");
                return o("preview_url", s.url(key), "big_url", s.url(key), "file_oss_url", key, "size", c.getString("size")).toJSONString();
            }
            case "audio/normal": {
                String key = need(c, "file_oss_url");
                return o("audio_url", s.url(key), "file_oss_url", key, "duration", Math.max(1, c.getLongValue("duration"))).toJSONString();
            }
            case "video/private": {
                String key = need(c, "file_oss_url");
                return o("video_url", s.url(key), "preview_url", s.baseUrl + "/files/preview/video.png", "file_oss_url", key,
                        "duration", Math.max(1, c.getLongValue("duration")), "size", c.getString("size")).toJSONString();
            }
            case "game/finger": {
                String[] hands = {"石头", "剪刀", "布"};
                int i = s.random.nextInt(3);
                return o("content", hands[i], "status", i + 1, "result_image_url", s.baseUrl + "/files/game/finger_" + (i + 1) + ".png").toJSONString();
            }
            case "game/dice": {
                int n = 1 + s.random.nextInt(6);
                return o("content", String.valueOf(n), "status", n, "result_image_url", s.baseUrl + "/files/game/dice_" + n + ".png").toJSONString();
            }
            case "red_packet/chat":
            case "red_packet/diamond": {
                int amount = c.getIntValue("amount");
                if (amount <= 0) throw fail("红包金额不正确");
                spend(me, amount);
                Store.Packet p = new Store.Packet();
                p.id = s.nextId();
                p.from = me.id;
                p.to = to.id;
                p.amount = amount;
                p.content = c.getString("content") == null ? "恭喜发财" : c.getString("content");
                s.packets.put(p.id, p);
                return PayApi.packetJson(s, p).toJSONString();
            }
            default:
                return c.toJSONString();
        }
    }

    private static String need(JSONObject c, String key) {
        String v = c.getString(key);
        if (v == null || v.isEmpty()) throw fail("请先上传文件");
        return v;
    }

    private Object send(Req r) {
        Store.User to = other(r, "receiver_id");
        Store.User me = r.me;
        if (to == me) throw fail("不能给自己发消息");
        if (to.blacks.contains(me.id)) throw fail("对方已将你拉黑");
        if (me.blacks.contains(to.id)) throw fail("你已将对方拉黑");
        if (to.props.getIntValue("only_vip_chat") == 1 && !me.vip) {
            throw new Req.ApiError(-401, "对方只接收会员的消息", s.baseUrl + "/m/products/vip");
        }
        String type = r.need("content_type");
        if (!SENDABLE.contains(type)) throw fail("不支持的消息类型");
        String content = content(r, me, to, type);
        Store.Msg m = new Store.Msg();
        m.id = s.nextId();
        m.seq = ++s.seq;
        m.from = me.id;
        m.to = to.id;
        m.type = type;
        m.content = content;
        m.at = Store.now();
        m.messageId = r.str("message_id");
        m.price = "image/private".equals(type) ? PRIVATE_IMAGE_PRICE : "video/private".equals(type) ? PRIVATE_VIDEO_PRICE : 0;
        s.messages.add(m);
        s.messagesById.put(m.id, m);
        if (type.startsWith("red_packet/")) {
            JSONObject packet = JSON.parseObject(content);
            s.packets.get(packet.getIntValue("id")).chatId = m.id;
            packet.put("chat_id", String.valueOf(m.id));
            m.content = packet.toJSONString();
        }
        hub.pushChat(to.id, chatJson(m, to));
        // the sender's own copy follows the answer, which the app expects to have handled first
        JSONObject own = chatJson(m, me);
        server.afterAnswer(() -> server.timer.schedule(() -> hub.pushChat(me.id, own),
                OWN_COPY_DELAY_MILLIS, TimeUnit.MILLISECONDS));
        guideOnce(me, "chat_reward", "聊天奖励", "完成首次聊天！新人奖励" + Store.NEW_USER_DIAMONDS + "钻石已在你的账户中，继续和新朋友聊天吧。",
                String.valueOf(Store.NEW_USER_DIAMONDS));
        JSONObject answer = chatJson(m, me);
        answer.put("error_code", 0);
        answer.put("error_reason", "");
        return answer;
    }

    /** Marks the messages of the other side up to this one read, and tells the other side. */
    private Object readReceipt(Req r) {
        Store.Msg last = message(r);
        int other = last.from == r.me.id ? last.to : last.from;
        for (Store.Msg m : s.messages) {
            if (m.from == other && m.to == r.me.id && m.seq <= last.seq) m.read = true;
        }
        Store.User otherUser = s.user(other);
        if (otherUser != null) {
            JSONObject read = o("id", "read-" + last.id, "action", "read", "content_type", "text/tip", "seq", last.seq,
                    "read_chat_seq", last.seq, "created_at", Store.now(),
                    "sender", s.chatUser(r.me, otherUser), "receiver", s.chatUser(otherUser, otherUser));
            hub.pushChat(other, read);
        }
        return ok();
    }

    private Object recall(Req r) {
        Store.Msg m = message(r);
        if (m.from != r.me.id) throw fail("只能撤回自己的消息");
        if (m.recalled) throw fail("消息已撤回");
        if (Store.now() - m.at > RECALL_SECONDS) throw fail("超过2分钟的消息不能撤回");
        m.recalled = true;
        m.content = o("content", "消息已撤回").toJSONString();
        m.type = "text/tip";
        Store.User to = s.user(m.to);
        if (to != null) hub.pushChat(to.id, recallJson(m, r.me, to, "对方撤回了一条消息"));
        hub.pushChat(r.me.id, recallJson(m, r.me, r.me, "您撤回了一条消息"));
        return ok("id", String.valueOf(m.id), "action", "recall", "content", "您撤回了一条消息", "seq", m.seq, "created_at", m.at);
    }

    private JSONObject recallJson(Store.Msg m, Store.User sender, Store.User viewer, String text) {
        Store.User receiver = s.users.get(m.to);
        return o("id", "recall-" + m.id, "action", "recall", "recall_chat_id", String.valueOf(m.id), "content_type", "text/tip",
                "content", o("content", text).toJSONString(), "seq", m.seq, "created_at", Store.now(),
                "sender", s.chatUser(sender, viewer), "receiver", s.chatUser(receiver, viewer));
    }

    /** Pays the price of a private image or video sent to the caller, once. */
    private Object pay(Req r) {
        Store.Msg m = message(r);
        if (m.price <= 0) throw fail("该消息无需付费");
        if (m.from != r.me.id && !m.paidBy.contains(r.me.id)) {
            spend(r.me, m.price);
            Store.User sender = s.user(m.from);
            if (sender != null) sender.profit += m.price;
            m.paidBy.add(r.me.id);
        }
        JSONObject answer = chatJson(m, r.me);
        answer.put("error_code", 0);
        answer.put("error_reason", "");
        return answer;
    }

    /** The chat partners with messages newer than start_at (seconds), newest first. */
    private Object batch(Req r) {
        long since = r.lng("start_at", 0);
        Map<Integer, Store.Msg> last = new LinkedHashMap<>();
        Map<Integer, Integer> unread = new LinkedHashMap<>();
        for (Store.Msg m : s.messages) {
            if (!involves(m, r.me.id) || m.hiddenFor.contains(r.me.id) || m.at < since) continue;
            int other = m.from == r.me.id ? m.to : m.from;
            last.put(other, m);
            if (m.to == r.me.id && !m.read) unread.merge(other, 1, Integer::sum);
        }
        List<Map.Entry<Integer, Store.Msg>> entries = new ArrayList<>(last.entrySet());
        entries.sort((a, b) -> Long.compare(b.getValue().seq, a.getValue().seq));
        List<JSONObject> list = new ArrayList<>();
        for (Map.Entry<Integer, Store.Msg> e : entries) {
            Store.User u = s.users.get(e.getKey());
            list.add(o("user_id", String.valueOf(u.id), "user", s.chatUser(u, r.me), "last_seq", e.getValue().seq,
                    "unread_num", unread.getOrDefault(u.id, 0), "last_message", chatJson(e.getValue(), r.me)));
        }
        return page(r, list, "batch_messages", 50);
    }

    /** The caller's messages after seq, with the users of user_ids (comma separated) or everyone. */
    private Object histories(Req r) {
        long after = r.lng("seq", 0);
        Set<Integer> with = new HashSet<>();
        for (String id : r.str("user_ids").split(",")) {
            try {
                if (!id.trim().isEmpty()) with.add(Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
                // not a user id
            }
        }
        List<JSONObject> list = new ArrayList<>();
        for (Store.Msg m : s.messages) {
            if (!involves(m, r.me.id) || m.hiddenFor.contains(r.me.id) || m.seq <= after) continue;
            int other = m.from == r.me.id ? m.to : m.from;
            if (!with.isEmpty() && !with.contains(other)) continue;
            list.add(chatJson(m, r.me));
        }
        return page(r, list, "chats", 100);
    }
}
