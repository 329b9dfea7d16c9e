// Stand-in for the app's server: base of the handler groups (answer building, paging, balance checks).
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Each group registers its paths in register(); a handler gets the parsed request and returns the
 * JSON object to send (error_code 0 is added when it has none) or throws Req.ApiError.
 */
abstract class Api {

    interface Handler {
        Object handle(Req r);
    }

    /** Needs login: answered with error -100 when the session has no account. */
    static final boolean LOGIN = true;
    static final boolean OPEN = false;

    final StandInServer server;
    final Store s;
    final WsHub hub;

    Api(StandInServer server) {
        this.server = server;
        this.s = server.store;
        this.hub = server.hub;
    }

    abstract void register();

    void on(String path, boolean login, Handler handler) {
        server.route(path, login, handler);
    }

    /** {"error_code":0, "error_reason":"", k1:v1, ...} */
    static JSONObject ok(Object... kv) {
        JSONObject o = new JSONObject(true);
        o.put("error_code", 0);
        o.put("error_reason", "");
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** A plain object (no error fields). */
    static JSONObject o(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    static Req.ApiError fail(String reason) {
        return new Req.ApiError(-1, reason);
    }

    /** The page the request asks for, of items rendered, under key, with the paging fields of CoreListProtocol. */
    static JSONObject page(Req r, List<?> items, String key, int defPerPage) {
        int per = r.perPage(defPerPage);
        int total = items.size();
        int totalPage = Math.max(1, (total + per - 1) / per);
        int page = r.page();
        JSONArray list = new JSONArray();
        for (int i = (page - 1) * per; i < Math.min(total, page * per); i++) list.add(items.get(i));
        return ok(key, list, "current_page", page, "total_page", totalPage, "per_page", per, "total_entries", total);
    }

    Store.User other(Req r, String param) {
        Store.User u = s.user(r.needNum(param));
        if (u == null) throw fail("用户不存在");
        return u;
    }

    /** Spends diamonds; too few gives error -401 with the recharge page as error_url. */
    void spend(Store.User u, long diamonds) {
        if (diamonds <= 0) return;
        if (u.diamonds < diamonds) {
            throw new Req.ApiError(-401, "钻石不足，请先充值", s.baseUrl + "/m/products/diamond");
        }
        u.diamonds -= diamonds;
        u.fortune += (int) diamonds;
    }

    void record(Req r, String kind) {
        JSONObject rec = new JSONObject(true);
        rec.put("kind", kind);
        rec.put("user_id", r.me == null ? 0 : r.me.id);
        rec.put("at", Store.now());
        JSONObject params = new JSONObject(true);
        params.putAll(r.params);
        params.remove("sid");
        rec.put("params", params);
        s.records.add(rec);
    }

    /** Pushes a system_guide (adolescent, chat_reward, dialog_reward) to the account, once for each action. */
    void guideOnce(Store.User u, String action, String title, String content, String num) {
        if (u.guides.add(action)) {
            hub.push(u.id, "system_guide", "system_guide", o("action", action, "title", title, "content", content, "num", num));
        }
    }

    JSONObject user(Store.User u, Req r) {
        return s.user(u, r.me, hub);
    }

    /** A stored text/normal-like chat message from one user to another, pushed to both. */
    Store.Msg chat(Store.User from, Store.User to, String type, String content) {
        return chat(from, to, type, content, "");
    }

    Store.Msg chat(Store.User from, Store.User to, String type, String content, String action) {
        Store.Msg m = new Store.Msg();
        m.id = s.nextId();
        m.seq = ++s.seq;
        m.from = from.id;
        m.to = to.id;
        m.type = type;
        m.content = content;
        m.action = action;
        m.at = Store.now();
        s.messages.add(m);
        s.messagesById.put(m.id, m);
        hub.pushChat(to.id, chatJson(m, to));
        hub.pushChat(from.id, chatJson(m, from));
        return m;
    }

    /** A message as ChatMsgDM / Chat read it, for viewer. */
    JSONObject chatJson(Store.Msg m, Store.User viewer) {
        Store.User from = s.users.get(m.from);
        Store.User to = s.users.get(m.to);
        JSONObject o = new JSONObject(true);
        o.put("id", String.valueOf(m.id));
        o.put("seq", m.seq);
        o.put("content_type", m.type);
        boolean locked = m.price > 0 && viewer.id != m.from && !m.paidBy.contains(viewer.id);
        o.put("content", locked ? lockedContent(m) : m.content);
        o.put("created_at", m.at);
        o.put("sender", s.chatUser(from, viewer));
        o.put("receiver", s.chatUser(to, viewer));
        o.put("sender_id", from.id);
        o.put("is_payment", m.price > 0 ? (locked ? 0 : 1) : 0);
        o.put("is_sound", viewer.id == m.to && !"text/tip".equals(m.type));
        if (viewer.id == m.from && !m.messageId.isEmpty()) o.put("message_id", m.messageId);
        if (!m.action.isEmpty()) o.put("action", m.action);
        if (m.read) o.put("read_status", 1);
        o.put("diamond", Store.item("diamond", viewer.diamonds));
        return o;
    }

    private static String lockedContent(Store.Msg m) {
        JSONObject c = JSONObject.parseObject(m.content);
        JSONObject o = new JSONObject(true);
        o.put("size", c == null ? "" : c.getString("size"));
        o.put("duration", c == null ? 0 : c.getLongValue("duration"));
        o.put("tip", m.price + "钻石查看");
        return o.toJSONString();
    }
}
