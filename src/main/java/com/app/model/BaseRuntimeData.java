/*
 * Holds the signed-in user for the whole app: one shared instance keeps a User in memory and
 * mirrors its fields into the SPManager key-value store. setUser writes a server-supplied user
 * into both places, initUserInfo rebuilds the in-memory user from the store, and the small setters
 * change one field in both places. init must run first, since it supplies the store that nearly
 * every method reads or writes. Login status drives the per-user database: it is opened from the
 * stored user id on login, and on logout it is closed and the id cleared.
 */
package com.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.app.message.MessageManager;
import com.app.model.dao.DaoManager;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.UserItem;
import com.app.util.Const;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.util.List;

public class BaseRuntimeData extends RuntimeData {

    private static BaseRuntimeData _instance;
    /**
     * Null until init runs; every method here except getUser and setPhoneNumber dereferences it.
     */
    private SPManager sp;

    /**
     * Stays null until setUser or getUser runs; getUser fills it with an empty User, which
     * initUserInfo then populates.
     */
    private User user = null;


    public static BaseRuntimeData getInstance() {
        // Created lazily on the first call; every later call returns the same instance.
        if (null == _instance) {
            _instance = new BaseRuntimeData();
        }
        return _instance;
    }


    @Override
    public void init(Context context, AppConfig appConfig) {
        // Assigned before super.init so the store is in place before the superclass setup runs.
        this.sp = SPManager.getInstance(context);

        super.init(context, appConfig);
    }


    public void setUser(User user) {
        this.user = user;
        // A null user throws here, before anything is stored.
        MLog.i(Const.ANSEN, "USER_ID:" + this.user.getId());
        // The keys written here are the ones initUserInfo reads back; CoreConst.USER_ID is
        // "user_id", the same key that setLoginStatus blanks on logout and that openDB reads.
        sp.putString(CoreConst.USER_ID, user.getId());
        sp.putString("uid", user.getUid());
        sp.putString("nickname", user.getNickname());
        sp.putString("avatar_url", user.getAvatar_url());
        sp.putString("age", user.getAge());
        sp.putString("city", user.getCity_name());
        sp.putString("height", user.getHeight());
        sp.putString("marriage", user.getMarriage());
        sp.putString("occupation", user.getOccupation());
        sp.putString("personal_tags", user.getPersonal_tags());
        sp.putBoolean("vip", user.isVip());
        sp.putLong("vip_expire_at", user.getVip_expire_at());
        sp.putInt("max_album_num", user.getMax_album_num());
        sp.putInt("user_type", user.getUser_type());
        sp.putInt("anchor_auth", user.getAnchor_auth());
        sp.putString("authed_mobile", user.getAuthed_mobile());
        sp.putInt("video_auth", user.getVideo_auth());
        sp.putBoolean("new_follower", user.isNew_follower());
        sp.putBoolean("new_visitor", user.isNew_visitor());
        sp.putBoolean("hidden_chat_sound", user.isHidden_chat_sound());
        sp.putString("income", user.getIncome());
        sp.putString("income_text", user.getIncome_text());
        sp.putInt("idcard_auth", user.getIdcard_auth());
        sp.putInt("dialog_video_status", user.getDialog_video_status());
        sp.putInt("wait_video_status", user.getWait_video_status());
        sp.putInt("small_window_status", user.getSmall_window_status());
        // These two keys are prefixed with the user id, so each account keeps its own value: id
        // "42" gives "42is_paid" and "42anchor_type".
        sp.putBoolean(this.user.getId() + "is_paid", user.isIs_paid());
        sp.putString(this.user.getId() + "anchor_type", user.getAnchor_type());
        List<UserItem> balances = user.getBalances();
        // Only diamond balances are kept. With several, the last one wins. With none, the
        // previously stored "diamonds" value stays, and the in-memory diamond is whatever the
        // given user already holds.
        if (balances != null && balances.size() > 0) {
            for (UserItem item : balances) {
                if (item.isDiamond()) {
                    this.user.setDiamond(item.getAmount());
                    sp.putString("diamonds", item.getAmount());
                }
            }
        }
        sp.putInt("sex", user.getSex());
    }

    /**
     * Read-only here; no method in this class writes "login_user_name".
     */
    public String getLoginUserName() {
        return sp.getString("login_user_name");
    }


    public String getLoginAccountType() {
        // Falls back to "mobile" when no account type has been stored.
        return sp.getString("login_account_type", "mobile");
    }


    public void setPersonalTags(String tags) {
        sp.putString("personal_tags", tags);
        // Goes through getUser, so unlike the single-field setters below it works even before a
        // user was set.
        getUser().setPersonal_tags(tags);
    }

    @Override
    public void setLoginStatus(boolean status) {
        // The superclass records the status first; the database work below follows it.
        super.setLoginStatus(status);
        MLog.i("lorin", "BaseRuntimeData 登录状态:" + status);
        if (status) {
            MLog.i("lorin", "BaseRuntimeData 登录成功重新打开数据库");
            // Opens the database for whichever user id setUser last stored.
            openDB();
        } else {
            MLog.i("lorin", "BaseRuntimeData 关闭数据库");
            DaoManager.instance().close();
            // Cleared after the database is closed, so a later openDB finds an empty id and opens
            // nothing until setUser stores a new one.
            sp.putString("user_id", "");

            MessageManager.getInstance().onReset();
        }
    }


    public void openDB() {
        String userId = sp.getString(CoreConst.USER_ID);
        MLog.i("lorin", "BaseRuntimeData openDB");
        // With no stored id (never logged in, or after logout) nothing is opened; otherwise the
        // database for that user id is opened with the context from RuntimeData.
        if (!TextUtils.isEmpty(userId)) {
            DaoManager.instance().open(RuntimeData.getInstance().getContext(), userId, null);
        }
    }

    public void initUserInfo() {
        // Fills the shared user in place, creating it if needed, so anything already holding this
        // User sees the restored values.
        User user = getUser();
        // The id is restored first because the is_paid and anchor_type keys below are built from
        // it.
        user.setId(sp.getString(CoreConst.USER_ID));
        user.setUid(sp.getString("uid"));
        user.setNickname(sp.getString("nickname"));
        user.setAvatar_url(sp.getString("avatar_url"));
        // "monologue" is stored only by setMonologue, not by setUser.
        user.setMonologue(sp.getString("monologue"));
        user.setHeight(sp.getString("height"));
        user.setMarriage(sp.getString("marriage"));
        user.setOccupation(sp.getString("occupation"));
        user.setPersonal_tags(sp.getString("personal_tags"));
        user.setAge(sp.getString("age"));
        user.setCity_name(sp.getString("city"));
        user.setVip(sp.getBoolean("vip"));
        user.setVip_expire_at(sp.getLong("vip_expire_at"));
        user.setMax_album_num(sp.getInt("max_album_num"));
        user.setDiamond(sp.getString("diamonds"));
        user.setSex(sp.getInt("sex"));
        user.setUser_type(sp.getInt("user_type"));
        user.setAnchor_auth(sp.getInt("anchor_auth"));
        user.setAuthed_mobile(sp.getString("authed_mobile"));
        user.setVideo_auth(sp.getInt("video_auth"));
        user.setNew_follower(sp.getBoolean("new_follower"));
        user.setNew_visitor(sp.getBoolean("new_visitor"));
        user.setIncome(sp.getString("income"));
        user.setIncome_text(sp.getString("income_text"));
        user.setHidden_chat_sound(sp.getBoolean("hidden_chat_sound"));
        user.setIdcard_auth(sp.getInt("idcard_auth"));
        user.setDialog_video_status(sp.getInt("dialog_video_status"));
        user.setWait_video_status(sp.getInt("wait_video_status"));
        user.setSmall_window_status(sp.getInt("small_window_status"));
        user.setIs_paid(sp.getBoolean(user.getId() + "is_paid"));
        user.setAnchor_type(sp.getString(user.getId() + "anchor_type"));
    }

    public void setNickname(String nickname) {
        // Like the other single-field setters below, this uses the user field directly, so setUser
        // or getUser must have run first or it throws.
        sp.putString("nickname", nickname);
        user.setNickname(nickname);
    }

    public void setMonologue(String monologue) {
        sp.putString("monologue", monologue);
        user.setMonologue(monologue);
    }

    public void setNewFollower(boolean newFollower) {
        sp.putBoolean("new_follower", newFollower);
        user.setNew_follower(newFollower);
    }

    public void setNewVisitor(boolean newVisitor) {
        sp.putBoolean("new_visitor", newVisitor);
        user.setNew_visitor(newVisitor);
    }

    public void setIdCardAuth(int idcard_auth) {
        sp.putInt("idcard_auth", idcard_auth);
        user.setIdcard_auth(idcard_auth);
    }

    public void setPhoneNumber(String phone) {
        // Kept in memory only: nothing is stored, so initUserInfo will not restore it.
        user.setMobile(phone);
    }

    public User getUser() {
        // Never returns null; an empty User is created on first use and kept.
        if (null == user) {
            user = new User();
        }
        return user;
    }
}
