// Stand-in for the app's server: starts an in-memory HTTP + WebSocket server that answers the app's API paths.
package standin.server;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Listens on 127.0.0.1 at the port of the system property {@value #PORT_PROPERTY} (0 or unset =
 * any free port). The app is pointed at it with the system property "meet.server" set to
 * {@link #getBaseUrl()}. Requests are answered from what the server holds in memory; the session
 * id comes as the query parameter "sid". WebSocket connections are accepted at /ws/TOKEN (the
 * address /api/ws/create hands out).
 * <p>
 * Run on its own: {@code cd stubs/server && mvn -q compile exec:java} (main listens on port 8080,
 * the app's default address, unless {@value #PORT_PROPERTY} is set). In tests: {@code new
 * StandInServer()}, {@code start()}, point "meet.server" at {@code getBaseUrl()},
 * {@code getSmsCode(phone)} to log in, {@code shutdown()}.
 */
public class StandInServer {

    public static final String PORT_PROPERTY = "meet.server.port";
    /** Seconds an unanswered call rings before it times out. */
    public static final String CALL_TIMEOUT_PROPERTY = "meet.server.callTimeout";
    /** "true": the client config answers is_auth_version (the review build's screens); off by default. */
    public static final String AUTH_VERSION_PROPERTY = "meet.server.authVersion";
    /**
     * Kept so that its handler stays set: MockWebServer logs every request at INFO, on the request's
     * connection thread, once its answer is written; that record runs the request's afterAnswer tasks.
     */
    private static final Logger MWS_LOG = Logger.getLogger(MockWebServer.class.getName());
    /** The tasks of the request being answered on this connection thread (see afterAnswer). */
    private static final ThreadLocal<List<Runnable>> AFTER_ANSWER = ThreadLocal.withInitial(ArrayList::new);

    final Store store = new Store();
    final WsHub hub = new WsHub();
    final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-timer");
        t.setDaemon(true);
        return t;
    });

    private final Map<String, Object[]> routes = new LinkedHashMap<>();
    private final int port;
    private MockWebServer web;
    private final MiscApi misc;

    public StandInServer() {
        this(Integer.getInteger(PORT_PROPERTY, 0));
    }

    public StandInServer(int port) {
        this.port = port;
        new AccountApi(this).register();
        new UserApi(this).register();
        new ListApi(this).register();
        new ChatApi(this).register();
        new CallApi(this).register();
        new FeedApi(this).register();
        new PayApi(this).register();
        misc = new MiscApi(this);
        misc.register();
    }

    void route(String path, boolean login, Api.Handler handler) {
        if (routes.put(path, new Object[]{login, handler}) != null) {
            throw new IllegalStateException("path registered twice: " + path);
        }
    }

    /** The API paths answered (for the report and tests). */
    public List<String> paths() {
        List<String> list = new ArrayList<>(routes.keySet());
        Collections.sort(list);
        return list;
    }

    public synchronized void start() throws IOException {
        if (web != null) return;
        if (MWS_LOG.getHandlers().length == 0) {
            MWS_LOG.setLevel(Level.INFO);
            MWS_LOG.setUseParentHandlers(false);
            MWS_LOG.addHandler(new Handler() {
                @Override
                public void publish(LogRecord record) {
                    List<Runnable> tasks = new ArrayList<>(AFTER_ANSWER.get());
                    AFTER_ANSWER.get().clear();
                    for (Runnable task : tasks) task.run();
                    if (record.getLevel().intValue() >= Level.WARNING.intValue()) log(record.getMessage());
                }

                @Override
                public void flush() {
                }

                @Override
                public void close() {
                }
            });
        }
        web = new MockWebServer();
        web.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return StandInServer.this.dispatch(request);
            }
        });
        web.start(InetAddress.getByName("127.0.0.1"), port);
        synchronized (store) {
            store.baseUrl = "http://127.0.0.1:" + web.getPort();
            store.seed();
        }
        log("listening at " + getBaseUrl());
    }

    public String getBaseUrl() {
        synchronized (store) {
            return store.baseUrl;
        }
    }

    public int getPort() {
        return web == null ? -1 : web.getPort();
    }

    public synchronized void shutdown() {
        timer.shutdownNow();
        hub.closeAll();
        if (web != null) {
            try {
                web.shutdown();
            } catch (IOException e) {
                log("shutdown: " + e.getMessage());
            }
            web = null;
        }
    }

    /** The SMS code last sent to the phone number (no SMS leaves this server), or null. */
    public String getSmsCode(String phone) {
        synchronized (store) {
            String[] code = store.sms.get(phone);
            return code == null ? null : code[0];
        }
    }

    /** The id of the account of the phone number, or 0. */
    public int getUserId(String phone) {
        synchronized (store) {
            Store.User u = store.userByMobile(phone);
            return u == null ? 0 : u.id;
        }
    }

    /** The diamonds of the account, or -1 when there is none. */
    public long getDiamonds(int userId) {
        synchronized (store) {
            Store.User u = store.user(userId);
            return u == null ? -1 : u.diamonds;
        }
    }

    static void log(String line) {
        System.out.println("[stand-in server] " + line);
    }

    // ---------------------------------------------------------------- dispatch

    private MockResponse dispatch(RecordedRequest request) {
        Req r;
        try {
            r = new Req(request);
        } catch (RuntimeException e) {
            return new MockResponse().setResponseCode(400).setBody("bad request");
        }
        String path = r.path;
        if (path.startsWith("/ws/")) {
            String token = path.substring(4);
            int userId;
            synchronized (store) {
                Integer id = store.wsTokens.get(token);
                userId = id == null || store.user(id) == null ? 0 : id;
            }
            return new MockResponse().withWebSocketUpgrade(hub.listener(userId));
        }
        if (path.startsWith("/files/")) return misc.file(path.substring(7));
        if (path.startsWith("/m/")) {
            synchronized (store) {
                r.me = store.sessionUser(r.sid);
                return misc.page(r);
            }
        }
        Object[] route = routes.get(path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path);
        if (route == null) {
            return new MockResponse().setResponseCode(404)
                    .setHeader("Content-Type", "application/json; charset=utf-8")
                    .setBody(Api.o("error_code", -404, "error_reason", "no such path: " + path).toJSONString());
        }
        JSONObject answer;
        synchronized (store) {
            r.me = store.sessionUser(r.sid);
            try {
                if ((Boolean) route[0]) r.user();
                Object result = ((Api.Handler) route[1]).handle(r);
                answer = result instanceof JSONObject ? (JSONObject) result : Api.ok();
                if (!answer.containsKey("error_code")) answer.put("error_code", 0);
            } catch (Req.ApiError e) {
                answer = Api.o("error_code", e.code, "error_reason", e.getMessage());
                if (e.url != null) answer.put("error_url", e.url);
                if (e.code == -100) answer.put("sid", store.newSession(0));
            } catch (RuntimeException e) {
                log("error on " + path + ": " + e);
                answer = Api.o("error_code", -1, "error_reason", "服务器错误: " + e.getMessage());
            }
            answer.put("now_at", Store.now());
        }
        return new MockResponse()
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(answer.toJSONString());
    }

    /** Runs task once the answer of the request being handled (on this thread) has been written. */
    void afterAnswer(Runnable task) {
        AFTER_ANSWER.get().add(task);
    }

    /** Runs task under the store lock after the delay (e.g. a call timing out). */
    void later(long seconds, Runnable task) {
        timer.schedule(() -> {
            synchronized (store) {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    log("timer task failed: " + e);
                }
            }
        }, seconds, TimeUnit.SECONDS);
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.getInteger(PORT_PROPERTY, 8080);
        StandInServer server = new StandInServer(port);
        server.start();
        System.out.println(server.getBaseUrl());
        Runtime.getRuntime().addShutdownHook(new Thread(server::shutdown));
        Thread.currentThread().join();
    }
}
