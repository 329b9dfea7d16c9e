/*
 * Implements the user-module controller as a single shared object that turns each call into an
 * HTTP request through HTTPCaller, building every endpoint with RuntimeData.getURL plus either a
 * query string or a NameValuePair list. Most methods hand the caller's RequestDataCallback
 * straight to HTTPCaller. Activation, login, profile-update, logout and follow calls instead wrap
 * it in a callback that first updates shared session state in RuntimeData and BaseRuntimeData,
 * posts an EventBus notice or records a statistical event, and then forwards the response. A
 * successful login always runs completeLogin, which stores the session and then reports the push
 * token and client status. List loaders derive the next page number from the previous page object.
 */
package com.app.controller.api;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.app.controller.AppController;
import com.app.controller.UserController;
import com.app.listener.ResultListener;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.HTTPCaller;
import com.app.model.net.NameValuePair;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.AlbumListP;
import com.app.model.protocol.DynamicListP;
import com.app.model.protocol.FishesP;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GuideShowP;
import com.app.model.protocol.MenuListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.UserOptionListP;
import com.app.model.protocol.WaitUserListP;
import com.app.model.protocol.bean.Abilities;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AuthVersion;
import com.app.model.protocol.bean.ChatService;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.CpKick;
import com.app.model.protocol.bean.FeeType;
import com.app.model.protocol.bean.FeedsNew;
import com.app.model.protocol.bean.FeedsPayment;
import com.app.model.protocol.bean.IntimacyInfo;
import com.app.model.protocol.bean.Like;
import com.app.model.protocol.bean.NewstDynamic;
import com.app.model.protocol.bean.SitChatDialog;
import com.app.model.protocol.bean.SmsToken;
import com.app.model.protocol.bean.ThirdLogin;
import com.app.model.protocol.bean.UploadIdCard;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserInfoNotice;
import com.app.presenter.BasePresenter;
import com.app.util.Const;
import com.app.util.MLog;
import com.app.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * <uL> 这个类表达如下意思：
 * <li>提供完整用户系统功能API。
 * <li>提供个人中心，注册等用户模块常用业务逻辑。
 * </uL>
 */
public class UserApiImpl implements UserController {
    /**
     * Protected rather than private, so callers obtain the object through getInstance while
     * subclasses can still be created.
     */
    protected UserApiImpl() {
    }

    /**
     * Lazily created shared instance; it holds no per-request state, so every caller works against
     * the same RuntimeData and BaseRuntimeData singletons.
     */
    private static UserApiImpl instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static UserApiImpl getInstance() {
        if (null == instance) {
            instance = new UserApiImpl();
        }
        return instance;
    }

    @Override
    public boolean isLogin() {
        // Answers from the login flag held in RuntimeData, which completeLogin and requestLogout
        // update.
        return RuntimeData.getInstance().getLoginStatus();
    }

    @Override
    public void requestServerStatus(final RequestDataCallback<GeneralResultP> callback) {
        MLog.i(Const.ANSEN, "调用激活接口");
        if (!RuntimeData.getInstance().isAct()) {
            String url = RuntimeData.getInstance().getURL("/api/devices/active");
            MLog.i(Const.ANSEN, "激活url:" + url);
            List<NameValuePair> params = new ArrayList<>();
            // Each device identifier is added only when it can be read, and is passed through
            // Util.codeExchage before sending; hardware and screen size are always sent.
            String imei = Util.getIMEI(RuntimeData.getInstance().getContext());
            if (!TextUtils.isEmpty(imei)) {
                MLog.i("imei", imei);
                params.add(new NameValuePair("imei", Util.codeExchage(imei)));
            }

            String imsi = Util.getIMSI(0, RuntimeData.getInstance().getContext());
            if (!TextUtils.isEmpty(imsi)) {
                params.add(new NameValuePair("imsi", Util.codeExchage(imsi)));
            }

            String mac = Util.getMacAddress(RuntimeData.getInstance().getContext());
            if (!TextUtils.isEmpty(mac)) {
                params.add(new NameValuePair("mac", Util.codeExchage(mac)));
            }
            params.add(new NameValuePair("hardware", android.os.Build.HARDWARE));

            // The screen size is sent as width and height joined by an asterisk, for example
            // 1080*1920.
            params.add(new NameValuePair("width_height", Util.getScreenWidth(RuntimeData.getInstance().getContext()) + "*" + Util.getScreenHeight(RuntimeData.getInstance().getContext())));

            RequestDataCallback<GeneralResultP> requestCallback = new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP obj) {
                    GeneralResultP activity = obj;
                    // A null response means the request produced no parsed result, so only a
                    // failure statistic is recorded and sid and the activation flag stay
                    // unchanged.
                    if (activity == null) {
                        RuntimeData.getInstance().addStatisticalEvent("active", "fail");
                    } else {
                        // Only error 0 counts as success: the returned sid becomes the session id
                        // and the activated flag is set, so later calls to this method skip the
                        // network. The caller's callback is invoked in every case after this
                        // bookkeeping.
                        if (activity.getError() == 0) {
                            MLog.i(Const.ANSEN, "激活成功:" + activity.getSid());
                            RuntimeData.getInstance().setSid(activity.getSid());
                            RuntimeData.getInstance().setAct(true);
                            RuntimeData.getInstance().addStatisticalEvent("active", "sucess");
                        }
                    }
                    callback.dataCallback(obj);
                }

                @Override
                public void onRetry(boolean isSucess, String key) {
                    // Retries are passed on to the caller and also recorded as a net_retry
                    // statistic keyed by the request key.
                    callback.onRetry(isSucess, key);
                    Map<String, Object> map = new HashMap<>();
                    map.put("act", key);
                    RuntimeData.getInstance().addStatisticalEvent("net_retry", map);
                }
            };
            // The try count is set on the wrapper, since the wrapper, not the caller's callback,
            // is what HTTPCaller receives.
            requestCallback.setRequestTryTimes(1);
            HTTPCaller.Instance().post(GeneralResultP.class, url, params, requestCallback);
        } else {
            GeneralResultP data = new GeneralResultP();
            data.setError(0);
            callback.dataCallback(data);
        }
    }

    @Override
    public void loginByPassword(final String user_id, final String from, final RequestDataCallback<User> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/profile");
        // Builds the query by hand: with user_id 42 and from home the URL ends in
        // ?user_id=42&from=home; with only from it ends in ?from=home; with neither no query is
        // added. Values are appended without encoding.
        if (!TextUtils.isEmpty(user_id)) {
            url = url + "?user_id=" + user_id;
        }
        if (!TextUtils.isEmpty(from)) {
            if (TextUtils.isEmpty(user_id)) {
                url = url + "?from=" + from;
            } else {
                url = url + "&from=" + from;
            }
        }
        boolean isBackSub = false;
        BasePresenter presenter = null;
        boolean isNeedNotify = false;
        // The callback may be null; then the wrapper uses the default thread, retry and presenter
        // settings and the result is only used for caching.
        if (null != callback) {
            isBackSub = callback.isBackOnSubThread();
            presenter = callback.getBindPresenter();
            isNeedNotify = callback.isNeedNotifyRetry();
        }
        RequestDataCallback<User> requestCallback = new RequestDataCallback<User>(isBackSub, isNeedNotify, presenter) {
            @Override
            public void dataCallback(User obj) {
                User rub = obj;
                if (rub != null && rub.isSuccess()) {
                    // Comparing against the stored user id keeps a look at another member's
                    // profile from replacing the cached current user.
                    if (TextUtils.equals(rub.getId(), RuntimeData.getInstance().getUserId())) {
                        BaseRuntimeData.getInstance().setUser(rub);
                    }
                }
                if (callback != null) {
                    callback.dataCallback(rub);
                }
            }
        };
        HTTPCaller.Instance().get(User.class, url, requestCallback);
    }

    @Override
    public void requestSmsToken(String sms_type, String mobile, String tel, RequestDataCallback<SmsToken> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/send_auth_code");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("sms_type", sms_type));
        params.add(new NameValuePair(true, "mobile", mobile));
        params.add(new NameValuePair("tel", tel));
        HTTPCaller.Instance().post(SmsToken.class, url, params, callback);
    }

    @Override
    public void loginByThird(final ThirdLogin login, final RequestDataCallback<User> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/third_auth");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("third_name", login.getThird_type_name()));
        if (!TextUtils.isEmpty(login.getAccess_token())) {
            params.add(new NameValuePair("access_token", login.getAccess_token()));
        }
        if (!TextUtils.isEmpty(login.getOpenid())) {
            params.add(new NameValuePair("openid", login.getOpenid()));
        }
        if (!TextUtils.isEmpty(login.getAppid())) {
            params.add(new NameValuePair("app_id", login.getAppid()));
        }
        RequestDataCallback<User> requestCallback = new RequestDataCallback<User>() {

            @Override
            public void dataCallback(User obj) {
                User user = obj;
                // A null response is only logged; the caller's callback still runs with null so
                // the UI can end its waiting state.
                if (user == null) {
                    MLog.e(Const.ANSEN, "三方登录返回内容为Null");
                } else {
                    // Error 0 means the server accepted the credentials, so completeLogin stores
                    // the session before the caller sees the result.
                    if (user.getError() == 0) {
                        completeLogin(user);
                        RuntimeData.getInstance().addStatisticalEvent("login", "third");

                    }
                }
                if (callback != null) {
                    callback.dataCallback(user);
                }
            }
        };
        HTTPCaller.Instance().post(User.class, url, params, requestCallback);
    }

    @Override
    public void loginByCode(final String mobile, final String auth_code,
                            final String sms_token, final String tel, final RequestDataCallback<User> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/login");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair(true, "mobile", mobile));
        params.add(new NameValuePair("auth_code", auth_code));
        params.add(new NameValuePair("sms_token", sms_token));
        params.add(new NameValuePair("tel", tel));
        RequestDataCallback<User> requestCallback = new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User obj) {
                User user = obj;
                // Session state is stored only on error 0; the caller's callback is then invoked
                // unconditionally, so a non-null callback is required here.
                if (user != null && user.getError() == 0) {
                    completeLogin(user);
                    RuntimeData.getInstance().addStatisticalEvent("login", "phone");
                }
                callback.dataCallback(user);
            }
        };
        HTTPCaller.Instance().post(User.class, url, params, requestCallback);
    }

    @Override
    public void requestUserAction(String pushToken, RequestDataCallback<GeneralResultP> callback) {
        // An empty token ends the call without any request and without invoking the callback, so
        // callers get no response in that case.
        if (TextUtils.isEmpty(pushToken)) {
            MLog.e("CID", "empty");
            return;
        }
        String url = RuntimeData.getInstance().getURL("/api/users/push_token");
        List<NameValuePair> params = new ArrayList<>();
        // The token is URI-encoded before being added, and push_from is fixed to getui.
        params.add(new NameValuePair("push_token", Uri.encode(pushToken)));
        params.add(new NameValuePair("push_from", "getui"));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback, true);
    }

    @Override
    public void registerUserExtended(String sex, String nickname, String age, String avatar, String provinceId, String cityId, String income, String marriage, RequestDataCallback<User> callback) {
        updateUser(sex, nickname, age, avatar, provinceId, cityId, "", "", marriage, "", "", "", "", "", "", income, callback);
    }

    @Override
    public void requestUserByName(String hidden_gift, RequestDataCallback<User> callback) {
        // hidden_gift sits in the thirteenth slot of updateUser, after personal_tags and
        // hidden_contact.
        updateUser("", "", "", "", "", "", "", "", "", "", "", "", hidden_gift, "", "", "", callback);
    }

    @Override
    public void requestUserProfile(String hidden_rank, RequestDataCallback<User> callback) {
        // hidden_rank sits in the fourteenth slot, so this sends only that flag.
        updateUser("", "", "", "", "", "", "", "", "", "", "", "", "", hidden_rank, "", "", callback);
    }

    @Override
    public void requestUserByPhone(String hidden_dialog_video, RequestDataCallback<User> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/update");
        List<NameValuePair> params = new ArrayList<>();
        // Concatenation with an empty string turns a null argument into the text null rather than
        // failing.
        params.add(new NameValuePair("hidden_dialog_video", "" + hidden_dialog_video));
        HTTPCaller.Instance().postFile(User.class, url, params, callback);
    }

    @Override
    public void requestUserDetail(String hidden_cp, RequestDataCallback<User> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/update");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("hidden_cp", "" + hidden_cp));
        HTTPCaller.Instance().postFile(User.class, url, params, callback);
    }

    @Override
    public void registerUserFull(String nickname, String age, String avatar, String provinceId, String cityId, String monologue, String height, String marriage, String occupation, String income, RequestDataCallback<User> callback) {
        updateUser("", nickname, age, avatar, provinceId, cityId, monologue, height, marriage, occupation, "", "", "", "", "", income, callback);
    }

    @Override
    public void requestUserByNickname(String personal_tags, RequestDataCallback<User> callback) {
        updateUser("", "", "", "", "", "", "", "", "", "", personal_tags, "", "", "", "", "", callback);
    }

    @Override
    public void requestUserById(int onlineStatus, RequestDataCallback<User> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/update");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("online_status", "" + onlineStatus));
        HTTPCaller.Instance().postFile(User.class, url, params, callback);
    }

    /**
     * General profile update: every non-empty argument becomes a form field with the server's
     * field name, so empty strings mean leave unchanged. With nickname Amy and age 25 and all else
     * empty, exactly two fields are posted.
     */
    public void updateUser(String sex, String nickname,
                           String age, String avatar, String provinceId, String cityId,
                           String monologue, String height, String marriage, String occupation,
                           String personal_tags,String hidden_contact,String hidden_gift,String hidden_rank,String hidden_dialog_video, String income,
                           RequestDataCallback<User> callback) {

        String url = RuntimeData.getInstance().getURL("/api/users/update");
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(sex)) {
            params.add(new NameValuePair("sex", "" + sex));
        }
        if (!TextUtils.isEmpty(nickname)) {
            params.add(new NameValuePair("nickname", nickname));
        }
        if (!TextUtils.isEmpty(age)) {
            params.add(new NameValuePair("age", age));
        }
        if (!TextUtils.isEmpty(avatar)) {
            params.add(new NameValuePair("avatar", avatar));
        }
        if (!TextUtils.isEmpty(provinceId)) {
            params.add(new NameValuePair("province_id", provinceId));
        }
        if (!TextUtils.isEmpty(cityId)) {
            params.add(new NameValuePair("city_id", cityId));
        }
        if (!TextUtils.isEmpty(monologue)) {
            params.add(new NameValuePair("monologue", monologue));
        }
        if (!TextUtils.isEmpty(height)) {
            params.add(new NameValuePair("height", height));
        }
        if (!TextUtils.isEmpty(marriage)) {
            params.add(new NameValuePair("marriage", marriage));
        }
        if (!TextUtils.isEmpty(occupation)) {
            params.add(new NameValuePair("occupation", occupation));
        }
        if (!TextUtils.isEmpty(personal_tags)) {
            params.add(new NameValuePair("personal_tags", personal_tags));
        }
        if (!TextUtils.isEmpty(hidden_contact)) {
            params.add(new NameValuePair("hidden_contact", hidden_contact));
        }
        if (!TextUtils.isEmpty(hidden_gift)) {
            params.add(new NameValuePair("hidden_gift", hidden_gift));
        }
        if (!TextUtils.isEmpty(hidden_rank)) {
            params.add(new NameValuePair("hidden_rank", hidden_rank));
        }
        if (!TextUtils.isEmpty(hidden_dialog_video)) {
            params.add(new NameValuePair("hidden_dialog_video", hidden_dialog_video));
        }
        if (!TextUtils.isEmpty(income)) {
            params.add(new NameValuePair("income", income));
        }
        // The wrapper copies the caller's sub-thread, retry-notify and presenter settings so the
        // response is delivered the way the caller's callback expects.
        boolean isBackSub = false;
        BasePresenter presenter = null;
        boolean isNeedNotify = false;
        if (null != callback) {
            isBackSub = callback.isBackOnSubThread();
            presenter = callback.getBindPresenter();
            isNeedNotify = callback.isNeedNotifyRetry();
        }
        RequestDataCallback<User> requestCallback = new RequestDataCallback<User>(isBackSub, isNeedNotify, presenter) {
            @Override
            public void dataCallback(User obj) {
                User rub = obj;
                if (rub != null) {
                    // On error 0 the response replaces the cached current user, so getCurrentUser
                    // reflects the update; the callback is then invoked without a null check, so
                    // callers must supply one.
                    if (rub.getError() == 0) {
                        BaseRuntimeData.getInstance().setUser(rub);
                    }
                }
                callback.dataCallback(rub);
            }
        };

        // Uses postFile like the other calls to the update endpoint.
        HTTPCaller.Instance().postFile(User.class, url, params, requestCallback);
    }

    @Override
    public void requestUserByCode(String adolescentModelStatus, RequestDataCallback<User> callback) {

        String url = RuntimeData.getInstance().getURL("/api/users/update");
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(adolescentModelStatus)) {
            params.add(new NameValuePair("adolescent_model_status", adolescentModelStatus));
        }
        boolean isBackSub = false;
        boolean isNeedNotify = false;
        BasePresenter presenter = null;
        if (null != callback) {
            isBackSub = callback.isBackOnSubThread();
            isNeedNotify = callback.isNeedNotifyRetry();
            presenter = callback.getBindPresenter();
        }
        RequestDataCallback<User> requestCallback = new RequestDataCallback<User>(isBackSub, isNeedNotify, presenter) {
            @Override
            public void dataCallback(User obj) {
                User rub = obj;
                if (rub != null) {
                    if (rub.getError() == 0) {
                        BaseRuntimeData.getInstance().setUser(rub);
                    }
                }
                callback.dataCallback(rub);
            }
        };

        HTTPCaller.Instance().postFile(User.class, url, params, requestCallback);
    }

    @Override
    public void requestUserInfo(String hidden_chat_sound, RequestDataCallback<User> callback) {

        String url = RuntimeData.getInstance().getURL("/api/users/update");
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(hidden_chat_sound)) {
            params.add(new NameValuePair("hidden_chat_sound", hidden_chat_sound));
        }
        boolean isBackSub = false;
        boolean isNeedNotify = false;
        BasePresenter presenter = null;
        if (null != callback) {
            isBackSub = callback.isBackOnSubThread();
            isNeedNotify = callback.isNeedNotifyRetry();
            presenter = callback.getBindPresenter();
        }
        RequestDataCallback<User> requestCallback = new RequestDataCallback<User>(isBackSub, isNeedNotify, presenter) {
            @Override
            public void dataCallback(User obj) {
                User rub = obj;
                if (rub != null) {
                    if (rub.getError() == 0) {
                        BaseRuntimeData.getInstance().setUser(rub);
                    }
                }
                callback.dataCallback(rub);
            }
        };

        HTTPCaller.Instance().postFile(User.class, url, params, requestCallback);
    }

    /**
     * Shared by all successful logins. Session id, user id, cached user and login flag are stored
     * first, so the follow-up requests that come after already run with the new session.
     */
    private void completeLogin(User user) {
        RuntimeData.getInstance().setSid(user.getSid());
        RuntimeData.getInstance().setUserId(user.getId());
        BaseRuntimeData.getInstance().setUser(user);
        BaseRuntimeData.getInstance().setLoginStatus(true);
        // Reports the stored cid as the push token with an empty callback; if no cid is stored
        // requestUserAction returns at once and nothing is sent.
        requestUserAction(RuntimeData.getInstance().getCid(), new RequestDataCallback<GeneralResultP>() {});
        // Reports client_status 1 and passes a null callback, so the outcome is ignored.
        requestBlockUser("1", null);
    }

    @Override
    public void requestBlockUser(String client_status, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/client_status") + "?client_status=" + client_status;
        HTTPCaller.Instance().get(GeneralResultP.class, url, callback);
    }

    @Override
    public void requestLogout(RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/logout");
        boolean isBackSub = false;
        boolean isNeedNotify = false;
        BasePresenter presenter = null;
        if (null != callback) {
            isBackSub = callback.isBackOnSubThread();
            isNeedNotify = callback.isNeedNotifyRetry();
            presenter = callback.getBindPresenter();
        }
        RequestDataCallback<GeneralResultP> requestCallback = new RequestDataCallback<GeneralResultP>(isBackSub, isNeedNotify, presenter) {
            @Override
            public void dataCallback(GeneralResultP obj) {
                GeneralResultP logout = obj;
                if (logout != null) {
                    if (logout.getError() == 0) {
                        RuntimeData.getInstance().setSid(logout.getSid());
                        RuntimeData.getInstance().setLoginStatus(false);
                        BaseRuntimeData.getInstance().setLoginStatus(false);
                    }
                }
                // The caller's callback runs for every outcome, including a null response, and
                // must therefore be non-null.
                callback.dataCallback(logout);
            }
        };
        HTTPCaller.Instance().post(GeneralResultP.class, url, null, requestCallback);
    }

    @Override
    public User getCurrentUser() {
        // Returns the user cached by login and the update wrappers; it can be null before any
        // login has stored one.
        return BaseRuntimeData.getInstance().getUser();
    }

    @Override
    public void requestUnblockUser(final String user_id, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/friends/follow");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", user_id));
        boolean isBackSub = false;
        boolean isNeedNotify = false;
        BasePresenter presenter = null;
        if (null != callback) {
            isBackSub = callback.isBackOnSubThread();
            isNeedNotify = callback.isNeedNotifyRetry();
            presenter = callback.getBindPresenter();
        }
        RequestDataCallback<GeneralResultP> requestCallback = new RequestDataCallback<GeneralResultP>(isBackSub, isNeedNotify, presenter) {
            @Override
            public void dataCallback(GeneralResultP obj) {
                GeneralResultP result = obj;
                // On success a UserInfoNotice with true is posted on the default EventBus so
                // subscribers showing this user can change their follow state without another
                // request.
                if (result != null && result.getError() == 0) {
                    EventBus.getDefault().post(new UserInfoNotice(user_id, true));
                }
                callback.dataCallback(result);
            }
        };
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, requestCallback);
    }

    @Override
    public void requestReport(final String user_id, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/friends/unfollow");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", user_id));
        boolean isBackSub = false;
        boolean isNeedNotify = false;
        BasePresenter presenter = null;
        if (null != callback) {
            isBackSub = callback.isBackOnSubThread();
            isNeedNotify = callback.isNeedNotifyRetry();
            presenter = callback.getBindPresenter();
        }

        RequestDataCallback<GeneralResultP> requestCallback = new RequestDataCallback<GeneralResultP>(isBackSub, isNeedNotify, presenter) {
            @Override
            public void dataCallback(GeneralResultP obj) {
                GeneralResultP result = obj;
                if (result != null && result.getError() == 0) {
                    EventBus.getDefault().post(new UserInfoNotice(user_id, false));
                }

                callback.dataCallback(result);
            }
        };
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, requestCallback);
    }

    @Override
    public void requestFavorite(String user_id, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/friends/black");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", user_id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void requestUnfavorite(String user_id, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/friends/unblack");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", user_id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void loadUsers(final UserListP userPage, final RequestDataCallback<UserListP> callback) {
        loadUsersByKey("", userPage, callback);
    }

    @Override
    public void loadUsersByKey(String from, UserListP userPage, final RequestDataCallback<UserListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/friends");
        int idx = 1;
        // Page selection: a missing list or current_page 0 gives page 1; current_page 2 of 5 gives
        // page 3; current_page 5 of 5 gives 6, clamped back to 5, so the last page is reloaded
        // instead of going past it.
        if (userPage != null && userPage.getUsers() != null && userPage.getCurrent_page() != 0) {
            idx = userPage.getCurrent_page() + 1;
            if (idx >= userPage.getTotal_page()) {
                idx = userPage.getTotal_page();
            }
        }

        // userPage is read here even when the page check above found it null, so callers must pass
        // a page object.
        url += "?page=" + idx + "&follow_type=" + userPage.getFollowType();
        if (!TextUtils.isEmpty(from)) {
            url += "&from=" + from;
        }
        // per_page is sent only when positive, leaving the server's default page size otherwise.
        if (userPage.getPer_page() > 0) {
            url += "&per_page=" + userPage.getPer_page();
        }

        HTTPCaller.Instance().get(UserListP.class, url, callback,false);
    }

    @Override
    public void saveUsers(final UserListP userPage, final RequestDataCallback<UserListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/friends/blacks");
        int idx = 1;
        if (userPage != null && userPage.getUsers() != null && userPage.getCurrent_page() != 0) {
            idx = userPage.getCurrent_page() + 1;
            if (idx >= userPage.getTotal_page()) {
                idx = userPage.getTotal_page();
            }
        }

        url += "?page=" + idx;

        HTTPCaller.Instance().get(UserListP.class, url, callback);
    }

    @Override
    public void requestAlbumList(String userId, RequestDataCallback<AlbumListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/albums");
        if (!TextUtils.isEmpty(userId)) {
            url += "?user_id=" + userId;
        }
        HTTPCaller.Instance().get(AlbumListP.class, url, callback);
    }

    @Override
    public AlbumListP getAlbumList(String file) {
        String url = RuntimeData.getInstance().getURL("/api/albums/create");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("file_oss_url", file));
        return HTTPCaller.Instance().postSync(AlbumListP.class, url, params);
    }

    @Override
    public void requestVisit(String albumId, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/albums/delete");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", albumId));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void requestIdCardStatus(RequestDataCallback<UploadIdCard> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/id_card");
        HTTPCaller.Instance().get(UploadIdCard.class, url, callback);
    }

    @Override
    public void uploadIdCard(String name, String idNo, byte[] holdFaceImage, byte[] faceImage, RequestDataCallback<UploadIdCard> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/id_card");
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(name)) {
            params.add(new NameValuePair("name", name));
        }
        if (!TextUtils.isEmpty(idNo)) {
            params.add(new NameValuePair("id_no", idNo));
        }
        params.add(new NameValuePair("hold_face_image", holdFaceImage));
        params.add(new NameValuePair("face_image", faceImage));
        HTTPCaller.Instance().postFile(UploadIdCard.class, url, params, callback);
    }

    @Override
    public void requestUserOptions(String optionType, RequestDataCallback<UserOptionListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/options");
        url += "?option_type=" + optionType;
        HTTPCaller.Instance().get(UserOptionListP.class, url, callback,false);
    }

    @Override
    public void cacheUsers(final UserListP userPage, final RequestDataCallback<UserListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/visitors");
        int idx = 1;
        if (userPage != null && userPage.getUsers() != null && userPage.getCurrent_page() != 0) {
            idx = userPage.getCurrent_page() + 1;
            if (idx >= userPage.getTotal_page()) {
                idx = userPage.getTotal_page();
            }
        }
        url += "?page=" + idx;
        if (!TextUtils.isEmpty(userPage.getUserId())) {
            url += "&user_id=" + userPage.getUserId();
        }
        HTTPCaller.Instance().get(UserListP.class, url, callback);
    }

    @Override
    public void requestCometUrl(RequestDataCallback<CometUrl> callback) {
        String url = RuntimeData.getInstance().getURL("/api/ws/create");
        HTTPCaller.Instance().post(CometUrl.class, url, null, callback);
    }

    @Override
    public void registerUserCallback(String smsToken, String authCode, String mobile, String thirdName, String access_token, String app_id, String openid, RequestDataCallback<User> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/contact_auth");
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(smsToken)) {
            params.add(new NameValuePair("sms_token", smsToken));
        }
        if (!TextUtils.isEmpty(authCode)) {
            params.add(new NameValuePair("auth_code", authCode));
        }
        if (!TextUtils.isEmpty(mobile)) {
            params.add(new NameValuePair(true, "mobile", mobile));
        }
        if (!TextUtils.isEmpty(thirdName)) {
            params.add(new NameValuePair("third_name", thirdName));
        }
        if (!TextUtils.isEmpty(access_token)) {
            params.add(new NameValuePair("access_token", access_token));
        }
        if (!TextUtils.isEmpty(app_id)) {
            params.add(new NameValuePair("app_id", app_id));
        }
        if (!TextUtils.isEmpty(openid)) {
            params.add(new NameValuePair("openid", openid));
        }
        HTTPCaller.Instance().post(User.class, url, params, callback);
    }

    @Override
    public void loginByOpenId(String userId, String contactType, String fee, RequestDataCallback<User> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/contact");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("contact_type", contactType));
        if (!TextUtils.isEmpty(fee)) {
            params.add(new NameValuePair("fee", fee));
        }
        HTTPCaller.Instance().post(User.class, url, params, callback);
    }

    @Override
    public void loadDynamicList(final DynamicListP dynamicListP, final RequestDataCallback<DynamicListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/feeds");
        int idx = 1;
        if (dynamicListP != null && dynamicListP.getFeeds() != null && dynamicListP.getCurrent_page() != 0) {
            idx = dynamicListP.getCurrent_page() + 1;
            if (idx >= dynamicListP.getTotal_page()) {
                idx = dynamicListP.getTotal_page();
            }
        }
        url += "?page=" + idx;
        if (!TextUtils.isEmpty(dynamicListP.getUserId())) {
            url += "&user_id=" + dynamicListP.getUserId();
        }
        HTTPCaller.Instance().get(DynamicListP.class, url, callback);
    }

    @Override
    public void requestNewestDynamic(long createAt, String id, String userId, RequestDataCallback<NewstDynamic> callback) {
        String url = RuntimeData.getInstance().getURL("/api/feeds/newest");
        url += "?user_id=" + userId;
        if (!TextUtils.isEmpty(id)){
            url += "&id=" + id;
            url += "&create_at=" + createAt;
        }
        HTTPCaller.Instance().get(NewstDynamic.class, url, callback);
    }

    @Override
    public void saveDynamicList(final DynamicListP dynamicListP, final RequestDataCallback<DynamicListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/videos");
        int idx = 1;
        if (dynamicListP != null && dynamicListP.getFeeds() != null && dynamicListP.getCurrent_page() != 0) {
            idx = dynamicListP.getCurrent_page() + 1;
            if (idx >= dynamicListP.getTotal_page()) {
                idx = dynamicListP.getTotal_page();
            }
        }
        url += "?page=" + idx;
        if (!TextUtils.isEmpty(dynamicListP.getMax_feed_id())) {
            url += "&max_feed_id=" + dynamicListP.getMax_feed_id();
        }
        if (!TextUtils.isEmpty(dynamicListP.getUserId())) {
            url += "&user_id=" + dynamicListP.getUserId();
        }
        HTTPCaller.Instance().get(DynamicListP.class, url, callback);
    }

    @Override
    public void setFeeOption(String content, String fileOssUrl, String city, String fileType, String show_location, boolean isFee, FeeType feeType, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/feeds/create");
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(content)) {
            params.add(new NameValuePair("content", content));
        }
        if (!TextUtils.isEmpty(fileOssUrl)) {
            params.add(new NameValuePair("file_oss_url", fileOssUrl));
        }
        if (!TextUtils.isEmpty(city)) {
            params.add(new NameValuePair("city", city));
        }
        if (!TextUtils.isEmpty(fileType)) {
            params.add(new NameValuePair("file_type", fileType));
            // 主播发布时附带会员可见或收费标记
            if (getCurrentUser().isAnchor()) {
                // For an anchor posting with a file, a fee type of vip sends need_vip, otherwise
                // is_fee; for example isFee true with type vip gives need_vip=1, and isFee false
                // with any other type gives is_fee=0. getCurrentUser must be non-null on this
                // path.
                if (feeType != null && "vip".equals(feeType.getFee_type())) {
                    params.add(new NameValuePair("need_vip", isFee ? "1" : "0"));
                } else {
                    params.add(new NameValuePair("is_fee", isFee ? "1" : "0"));
                }
            }
        }
        params.add(new NameValuePair("show_location", show_location));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void requestLikeStatus(String id, RequestDataCallback<Like> callback) {
        String url = RuntimeData.getInstance().getURL("/api/feeds/like");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(Like.class, url, params, callback);
    }

    @Override
    public void requestLikeUser(String id, RequestDataCallback<Like> callback) {
        String url = RuntimeData.getInstance().getURL("/api/feeds/unlike");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(Like.class, url, params, callback);
    }

    @Override
    public void requestSubscribe(String id, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/feeds/delete");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void requestAbilities(String userId, String from, RequestDataCallback<Abilities> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/abilities");
        List<NameValuePair> params = new ArrayList<>();
        if (!TextUtils.isEmpty(userId)) {
            params.add(new NameValuePair("user_id", userId));
        }
        params.add(new NameValuePair("from", from));
        HTTPCaller.Instance().post(Abilities.class, url, params, callback,false);
    }

    @Override
    public void requestAuthVersion(RequestDataCallback<AuthVersion> callback) {
        // Fetches auth version information with a plain GET.
        String url = RuntimeData.getInstance().getURL("/api/users/auth_version");
        HTTPCaller.Instance().get(AuthVersion.class, url, callback,false);
    }

    @Override
    public void updateUserInfo(String phone, String role, String other, int blacklist, String adminSign, String tel, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/complain");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", phone));
        params.add(new NameValuePair("complain_type", role));
        if (!TextUtils.isEmpty(other)) {
            params.add(new NameValuePair("content", other));
        }
        // black is sent only for the value 1; any other number omits the field.
        if (blacklist == 1) {
            params.add(new NameValuePair("black", blacklist + ""));
        }
        if (!TextUtils.isEmpty(adminSign)) {
            params.add(new NameValuePair("file_oss_url", adminSign));
        }
        if (!TextUtils.isEmpty(tel)) {
            params.add(new NameValuePair("report_mobile", tel));
        }
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void requestGuide(String userId, String location, RequestDataCallback<GuideShowP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/guide_list");
        url += "?user_id=" + userId + "&location=" + location;
        HTTPCaller.Instance().get(GuideShowP.class, url, callback);
    }

    @Override
    public void requestUserUpdate(String location, String type, String userId, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/guide_report");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", userId));
        params.add(new NameValuePair("location", location));
        params.add(new NameValuePair("type", type));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void requestFeedsPayment(String dynamicId, String userId, RequestDataCallback<FeedsPayment> callback) {
        String url = RuntimeData.getInstance().getURL("/api/feeds/payment");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("user_id", dynamicId));
        params.add(new NameValuePair("id", userId));
        HTTPCaller.Instance().post(FeedsPayment.class, url, params, callback);
    }

    @Override
    public void requestNewFeeds(RequestDataCallback<FeedsNew> callback) {
        // Posts an empty parameter list rather than null to the feeds new endpoint.
        String url = RuntimeData.getInstance().getURL("/api/feeds/new");
        List<NameValuePair> params = new ArrayList<>();
        HTTPCaller.Instance().post(FeedsNew.class, url, params, callback);
    }

    @Override
    public void cacheDynamicList(final DynamicListP dynamicListP, final RequestDataCallback<DynamicListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/feeds/index");
        int idx = 1;
        if (dynamicListP != null && dynamicListP.getFeeds() != null && dynamicListP.getCurrent_page() != 0) {
            idx = dynamicListP.getCurrent_page() + 1;
            if (idx >= dynamicListP.getTotal_page()) {
                idx = dynamicListP.getTotal_page();
            }
        }
        url += "?page=" + idx;
        HTTPCaller.Instance().get(DynamicListP.class, url, callback);
    }

    @Override
    public void appendDynamicList(final DynamicListP dynamicListP, final RequestDataCallback<DynamicListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/feeds/private");
        int idx = 1;
        if (dynamicListP != null && dynamicListP.getFeeds() != null && dynamicListP.getCurrent_page() != 0) {
            idx = dynamicListP.getCurrent_page() + 1;
            if (idx >= dynamicListP.getTotal_page()) {
                idx = dynamicListP.getTotal_page();
            }
        }
        url += "?page=" + idx;
        if (!TextUtils.isEmpty(dynamicListP.getMax_feed_id())) {
            url += "&max_feed_id=" + dynamicListP.getMax_feed_id();
        }
        if (!TextUtils.isEmpty(dynamicListP.getUserId())) {
            url += "&user_id=" + dynamicListP.getUserId();
        }
        HTTPCaller.Instance().get(DynamicListP.class, url, callback);
    }

    @Override
    public void requestMyProfile(RequestDataCallback<User> callback) {
        oneClickLoginWith(null, callback);
    }

    /**
     * One-click login; when a user is supplied, its sex, age, income and marriage are sent
     * together with is_profile_complete 1.
     */
    public void oneClickLoginWith(User user, final RequestDataCallback<User> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/one_click_login");
        List<NameValuePair> params = new ArrayList<>();
        if (user != null) {
            params.add(new NameValuePair("sex", "" + user.getSex()));
            params.add(new NameValuePair("age", user.getAge()));
            params.add(new NameValuePair("income", user.getIncome()));
            params.add(new NameValuePair("marriage", user.getMarriage()));
            params.add(new NameValuePair("is_profile_complete", "1"));
        }
        RequestDataCallback<User> requestCallback = new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User obj) {
                User user = obj;
                // Session state is stored only on error 0, but the 1key login statistic is
                // recorded for every response, including failures and null.
                if (user != null && user.getError() == 0) {
                    completeLogin(user);
                }
                RuntimeData.getInstance().addStatisticalEvent("login", "1key");
                callback.dataCallback(obj);
            }
        };
        HTTPCaller.Instance().post(User.class, url, params, requestCallback);
    }

    @Override
    public void requestOnlineUsers(RequestDataCallback<UserListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/gift_rank");
        HTTPCaller.Instance().get(UserListP.class, url, callback);
    }

    @Override
    public void requestChatService(RequestDataCallback<ChatService> callback) {
        // Fetches chat service information with a plain GET.
        String url = RuntimeData.getInstance().getURL("/api/chats/service");
        HTTPCaller.Instance().get(ChatService.class, url, callback);
    }

    @Override
    public void requestIntimacy(String userId, RequestDataCallback<IntimacyInfo> callback) {
        String url = RuntimeData.getInstance().getURL("/api/intimacies/index");
        url = url + "?user_id=" + userId;
        HTTPCaller.Instance().get(IntimacyInfo.class, url, callback);
    }

    @Override
    public void requestCpKick(String userId,RequestDataCallback<CpKick> callback) {
        String url = RuntimeData.getInstance().getURL("/api/intimacies/kick");
        url = url + "?user_id=" + userId;
        HTTPCaller.Instance().get(CpKick.class, url, callback);
    }

    @Override
    public void requestFishes( int limit,String from,RequestDataCallback<FishesP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/fishes");
        url = url + "?top=" + limit;
        if (!TextUtils.isEmpty(from)) {
            url += "&from=" + from;
        }
        HTTPCaller.Instance().get(FishesP.class, url, callback);
    }

    @Override
    public void requestFollow(String id, String from, String action, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/fishes/report");
        if (TextUtils.isEmpty(action)) {
            action = "click";
        }
        url = url + "?type=" + action + "&id=" + id;
        if (!TextUtils.isEmpty(from)) {
            url += "&from=" + from;
        }
        HTTPCaller.Instance().get(GeneralResultP.class, url, callback);
    }

    @Override
    public void updateProfile(Map<String, String> update, RequestDataCallback<GeneralResultP> callback) {
        if (update.isEmpty()) {
            return;
        }
        String url = RuntimeData.getInstance().getURL("/api/devices/report");
        List<NameValuePair> params = new ArrayList<>();
        int i = 0;
        // Entries with empty values are skipped without advancing i, so indexes stay contiguous:
        // with a empty and b set to x, b becomes field0 and field_size is 1. Order follows the
        // map's own iteration order.
        for (String item : update.keySet()) {
            String value = update.get(item);
            if (TextUtils.isEmpty(value)) continue;
            params.add(new NameValuePair("field" + i + "_name", item));
            // Only the values go through Util.codeExchage; names are sent as given.
            params.add(new NameValuePair("field" + i + "_value", Util.codeExchage(value)));
            MLog.d("cody", "name: " + item + "; value: " + value + " ;encode: " + Util.codeExchage(value));
            i++;
        }
        // field_size equals the number of pairs actually sent, so it can be 0 when every value was
        // empty.
        params.add(new NameValuePair("field_size", i + ""));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }

    @Override
    public void requestAvatarUpdate(String uid, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/users/cancellation");
        List<NameValuePair> params = new ArrayList<>();
        params.add(new NameValuePair("uid", uid));
        HTTPCaller.Instance().post(GeneralResultP.class, url, params, callback);
    }


    @Override
    public void requestWaitUsers(String removeId, int is, int isElaborate, RequestDataCallback<WaitUserListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/wait_dialogs/user_list");
        url = url + "?num=" + is + "&is_elaborate=" + isElaborate + "&remove_id=" + removeId;
        HTTPCaller.Instance().get(WaitUserListP.class, url, callback);
    }

    @Override
    public void requestSitChatById(int isOpen,RequestDataCallback<SitChatDialog> callback) {
        String url = RuntimeData.getInstance().getURL("/api/wait_dialogs/create");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("is_open_camera", isOpen + ""));
        HTTPCaller.Instance().post(SitChatDialog.class, url, pairs, callback);
    }

    @Override
    public void requestSitChat(String id, int isOpen,String action, RequestDataCallback<SitChatDialog> callback) {
        String url = RuntimeData.getInstance().getURL("/api/wait_dialogs/report");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", id));
        pairs.add(new NameValuePair("is_open_camera", isOpen + ""));
        pairs.add(new NameValuePair("action", action));
        HTTPCaller.Instance().post(SitChatDialog.class, url, pairs, callback);
    }

    @Override
    public void requestAgoraDialog(String sitChatOtherId, RequestDataCallback<AgoraDialog> callback) {
        String url = RuntimeData.getInstance().getURL("/api/wait_dialogs/call");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("receiver_id", sitChatOtherId));
        HTTPCaller.Instance().post(AgoraDialog.class, url, pairs, callback);
    }

    @Override
    public void requestSignIn(String id, RequestDataCallback<GeneralResultP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/wait_dialogs/close");
        List<NameValuePair> pairs = new ArrayList<>();
        pairs.add(new NameValuePair("id", id));
        HTTPCaller.Instance().post(GeneralResultP.class, url, pairs, callback);
    }

    @Override
    public void requestMenu(RequestDataCallback<MenuListP> callback) {
        String url = RuntimeData.getInstance().getURL("/api/chats/menus");
        HTTPCaller.Instance().get(MenuListP.class, url, callback);
    }

}
