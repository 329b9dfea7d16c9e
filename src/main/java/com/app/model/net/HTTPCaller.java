/*
 * Sends requests through one shared OkHttpClient and turns JSON answers into objects with
 * fastjson. Urls first pass through buildUrl, which adds the session id and common fields when the
 * url manager accepts the url. Async calls then go through execute with a DataHandler, which
 * parses the body, caches GET results in HttpCacheModel and passes them to deliver, which picks
 * the callback thread. A GET checks that cache first and answers without the network on a hit.
 * autoCancelCalls keeps the newest call per full url so add can cancel the older one; blocking
 * calls use executeSync instead.
 */
package com.app.model.net;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.app.model.RuntimeData;
import com.app.util.MLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's HTTP client. Every request answers with JSON, which is parsed with fastjson into the
 * class the caller asks for and handed to its {@link RequestDataCallback} (on the main thread
 * unless the callback asks for its own thread). A failed request hands back null.
 * The session id and the common fields (see {@link #updateCommonField}) are added to the query of
 * every request to our own server.
 */
public class HTTPCaller {

    /**
     * Content type of every byte-array file part that buildBody puts into a multipart body.
     */
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * Built once in the private constructor, so its timeouts, DNS and event listener apply to
     * every call made here, including downloads and calls that reach execute from elsewhere.
     */
    private final OkHttpClient client;
    /**
     * Bound to the main looper; deliver and DataHandler.onRetry post callbacks through it unless
     * the callback asks to stay on the worker thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Latest call per url for requests that cancel their predecessor. */
    private final Map<String, Call> autoCancelCalls = new HashMap<>();
    /**
     * Insertion-ordered, so buildUrl appends fields in the order they were first set; replacing a
     * key's value keeps its place. Access is guarded by locking on the map itself.
     */
    private final Map<String, String> commonFields = new LinkedHashMap<>();

    private HTTPCaller() {
        // Connect times out after 15 s and read/write after 30 s; FACTORY gives each call its own
        // HttpEventListener.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .dns(OkHttpDns.getInstance(RuntimeData.getInstance().getContext()))
                .eventListenerFactory(HttpEventListener.FACTORY)
                .build();
    }

    public static HTTPCaller Instance() {
        // The holder class is initialised only on the first call here, so the client is built
        // lazily and exactly once under the JVM's class-init lock.
        return InstanceHolder.instance;
    }

    public OkHttpClient getClient() {
        // Calls made directly on this client skip buildUrl, the GET cache and auto-cancel, but
        // still get the DNS and event listener.
        return client;
    }

    // ---------------------------------------------------------------- common fields

    /**
     * Sets a field sent with every later api request; an empty or null value removes it.
     */
    public void updateCommonField(String key, String value) {
        synchronized (commonFields) {
            // Null and empty both mean remove, so a field can never be sent with an empty value.
            if (value == null || value.isEmpty()) {
                commonFields.remove(key);
            } else {
                commonFields.put(key, value);
            }
        }
    }

    /**
     * For requests to our own server, adds the session id and the common fields to the query.
     * Other urls (e.g. third-party pages) are left as they are.
     */
    private String buildUrl(String url) {
        // A null url is returned as is, with nothing appended.
        if (url == null) return null;
        RuntimeData runtimeData = RuntimeData.getInstance();
        // Without a url manager, or for a url it rejects, nothing is appended.
        if (runtimeData.urlManager == null || !runtimeData.urlManager.isOurUrl(url)) return url;
        StringBuilder sb = new StringBuilder(url);
        String sid = runtimeData.getSid();
        // The sid is skipped when the url already carries it as a query parameter. Example: url
        // "/x?a=1" and sid "a b" give "/x?a=1&sid=a+b".
        if (sid != null && !sid.isEmpty() && !url.contains("?sid=") && !url.contains("&sid=")) {
            sb.append(url.indexOf('?') >= 0 ? '&' : '?').append("sid=").append(encode(sid));
        }
        synchronized (commonFields) {
            for (Map.Entry<String, String> entry : commonFields.entrySet()) {
                // The separator is chosen from the builder, not the input url, so a '?' just added
                // for the sid is seen: "/u" with sid s and field v=2 gives "/u?sid=s&v=2". Only
                // the value is encoded; the key goes in as given.
                sb.append(sb.indexOf("?") >= 0 ? '&' : '?');
                sb.append(entry.getKey()).append('=').append(encode(entry.getValue()));
            }
        }
        return sb.toString();
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the fallback to the raw
            // value is not expected to run.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    // ---------------------------------------------------------------- GET

    public <T> void get(Class<T> clazz, String url, RequestDataCallback<T> callback) {
        get(clazz, url, callback, true);
    }

    /**
     * @param autoCancel true: a newer request to the same url cancels this one
     */
    public <T> void get(Class<T> clazz, String url, RequestDataCallback<T> callback, boolean autoCancel) {
        String fullUrl = buildUrl(url);
        // The cache key is the full url with sid and common fields, so a changed sid or field
        // misses the earlier entry.
        byte[] cached = HttpCacheModel.getInstance().hit(fullUrl);
        if (cached != null) {
            T data = parse(clazz, cached);
            // An entry that no longer parses falls through to a network request instead of
            // answering with null.
            if (data != null) {
                // A cache hit is reported as status 200 and runs on the calling thread if the
                // callback asks for its own thread.
                deliver(callback, 200, data, cached);
                return;
            }
        }
        Request.Builder builder = new Request.Builder().url(fullUrl).get();
        // Only GET passes cacheable = true, so only GET answers are written to the cache.
        execute(builder, null, new DataHandler<T>(clazz, callback, autoCancel, fullUrl, true));
    }

    /**
     * Blocking GET; must not run on the main thread. Returns null on any failure.
     */
    public <T> T getSync(Class<T> clazz, String url) {
        String fullUrl = buildUrl(url);
        // The blocking GET neither reads nor writes the cache and is never auto-cancelled.
        return executeSync(clazz, new Request.Builder().url(fullUrl).get().build());
    }

    // ---------------------------------------------------------------- POST

    public <T> void post(Class<T> clazz, String url, List<NameValuePair> params, RequestDataCallback<T> callback) {
        // Unlike GET, a POST does not cancel an earlier POST to the same url unless asked to.
        post(clazz, url, params, callback, false);
    }

    public <T> void post(Class<T> clazz, String url, List<NameValuePair> params, RequestDataCallback<T> callback, boolean autoCancel) {
        String fullUrl = buildUrl(url);
        Request.Builder builder = new Request.Builder().url(fullUrl).post(buildBody(params, false));
        execute(builder, null, new DataHandler<T>(clazz, callback, autoCancel, fullUrl, false));
    }

    /**
     * POST as multipart/form-data; byte-array pairs go as file parts.
     */
    public <T> void postFile(Class<T> clazz, String url, List<NameValuePair> params, RequestDataCallback<T> callback) {
        String fullUrl = buildUrl(url);
        Request.Builder builder = new Request.Builder().url(fullUrl).post(buildBody(params, true));
        // Always multipart and never auto-cancelled, even when no pair holds bytes.
        execute(builder, null, new DataHandler<T>(clazz, callback, false, fullUrl, false));
    }

    /**
     * Blocking POST; must not run on the main thread. Returns null on any failure.
     */
    public <T> T postSync(Class<T> clazz, String url, List<NameValuePair> params) {
        String fullUrl = buildUrl(url);
        return executeSync(clazz, new Request.Builder().url(fullUrl).post(buildBody(params, false)).build());
    }

    private RequestBody buildBody(List<NameValuePair> params, boolean multipart) {
        // A plain POST switches to multipart as soon as one pair carries bytes, since a form body
        // cannot hold them.
        if (!multipart && params != null) {
            for (NameValuePair pair : params) {
                if (pair != null && pair.isFile()) {
                    multipart = true;
                    break;
                }
            }
        }
        if (multipart) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            boolean empty = true;
            if (params != null) {
                for (NameValuePair pair : params) {
                    // Null pairs and pairs without a name are dropped; a null text value is sent
                    // as "".
                    if (pair == null || pair.getName() == null) continue;
                    if (pair.isFile()) {
                        // The pair's name doubles as the part's filename.
                        builder.addFormDataPart(pair.getName(), pair.getName(),
                                RequestBody.create(OCTET_STREAM, pair.getData()));
                    } else {
                        builder.addFormDataPart(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
                    }
                    empty = false;
                }
            }
            // A multipart body needs at least one part.
            if (!empty) return builder.build();
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair pair : params) {
                // File pairs are skipped here; they only reach this loop when the multipart body
                // ended up empty.
                if (pair == null || pair.getName() == null || pair.isFile()) continue;
                form.add(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
            }
        }
        return form.build();
    }

    // ---------------------------------------------------------------- download

    public void downloadFile(String url, DownloadFileHandler handler) {
        // The url is used as given: no sid or common fields, no cache and no auto-cancel
        // registration beyond what the handler does.
        Request.Builder builder = new Request.Builder().url(url).get();
        execute(builder, handler.getRequestHeaders(), handler);
    }

    // ---------------------------------------------------------------- execution

    /**
     * Sends a request built elsewhere (also used by HttpResponseHandler for retries).
     */
    public void execute(Request.Builder builder, Header[] headers, HttpResponseHandler handler) {
        if (headers != null) {
            for (Header header : headers) {
                // header() replaces any earlier value of the same name rather than adding a second
                // one.
                builder.header(header.getName(), header.getValue());
            }
        }
        handler.setRequestCache(headers);
        Call call;
        try {
            call = client.newCall(builder.build());
        } catch (RuntimeException e) {
            // A malformed url never reaches the network.
            MLog.e("http", "bad request: " + e.getMessage());
            // Reported synchronously on the calling thread; String.valueOf turns a null message
            // into "null" rather than failing.
            handler.onFailure(HttpResponseHandler.STATUS_NORMAL_ERROR, String.valueOf(e.getMessage()).getBytes());
            return;
        }
        // Both run before enqueue, so the handler and its callback hold the call before any
        // response can arrive.
        handler.setCall(call);
        handler.addAutoCancelMap(call);
        call.enqueue(handler);
    }

    private <T> T executeSync(Class<T> clazz, Request request) {
        Response response = null;
        try {
            response = client.newCall(request).execute();
            ResponseBody body = response.body();
            // A non-2xx status or missing body is logged with whatever body there is, and the
            // caller just gets null.
            if (!response.isSuccessful() || body == null) {
                addError(request.url().toString(), response.code(), body == null ? null : body.bytes());
                return null;
            }
            return parse(clazz, body.bytes());
        } catch (Exception e) {
            addError(request.url().toString(), HttpResponseHandler.STATUS_NORMAL_ERROR,
                    String.valueOf(e.getMessage()).getBytes());
            return null;
        } finally {
            // Closing in finally releases the connection on every path, including the early
            // returns.
            if (response != null) response.close();
        }
    }

    private static <T> T parse(Class<T> clazz, byte[] body) {
        // An empty body yields null without calling the parser.
        if (body == null || body.length == 0) return null;
        try {
            return JSON.parseObject(new String(body, StandardCharsets.UTF_8), clazz);
        } catch (Exception e) {
            MLog.e("http", "parse " + clazz.getSimpleName() + " failed: " + e.getMessage());
            return null;
        }
    }

    private <T> void deliver(final RequestDataCallback<T> callback, final int status, final T data, final byte[] body) {
        // Without a callback the result is dropped.
        if (callback == null) return;
        if (callback.isBackOnSubThread()) {
            // Runs on whichever thread delivered: the OkHttp worker for network answers, or the
            // caller's own thread for a cache hit.
            callback.dataCallback(status, data, body);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.dataCallback(status, data, body);
                }
            });
        }
    }

    // ---------------------------------------------------------------- auto cancel & errors

    /**
     * Remembers the call for its url and cancels the earlier call to the same url, if still running.
     */
    public void add(String url, Call call) {
        if (url == null || call == null) return;
        Call previous;
        synchronized (autoCancelCalls) {
            // put returns the call it replaced, so the swap and the lookup of the old call are one
            // atomic step.
            previous = autoCancelCalls.put(url, call);
        }
        // Cancelling happens outside the lock, and a call registered twice or already cancelled is
        // left alone.
        if (previous != null && previous != call && !previous.isCanceled()) {
            previous.cancel();
        }
    }

    public void removeRequest(String url) {
        if (url == null) return;
        synchronized (autoCancelCalls) {
            // Removes whatever call is stored for the url, whether or not it is the one that just
            // finished.
            autoCancelCalls.remove(url);
        }
    }

    public void addError(String url, int statusCode, byte[] errorResponse) {
        String error = errorResponse == null ? "" : new String(errorResponse, StandardCharsets.UTF_8);
        // The logged body is cut to its first 200 characters.
        if (error.length() > 200) error = error.substring(0, 200);
        MLog.e("http", "error " + statusCode + " " + url + " " + error);
    }

    /**
     * Parses a JSON answer into the requested class and passes it (or null on failure) to the
     * caller's callback.
     */
    private class DataHandler<T> extends HttpResponseHandler {
        private final Class<T> clazz;
        private final RequestDataCallback<T> callback;
        /**
         * True only for GETs; decides whether a parsed answer is stored in HttpCacheModel.
         */
        private final boolean cacheable;

        DataHandler(Class<T> clazz, RequestDataCallback<T> callback, boolean autoCancel, String url, boolean cacheable) {
            super(false, autoCancel, url);
            this.clazz = clazz;
            this.callback = callback;
            this.cacheable = cacheable;
            // A negative count from the callback keeps the handler's default number of tries.
            if (callback != null && callback.getRequestTryTimes() >= 0) {
                setMaxTryTimes(callback.getRequestTryTimes());
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // A body that does not parse is still delivered, with its status code and a null
            // object.
            T data = parse(clazz, responseBody);
            if (cacheable && data != null) {
                // Stored under the handler's url, which is the full url the GET used as its cache
                // key.
                HttpCacheModel.getInstance().cache(url, data, new String(responseBody, StandardCharsets.UTF_8));
            }
            deliver(callback, statusCode, data, responseBody);
        }

        @Override
        public void onFailure(int statusCode, byte[] errorResponse) {
            super.onFailure(statusCode, errorResponse);
            // Cancelled calls, such as those replaced through add, reach the callback with
            // nothing.
            if (statusCode == STATUS_CANCELED) return;
            deliver(callback, statusCode, null, errorResponse);
        }

        @Override
        public void onRetry(final boolean proxy, final String host) {
            // Callbacks that stay on the worker thread never hear about retries.
            if (callback == null || callback.isBackOnSubThread()) return;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onRetry(proxy, host);
                }
            });
        }

        @Override
        public void setCall(Call call) {
            // Forwards the call to the callback; the base class's setCall is not invoked.
            if (callback != null) callback.setCall(call);
        }
    }

    private static class InstanceHolder {
        private static final HTTPCaller instance = new HTTPCaller();
    }
}
