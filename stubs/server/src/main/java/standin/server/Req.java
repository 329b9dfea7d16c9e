// Stand-in for the app's server: one parsed API request (query, form or multipart parameters, session).
package standin.server;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The parameters of a request, merged from the query and the body (a url-encoded form, or
 * multipart/form-data whose file parts are kept as bytes), and the account of its session.
 */
final class Req {

    /** An answer with a non-zero error_code, thrown by a handler. */
    static final class ApiError extends RuntimeException {
        final int code;
        final String url;

        ApiError(int code, String reason) {
            this(code, reason, null);
        }

        ApiError(int code, String reason, String url) {
            super(reason);
            this.code = code;
            this.url = url;
        }
    }

    final String method;
    final String path;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new HashMap<>();
    /** The session id sent, or null. */
    final String sid;
    /** The signed-in account of the session, or null. */
    Store.User me;

    Req(RecordedRequest request) {
        method = request.getMethod();
        HttpUrl url = request.getRequestUrl();
        path = url == null ? "/" : url.encodedPath();
        if (url != null) {
            for (String name : url.queryParameterNames()) {
                String value = url.queryParameter(name);
                params.put(name, value == null ? "" : value);
            }
        }
        String type = request.getHeader("Content-Type");
        byte[] body = request.getBody().clone().readByteArray();
        if (body.length > 0 && type != null) {
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/")) {
                int b = type.indexOf("boundary=");
                if (b >= 0) {
                    String boundary = type.substring(b + 9).replace("\"", "");
                    int semi = boundary.indexOf(';');
                    if (semi >= 0) boundary = boundary.substring(0, semi);
                    parseMultipart(body, boundary.trim());
                }
            }
        }
        sid = params.get("sid");
    }

    private void parseForm(String body) {
        HttpUrl parsed = HttpUrl.parse("http://x/?" + body);
        if (parsed == null) return;
        for (String name : parsed.queryParameterNames()) {
            String value = parsed.queryParameter(name);
            params.put(name, value == null ? "" : value);
        }
    }

    private void parseMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int next = indexOf(body, delimiter, headerEnd + 4);
            if (next < 0) break;
            int end = next - 2; // CRLF before the next delimiter
            byte[] content = new byte[Math.max(0, end - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerValue(headers, "name");
            if (name != null) {
                if (headerValue(headers, "filename") != null) {
                    files.put(name, content);
                } else {
                    params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int i = headers.indexOf(marker);
        if (i < 0) i = headers.indexOf(";" + key + "=\"");
        if (i < 0) return null;
        int from = i + marker.length();
        int to = headers.indexOf('"', from);
        return to < 0 ? null : headers.substring(from, to);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- access ----

    /** The value of name, or "" when it was not sent (the literal "null" counts as not sent). */
    String str(String name) {
        String v = params.get(name);
        return v == null || "null".equals(v) ? "" : v.trim();
    }

    boolean has(String name) {
        return !str(name).isEmpty();
    }

    int num(String name, int def) {
        try {
            return Integer.parseInt(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    long lng(String name, long def) {
        try {
            return Long.parseLong(str(name));
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** A required value; missing gives error -1 naming the parameter. */
    String need(String name) {
        String v = str(name);
        if (v.isEmpty()) throw new ApiError(-1, "缺少参数 " + name);
        return v;
    }

    /** A required whole number; missing or not a number gives error -1. */
    int needNum(String name) {
        String v = need(name);
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new ApiError(-1, "参数 " + name + " 不正确");
        }
    }

    /** The signed-in account; a request without one is answered with error -100. */
    Store.User user() {
        if (me == null) throw new ApiError(-100, "请先登录");
        return me;
    }

    int page() {
        return Math.max(1, num("page", 1));
    }

    int perPage(int def) {
        int n = num("per_page", def);
        return n <= 0 ? def : Math.min(n, 1000);
    }
}
