// Stand-in for the app's server: the users' WebSocket connections and the messages pushed over them.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Each pushed text frame is one envelope as the app's MessageP parses it:
 * {"model": "chat", "now_at": seconds, "chats": [...]}, and likewise "dialog" (field "dialogs", a
 * list), "gift" ("gift"), "ask_gift" ("ask_gift"), "notify" ("notify"), "interaction"
 * ("interaction"), "system_notify" ("system_notify"), "system_guide" ("system_guide"). A socket
 * opened with an unknown token gets {"error_code": -100} and is closed. Envelopes for a user with no
 * open socket wait in a queue and are sent when the user connects (except "dialog" and
 * "interaction", which are only sent live).
 */
final class WsHub {

    private final Object lock = new Object();
    private final Map<Integer, Set<WebSocket>> sockets = new HashMap<>();
    private final Map<Integer, List<String>> pending = new HashMap<>();
    /** Envelopes kept per offline user at most; the oldest go first. */
    private static final int MAX_PENDING = 200;

    boolean connected(int userId) {
        synchronized (lock) {
            Set<WebSocket> set = sockets.get(userId);
            return set != null && !set.isEmpty();
        }
    }

    /** The listener of a socket opened with a token of userId (0 = unknown token). */
    WebSocketListener listener(final int userId) {
        return new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                if (userId == 0) {
                    JSONObject error = new JSONObject(true);
                    error.put("error_code", -100);
                    error.put("error_reason", "请先登录");
                    webSocket.send(error.toJSONString());
                    webSocket.close(1000, "need login");
                    return;
                }
                List<String> queued;
                synchronized (lock) {
                    sockets.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(webSocket);
                    queued = pending.remove(userId);
                }
                if (queued != null) {
                    for (String text : queued) webSocket.send(text);
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                remove(userId, webSocket);
                webSocket.close(1000, "");
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                remove(userId, webSocket);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                remove(userId, webSocket);
            }
        };
    }

    private void remove(int userId, WebSocket webSocket) {
        synchronized (lock) {
            Set<WebSocket> set = sockets.get(userId);
            if (set != null) {
                set.remove(webSocket);
                if (set.isEmpty()) sockets.remove(userId);
            }
        }
    }

    /** Sends an envelope of model with its payload field to the user (or queues it). */
    void push(int userId, String model, String field, Object payload) {
        JSONObject envelope = new JSONObject(true);
        envelope.put("model", model);
        envelope.put("now_at", Store.now());
        envelope.put(field, payload);
        String text = envelope.toJSONString();
        List<WebSocket> targets;
        synchronized (lock) {
            Set<WebSocket> set = sockets.get(userId);
            if (set == null || set.isEmpty()) {
                // Calls and typing notices only make sense live; everything else waits.
                if (!"dialog".equals(model) && !"interaction".equals(model)) {
                    List<String> queue = pending.computeIfAbsent(userId, k -> new ArrayList<>());
                    queue.add(text);
                    if (queue.size() > MAX_PENDING) queue.remove(0);
                }
                return;
            }
            targets = new ArrayList<>(set);
        }
        for (WebSocket socket : targets) socket.send(text);
    }

    void pushChat(int userId, JSONObject chat) {
        JSONArray list = new JSONArray();
        list.add(chat);
        push(userId, "chat", "chats", list);
    }

    void pushDialog(int userId, JSONObject dialog) {
        JSONArray list = new JSONArray();
        list.add(dialog);
        push(userId, "dialog", "dialogs", list);
    }

    /** Closes every socket of the user (logout, cancelled account). */
    void drop(int userId) {
        List<WebSocket> targets;
        synchronized (lock) {
            Set<WebSocket> set = sockets.remove(userId);
            pending.remove(userId);
            targets = set == null ? new ArrayList<>() : new ArrayList<>(set);
        }
        for (WebSocket socket : targets) socket.close(1000, "logout");
    }

    void closeAll() {
        List<WebSocket> targets = new ArrayList<>();
        synchronized (lock) {
            for (Set<WebSocket> set : sockets.values()) targets.addAll(set);
            sockets.clear();
        }
        for (WebSocket socket : targets) socket.close(1001, "server stopping");
    }
}
