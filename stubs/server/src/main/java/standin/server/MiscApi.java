// Stand-in for the app's server: uploads and files, feedback, channel info, version check and the /m/ web pages.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Uploads: /upload/prepare hands out an object key in bucket "meet"; the app's OSS stand-in stores
 * the file at {meet.oss.dir or java.io.tmpdir/meet-oss}/meet/KEY, and this server serves it back
 * at /files/KEY. Pictures the server itself names (avatars of the seed users, gift, banner and
 * game images) are drawn as plain coloured squares.
 */
final class MiscApi extends Api {

    static final String BUCKET = "meet";
    /** The newest version of the app this server knows. */
    private static final int LATEST_VERSION_CODE = 1;
    private static final String LATEST_VERSION_NAME = "1.0";

    MiscApi(StandInServer server) {
        super(server);
    }

    @Override
    void register() {
        on("/upload/prepare", OPEN, r -> {
            String name = r.need("filename").replaceAll("[^A-Za-z0-9._-]", "_");
            if (name.length() > 60) name = name.substring(name.length() - 60);
            String key = "uploads/" + (r.me == null ? "guest" : String.valueOf(r.me.id)) + "/" + s.token(6) + "-" + name;
            s.uploads.add(o("key", key, "user_id", r.me == null ? 0 : r.me.id, "size", r.str("size"), "at", Store.now()));
            return ok("endpoint", s.baseUrl, "bucket", BUCKET, "access_key_id", "STS." + s.token(8),
                    "access_key_secret", s.token(16), "security_token", s.token(24), "upload_filename", key);
        });
        on("/api/advises/create", OPEN, r -> {
            String content = r.need("content");
            if (content.length() > 1000) throw fail("内容不能超过1000字");
            record(r, "advise");
            return ok("error_reason", "感谢你的反馈");
        });
        on("/api/product_channels/about", OPEN, r -> ok("service_mobile", "400-000-0000",
                "products", PayApi.productList("diamond"), "payment_channels", new JSONArray()));
        on("/api/product_channels/notice", OPEN, r -> {
            int users = s.people().size();
            return ok("content", "欢迎来到这里，已有" + users + "位用户在等你");
        });
        on("/api/product_channels/share_info", LOGIN, r -> {
            JSONArray list = new JSONArray();
            list.add(o("title", r.me.nickname() + " 邀请你一起来聊天", "description", "注册即送" + Store.NEW_USER_DIAMONDS + "钻石",
                    "url", s.baseUrl + "/m/share?user_id=" + r.me.id, "image_url", s.url(r.me.p.getString("avatar"))));
            return ok("share_infos", list);
        });
        on("/api/soft_versions/upgrade", OPEN, r -> {
            boolean newer = r.num("version_code", 0) < LATEST_VERSION_CODE;
            return ok("version_code", LATEST_VERSION_CODE, "version_name", LATEST_VERSION_NAME,
                    "file_url", newer ? s.baseUrl + "/files/app/latest.apk" : "", "force_update", false,
                    "description", newer ? "发现新版本" : "已是最新版本");
        });
    }

    // ---------------------------------------------------------------- files

    static File storeRoot() {
        String dir = System.getProperty("meet.oss.dir");
        return dir == null || dir.isEmpty() ? new File(System.getProperty("java.io.tmpdir"), "meet-oss") : new File(dir);
    }

    MockResponse file(String key) {
        if (key.isEmpty() || key.contains("..") || key.contains("\\")) return notFound();
        byte[] data;
        synchronized (s) {
            data = s.blobs.get(key);
        }
        if (data == null) {
            File f = new File(new File(storeRoot(), BUCKET), key);
            if (f.isFile()) {
                try {
                    data = Files.readAllBytes(f.toPath());
                } catch (IOException e) {
                    return notFound();
                }
            }
        }
        if (data == null && key.endsWith(".png") && key.matches("(avatar|gift|banner|preview|game)/[A-Za-z0-9_]+\\.png")) {
            data = png(key.hashCode());
        }
        if (data == null) return notFound();
        return new MockResponse().setHeader("Content-Type", contentType(key)).setBody(new Buffer().write(data));
    }

    private static MockResponse notFound() {
        return new MockResponse().setResponseCode(404).setBody("not found");
    }

    private static String contentType(String key) {
        String k = key.toLowerCase();
        if (k.endsWith(".png")) return "image/png";
        if (k.endsWith(".jpg") || k.endsWith(".jpeg")) return "image/jpeg";
        if (k.endsWith(".gif")) return "image/gif";
        if (k.endsWith(".mp4")) return "video/mp4";
        if (k.endsWith(".mp3")) return "audio/mpeg";
        if (k.endsWith(".amr")) return "audio/amr";
        return "application/octet-stream";
    }

    /** A 64x64 PNG of one colour. */
    static byte[] png(int seed) {
        int size = 64;
        byte r = (byte) (120 + (seed & 0x7f)), g = (byte) (120 + ((seed >> 7) & 0x7f)), b = (byte) (120 + ((seed >> 14) & 0x7f));
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0; y < size; y++) {
            int row = y * (1 + size * 3);
            for (int x = 0; x < size; x++) {
                raw[row + 1 + x * 3] = r;
                raw[row + 2 + x * 3] = g;
                raw[row + 3 + x * 3] = b;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'}, 0, 8);
        byte[] header = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", header);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        writeInt(out, data.length);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }

    // ---------------------------------------------------------------- /m/ pages

    /** The server's web pages (opened in the app's web view); called under the store lock. */
    MockResponse page(Req r) {
        String path = r.path;
        String title;
        StringBuilder body = new StringBuilder();
        if (path.matches("/m/products/(vip|diamond|chat_coin|CHAT_COIN)/?")) {
            String kind = path.substring("/m/products/".length()).replace("/", "").toLowerCase();
            title = "vip".equals(kind) ? "会员中心" : "diamond".equals(kind) ? "钻石充值" : "聊天币";
            if (r.me != null) body.append("<p>余额：").append(r.me.diamonds).append(" 钻石</p>");
            body.append("<ul>");
            for (Object p : PayApi.productList(kind)) {
                JSONObject o = (JSONObject) p;
                body.append("<li>").append(esc(o.getString("name"))).append(" — ￥").append(o.getString("amount")).append("</li>");
            }
            body.append("</ul><p>暂不支持在线支付，订单不会被支付。</p>");
        } else if (path.startsWith("/m/orders/")) {
            Store.Order order = s.orders.get(path.substring("/m/orders/".length()));
            if (order == null) return htmlResponse(404, "订单不存在", "<p>订单不存在</p>");
            title = "订单 " + order.sn;
            body.append("<p>").append(esc(order.product.getString("name"))).append(" ￥").append(order.product.getString("amount"))
                    .append("</p><p>状态：").append(order.status).append("（未支付）</p>");
        } else if (path.startsWith("/m/product_channels/agree")) {
            title = "用户协议";
            body.append("<p>使用本应用即表示你同意遵守平台规则，文明交流，不发布违法内容。</p>");
        } else if (path.startsWith("/m/product_channels/privacy")) {
            title = "隐私政策";
            body.append("<p>我们只保存你提供的资料，用于向其他用户展示你的主页和提供聊天服务。</p>");
        } else if (path.startsWith("/m/product_channels/assistant_messages")) {
            title = "快捷消息";
            if (r.me != null) {
                body.append("<ol>");
                for (JSONObject m : r.me.assistantMessages) body.append("<li>").append(esc(m.getString("content"))).append("</li>");
                body.append("</ol>");
            }
        } else if (path.startsWith("/m/users/cancellation")) {
            title = "注销账号";
            body.append("<p>注销后账号资料、聊天记录将无法找回。</p><p><a href=\"app://users/cancellation\">申请注销</a></p>");
        } else if (path.startsWith("/m/users/complain")) {
            title = "投诉";
            body.append("<p>请在用户主页选择“举报”提交投诉内容。</p>");
        } else if (path.startsWith("/m/users/level")) {
            title = "我的等级";
            if (r.me != null) body.append("<p>等级 ").append(1 + (r.me.charm + r.me.fortune) / 1000)
                    .append("，魅力 ").append(r.me.charm).append("，财富 ").append(r.me.fortune).append("</p>");
        } else if (path.startsWith("/m/intimacy/guide")) {
            title = "亲密度规则";
            body.append("<p>互送礼物增加亲密度，每赠送1钻石增加1点，每100点升一级。</p>");
        } else if (path.startsWith("/m/products/tel_billd")) {
            title = "消费记录";
            if (r.me != null) {
                body.append("<ul>");
                for (Store.GiftLog g : s.giftLogs) {
                    if (g.from == r.me.id) body.append("<li>送出礼物 -").append(g.total).append(" 钻石</li>");
                }
                body.append("</ul>");
            }
        } else if (path.startsWith("/m/share")) {
            title = "邀请";
            body.append("<p>注册即送").append(Store.NEW_USER_DIAMONDS).append("钻石</p>");
        } else {
            return htmlResponse(404, "页面不存在", "<p>页面不存在</p>");
        }
        return htmlResponse(200, title, body.toString());
    }

    private static MockResponse htmlResponse(int code, String title, String body) {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h3>"
                + esc(title) + "</h3>" + body + "</body></html>";
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "text/html; charset=utf-8").setBody(html);
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
