/*
 * Account and social requests: several login forms, registration, profile reads and updates, feed
 * and dynamic lists, user lists, likes, follows and the blacklist, ID card upload, sit chat and
 * call invitations. Most methods hand a typed response to a RequestDataCallback, while isLogin,
 * getCurrentUser and getAlbumList answer at once. AppServices.getUserController returns
 * UserApiImpl.getInstance() as this interface. The default methods at the end give screen-facing
 * names that forward their arguments by position to the declared methods. Their parameter names
 * therefore don't line up with the receiving ones, and changing a declared method's parameter
 * order changes what each default sends.
 */
package com.app.controller;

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

import java.util.Map;

public interface UserController {
    void loadDynamicList(DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback);

    /**
     * Login comes in four forms, a ThirdLogin object, loginByPassword, loginByOpenId and
     * loginByCode, and each gives a User to its callback.
     */
    void loginByThird(ThirdLogin data, RequestDataCallback<User> callback);

    void requestWaitUsers(String id, int page, int size, RequestDataCallback<WaitUserListP> callback);

    void requestSitChat(String id, int day, String cpId, RequestDataCallback<SitChatDialog> callback);

    void requestUserAction(String userId, RequestDataCallback<GeneralResultP> callback);

    void requestOnlineUsers(RequestDataCallback<UserListP> callback);

    void loginByPassword(String type, String ext, RequestDataCallback<User> callback);

    void registerUserExtended(String ext, String type, String day, String userId, String remark, String sex, String cpId, String id, RequestDataCallback<User> callback);

    /**
     * registerUserFull takes registerUserExtended's eight strings plus url and backUrl;
     * registerUserCallback takes the first seven.
     */
    void registerUserFull(String ext, String type, String day, String userId, String remark, String sex, String cpId, String id, String url, String backUrl, RequestDataCallback<User> callback);

    void registerUserCallback(String ext, String type, String day, String userId, String remark, String sex, String cpId, RequestDataCallback<User> callback);

    void requestNewFeeds(RequestDataCallback<FeedsNew> callback);

    void setFeeOption(String userId, String type, String day, String cpId, String id, boolean flag, FeeType feeType, RequestDataCallback<GeneralResultP> callback);

    void uploadIdCard(String type, String day, byte[] bytes, byte[] bytes2, RequestDataCallback<UploadIdCard> callback);

    void requestIntimacy(String userId, RequestDataCallback<IntimacyInfo> callback);

    void requestCpKick(String userId, RequestDataCallback<CpKick> callback);

    void requestAvatarUpdate(String url, RequestDataCallback<GeneralResultP> callback);

    void requestAgoraDialog(String cpId, RequestDataCallback<AgoraDialog> callback);

    void requestSignIn(String userId, RequestDataCallback<GeneralResultP> callback);

    void requestUserById(int integer, RequestDataCallback<User> callback);

    void requestFishes(int integer, String msg, RequestDataCallback<FishesP> callback);

    void requestNewestDynamic(long time, String id, String imgUrl, RequestDataCallback<NewstDynamic> callback);

    void loadUsers(UserListP userListP, RequestDataCallback<UserListP> callback);

    void requestUserDetail(String cpId, RequestDataCallback<User> callback);

    void requestFeedsPayment(String type, String userId, RequestDataCallback<FeedsPayment> callback);

    void loadUsersByKey(String sort, UserListP userListP, RequestDataCallback<UserListP> callback);

    /**
     * DynamicListP has load, save, cache and append variants and UserListP has load, save and
     * cache variants. Each takes the current list object and returns one of the same type.
     */
    void saveDynamicList(DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback);

    void saveUsers(UserListP userListP, RequestDataCallback<UserListP> callback);

    void requestUserByName(String name, RequestDataCallback<User> callback);

    void requestAbilities(String type, String userId, RequestDataCallback<Abilities> callback);

    void loginByOpenId(String type, String id, String ext, RequestDataCallback<User> callback);

    void requestIdCardStatus(RequestDataCallback<UploadIdCard> callback);

    void cacheDynamicList(DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback);

    void cacheUsers(UserListP userListP, RequestDataCallback<UserListP> callback);

    void requestUserProfile(String userId, RequestDataCallback<User> callback);

    void requestUserUpdate(String ext, String cpId, String id, RequestDataCallback<GeneralResultP> callback);

    void requestCometUrl(RequestDataCallback<CometUrl> callback);

    void updateUserInfo(String type, String ext, String day, int number, String remark, String sex, RequestDataCallback<GeneralResultP> callback);

    void appendDynamicList(DynamicListP dynamicListP, RequestDataCallback<DynamicListP> callback);

    void requestMenu(RequestDataCallback<MenuListP> callback);

    void requestSubscribe(String ext, RequestDataCallback<GeneralResultP> callback);

    void requestLikeUser(String userId, RequestDataCallback<Like> callback);

    void requestUserByCode(String ext, RequestDataCallback<User> callback);

    void requestVisit(String id, RequestDataCallback<GeneralResultP> callback);

    /**
     * Takes the profile fields as a map of string keys to string values.
     */
    void updateProfile(Map<String, String> map, RequestDataCallback<GeneralResultP> callback);

    void requestServerStatus(RequestDataCallback<GeneralResultP> callback);

    void requestAuthVersion(RequestDataCallback<AuthVersion> callback);

    void requestChatService(RequestDataCallback<ChatService> callback);

    void requestReport(String cpId, RequestDataCallback<GeneralResultP> callback);

    void requestUnfavorite(String msg, RequestDataCallback<GeneralResultP> callback);

    void requestSmsToken(String ext, String type, String ext2, RequestDataCallback<SmsToken> callback);

    void requestUserOptions(String type, RequestDataCallback<UserOptionListP> callback);

    void requestAlbumList(String ext, RequestDataCallback<AlbumListP> callback);

    void requestFollow(String ext, String cpId, String id, RequestDataCallback<GeneralResultP> callback);

    void requestGuide(String userId, String ext, RequestDataCallback<GuideShowP> callback);

    void requestUserInfo(String ext, RequestDataCallback<User> callback);

    void requestUserByPhone(String userId, RequestDataCallback<User> callback);

    void requestUserByNickname(String userId, RequestDataCallback<User> callback);

    void loginByCode(String type, String code, String ext, String userId, RequestDataCallback<User> callback);

    void requestLikeStatus(String code, RequestDataCallback<Like> callback);

    void requestMyProfile(RequestDataCallback<User> callback);

    AlbumListP getAlbumList(String cpId);

    void requestFavorite(String id, RequestDataCallback<GeneralResultP> callback);

    /**
     * isLogin, getCurrentUser and getAlbumList return their answer directly, without a callback.
     */
    boolean isLogin();

    User getCurrentUser();

    void requestSitChatById(int i, RequestDataCallback<SitChatDialog> callback);

    void requestLogout(RequestDataCallback<GeneralResultP> callback);

    /**
     * BaseApplication.reportAppStatus sends the app state here as "1" for the foreground and "0"
     * for the background.
     */
    void requestBlockUser(String status, RequestDataCallback<GeneralResultP> callback);

    void requestUnblockUser(String userId, RequestDataCallback<GeneralResultP> callback);

    // ---- names the screens use for the requests above ---------------------------------------------

    default User getUser() {
        // No request is made: returns whatever getCurrentUser returns.
        return getCurrentUser();
    }

    /**
     * The profile of userId (the own profile when empty), as loginByPassword.
     */
    default void loadUser(String userId, String from, RequestDataCallback<User> callback) {
        // userId goes in as type and from as ext.
        loginByPassword(userId, from, callback);
    }

    default void refreshUserInfo(String userId, String from, RequestDataCallback<User> callback) {
        // Same call as loadUser, so the two names can't behave differently.
        loginByPassword(userId, from, callback);
    }

    /**
     * The contact (contactType) of userId, paid with fee when not empty, as loginByOpenId.
     */
    default void refreshUserInfo(String userId, String contactType, String fee, RequestDataCallback<User> callback) {
        // userId goes in as type, contactType as id and fee as ext.
        loginByOpenId(userId, contactType, fee, callback);
    }

    /**
     * Binds a third-party account (thirdName with its token, app id and open id), as
     * registerUserCallback.
     */
    default void loadWeixinUser(String smsToken, String authCode, String mobile, String thirdName, String accessToken, String appId, String openId, RequestDataCallback<User> callback) {
        // Mapped by position: smsToken to ext, authCode to type, mobile to day, thirdName to
        // userId, accessToken to remark, appId to sex and openId to cpId.
        registerUserCallback(smsToken, authCode, mobile, thirdName, accessToken, appId, openId, callback);
    }

    default void followUser(String userId, RequestDataCallback<GeneralResultP> callback) {
        // followUser forwards to requestUnblockUser and unfollowUser to requestReport, each with
        // userId as the only string.
        requestUnblockUser(userId, callback);
    }

    default void unfollowUser(String userId, RequestDataCallback<GeneralResultP> callback) {
        requestReport(userId, callback);
    }

    default void addBlacklist(String userId, RequestDataCallback<GeneralResultP> callback) {
        // addBlacklist forwards to requestFavorite and removeBlacklist to requestUnfavorite, where
        // userId fills the msg slot.
        requestFavorite(userId, callback);
    }

    default void removeBlacklist(String userId, RequestDataCallback<GeneralResultP> callback) {
        requestUnfavorite(userId, callback);
    }

    /**
     * Reports an event of a task (location, type) about userId, as requestUserUpdate.
     */
    default void report(String location, String type, String userId, RequestDataCallback<GeneralResultP> callback) {
        // location goes in as ext, type as cpId and userId as id.
        requestUserUpdate(location, type, userId, callback);
    }

    /**
     * "1" switches the teenager mode on, "0" off.
     */
    default void setTeenagersMode(String status, RequestDataCallback<User> callback) {
        // The status string is sent as requestUserByCode's ext, and the callback gets a User, not
        // a general result.
        requestUserByCode(status, callback);
    }

    /**
     * Deletes the account (reason is the user's text).
     */
    default void logOff(String reason, RequestDataCallback<GeneralResultP> callback) {
        // reason is passed as requestAvatarUpdate's url.
        requestAvatarUpdate(reason, callback);
    }

    // sit chat (waiting room)

    default void createSitChat(int cameraOpen, RequestDataCallback<SitChatDialog> callback) {
        // cameraOpen is the int passed to requestSitChatById.
        requestSitChatById(cameraOpen, callback);
    }

    default void updateSitChat(String id, int cameraOpen, String action, RequestDataCallback<SitChatDialog> callback) {
        // id stays id, cameraOpen fills the day slot and action the cpId slot.
        requestSitChat(id, cameraOpen, action, callback);
    }

    default void closeSitChat(String id, RequestDataCallback<GeneralResultP> callback) {
        // The sit chat id is sent through requestSignIn as its userId.
        requestSignIn(id, callback);
    }

    default void inviteCall(String userId, RequestDataCallback<AgoraDialog> callback) {
        // userId fills requestAgoraDialog's cpId slot.
        requestAgoraDialog(userId, callback);
    }

    default void getWaitUserList(String lastId, int direction, int isRequest, RequestDataCallback<WaitUserListP> callback) {
        // lastId goes in as id, direction as page and isRequest as size.
        requestWaitUsers(lastId, direction, isRequest, callback);
    }
}
