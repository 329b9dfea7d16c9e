// Stand-in for the app's server: accounts, SMS codes, login/logout, sessions, client config and the WebSocket address.
package standin.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class AccountApi extends Api {

    AccountApi(StandInServer server) {
        super(server);
    }

    @Override
    void register() {
        on("/api/devices/active", OPEN, this::activate);
        on("/api/users/send_auth_code", OPEN, this::sendCode);
        on("/api/users/login", OPEN, this::login);
        on("/api/users/register", OPEN, this::registerUser);
        on("/api/users/reset_password", OPEN, this::resetPassword);
        on("/api/users/bind_mobile", LOGIN, this::bindMobile);
        on("/api/users/third_auth", OPEN, this::thirdAuth);
        on("/api/users/one_click_login", OPEN, this::oneClick);
        on("/api/users/contact_auth", OPEN, this::contactAuth);
        on("/api/users/logout", LOGIN, this::logout);
        on("/api/users/cancellation", LOGIN, this::cancel);
        on("/api/users/push_token", LOGIN, r -> {
            r.me.pushToken = r.str("push_token");
            return ok();
        });
        on("/api/users/client_status", OPEN, r -> {
            if (r.me != null) r.me.clientStatus = r.num("client_status", r.me.clientStatus);
            return ok();
        });
        on("/api/users/online", OPEN, r -> {
            if (r.me != null) r.me.clientStatus = r.num("online_status", 1);
            return ok();
        });
        on("/api/ws/create", LOGIN, this::wsAddress);
        on("/api/icomets", LOGIN, this::wsAddress);
        on("/api/users/auth_version", OPEN, this::authVersion);
        on("/api/client/config", OPEN, r -> {
            record(r, "client_config");
            JSONObject o = authVersion(r);
            o.put("plugins", new JSONArray());
            return o;
        });
    }

    /** A device session (no account yet): the sid the app keeps until it logs in. */
    private Object activate(Req r) {
        record(r, "device_active");
        String sid = r.me != null ? r.sid : s.newSession(0);
        return ok("sid", sid);
    }

    private static String checkMobile(Req r) {
        String mobile = r.need("mobile");
        if (!mobile.matches("\\+?[0-9]{5,15}")) throw fail("手机号格式不正确");
        return mobile;
    }

    private Object sendCode(Req r) {
        String mobile = checkMobile(r);
        String code = String.format("%06d", s.random.nextInt(1000000));
        String token = s.token(8);
        s.sms.put(mobile, new String[]{code, token});
        StandInServer.log("SMS code for " + mobile + " (" + r.str("sms_type") + "): " + code);
        return ok("sms_token", token, "error_reason", "验证码已发送");
    }

    /** Checks the code sent to the mobile (and its sms_token when one is sent); used once. */
    private String checkCode(Req r) {
        String mobile = checkMobile(r);
        String code = r.need("auth_code");
        String[] sent = s.sms.get(mobile);
        if (sent == null) throw fail("请先获取验证码");
        if (!sent[0].equals(code)) throw fail("验证码错误");
        if (r.has("sms_token") && !sent[1].equals(r.str("sms_token"))) throw fail("验证码已失效，请重新获取");
        s.sms.remove(mobile);
        return mobile;
    }

    /** The account's profile with a new session id. */
    private JSONObject signedIn(Store.User u) {
        String sid = s.newSession(u.id);
        JSONObject o = s.user(u, u, hub);
        o.put("error_code", 0);
        o.put("error_reason", "登录成功");
        o.put("sid", sid);
        if (!u.p.getBooleanValue("is_profile_complete")) {
            // a new account completes its profile first
            o.put("next_step", "complete_profile");
            o.put("redirect_url", "app://users/complete_profile");
        }
        return o;
    }

    private Object login(Req r) {
        String mobile = r.str("mobile");
        if (r.has("password") && !r.has("auth_code")) {
            Store.User u = s.userByMobile(checkMobile(r));
            if (u == null || u.password.isEmpty() || !u.password.equals(r.str("password"))) {
                throw fail("手机号或密码错误");
            }
            return signedIn(u);
        }
        checkCode(r);
        Store.User u = s.userByMobile(mobile);
        if (u == null) {
            u = s.newUser();
            u.mobile = mobile;
        }
        return signedIn(u);
    }

    private Object registerUser(Req r) {
        String mobile = checkMobile(r);
        if (s.userByMobile(mobile) != null) throw fail("该手机号已注册");
        checkCode(r);
        Store.User u = s.newUser();
        u.mobile = mobile;
        u.password = r.str("password");
        if (r.has("nickname")) u.p.put("nickname", r.str("nickname"));
        if (r.has("sex")) u.p.put("sex", r.num("sex", 1));
        return signedIn(u);
    }

    private Object resetPassword(Req r) {
        String password = r.need("password");
        if (password.length() < 6) throw fail("密码至少6位");
        Store.User u = s.userByMobile(checkMobile(r));
        if (u == null) throw fail("该手机号未注册");
        checkCode(r);
        u.password = password;
        return ok("error_reason", "密码已重置");
    }

    private Object bindMobile(Req r) {
        String mobile = checkMobile(r);
        Store.User owner = s.userByMobile(mobile);
        if (owner != null && owner != r.me) throw fail("该手机号已绑定其他账号");
        checkCode(r);
        r.me.mobile = mobile;
        JSONObject o = s.user(r.me, r.me, hub);
        o.put("error_code", 0);
        return o;
    }

    private Object thirdAuth(Req r) {
        String name = r.need("third_name");
        String openid = r.has("openid") ? r.str("openid") : r.need("access_token");
        String key = name + ":" + openid;
        Store.User u = s.userByThird(key);
        if (u == null) {
            u = s.newUser();
            u.thirdKey = key;
        }
        return signedIn(u);
    }

    /** Signed in: updates the fields sent and returns the profile; otherwise makes a new account. */
    private Object oneClick(Req r) {
        Store.User u = r.me;
        String sid = r.sid;
        if (u == null) {
            u = s.newUser();
            sid = s.newSession(u.id);
        }
        if (r.has("sex")) u.p.put("sex", r.num("sex", 1));
        for (String f : new String[]{"age", "income", "marriage"}) {
            if (r.has(f)) u.p.put(f, r.str(f));
        }
        if (r.has("is_profile_complete")) u.p.put("is_profile_complete", r.num("is_profile_complete", 0) == 1);
        JSONObject o = s.user(u, u, hub);
        o.put("error_code", 0);
        o.put("sid", sid);
        return o;
    }

    /** Binds a verified mobile or a third-party login to the account (or logs in by it). */
    private Object contactAuth(Req r) {
        if (r.me == null) {
            return r.has("third_name") ? thirdAuth(r) : login(r);
        }
        if (r.has("mobile")) return bindMobile(r);
        String key = r.need("third_name") + ":" + (r.has("openid") ? r.str("openid") : r.need("access_token"));
        Store.User owner = s.userByThird(key);
        if (owner != null && owner != r.me) throw fail("该账号已绑定其他用户");
        r.me.thirdKey = key;
        JSONObject o = s.user(r.me, r.me, hub);
        o.put("error_code", 0);
        return o;
    }

    private Object logout(Req r) {
        s.sessions.remove(r.sid);
        r.me.clientStatus = 0;
        hub.drop(r.me.id);
        return ok("sid", s.newSession(0), "error_reason", "已退出登录");
    }

    private Object cancel(Req r) {
        if (r.has("uid") && r.num("uid", -1) != r.me.id) throw fail("只能注销自己的账号");
        r.me.cancelled = true;
        s.endSessions(r.me.id);
        hub.drop(r.me.id);
        return ok("sid", s.newSession(0), "error_reason", "账号已注销");
    }

    private Object wsAddress(Req r) {
        String token = s.token(12);
        s.wsTokens.put(token, r.me.id);
        String ws = "ws://" + s.baseUrl.substring("http://".length()) + "/ws/" + token;
        return ok("ws_client_url", ws, "icomet_url", ws);
    }

    private JSONObject authVersion(Req r) {
        JSONObject strategy = o("show_vip", true, "show_chat_coin", true, "show_home_search", true,
                "chat_newest_dynamic", true, "authShowFollowNum", true, "authShowVisitorNum", true,
                "sitchat_enter", true, "log_off", true, "showCpData", true, "show_cp_rules", true, "showAuthVideo", true,
                "show_ranking", true, "show_auth_adolescent_model", true);
        JSONArray domains = new JSONArray();
        domains.add(s.baseUrl);
        return ok("is_auth_version", Boolean.getBoolean(StandInServer.AUTH_VERSION_PROPERTY), "is_paid", r.me != null && r.me.vip,
                "strategy", strategy, "third_auths", new JSONArray(), "domains", domains);
    }
}
