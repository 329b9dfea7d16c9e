package com.app.controller.api;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.app.callback.WeexCallback;
import com.app.controller.AppController;
import com.app.controller.BaseServices;
import com.app.dialog.LogOffDialog;
import com.app.model.BaseSchemeConst;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.form.Form;
import com.app.model.form.VideoForm;
import com.app.model.form.WebForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.CoreProtocol;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AskGift;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.FlashPrice;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.RedirectUrl;
import com.app.model.protocol.bean.SystemGuide;
import com.app.model.protocol.bean.User;
import com.app.toast.ToastHelper;
import com.app.util.MLog;

import java.util.List;

/**
 * The router of the app: it opens every screen, follows the app's links ("app://...",
 * "url://m/...", server pages and web addresses) and reacts to the events the message channel
 * and the call screens report. The application supplies a subclass (registered with
 * ControllerRegistry.setRouter) that implements the hooks below with its own screens and dialogs.
 * <p>
 * The screens reach the router under several names (getRouter(), getFeedController(),
 * AppServices.getControllerRegistry()...), and ask for the same thing in different words; the
 * public methods in the last part of this class are those words, each mapped to its hook.
 */
public abstract class BaseFunctionRouter {

    // =============================================================================================
    // Hooks of the application
    // =============================================================================================

    // ---- web pages and links -------------------------------------------------------------------------

    /**
     * Opens a web page of the server (a path such as "/m/products/vip") or a web address; with
     * withSession the session id is appended so the page knows the user.
     */
    public abstract void openUrl(String url, boolean withSession);

    // ---- calls -----------------------------------------------------------------------------------------

    /**
     * Calls the user userId; from names where the call started, type is the kind of call
     * ("audio", "video" or empty for the user's default).
     */
    public abstract void openUrlWithTitle(String userId, String from, String type);

    /**
     * Calls the user with the user's default kind of call.
     */
    public abstract void showMessage(String userId, String from);

    /**
     * Shows the call screen of an incoming or outgoing call.
     */
    public abstract void onAgoraCall(AgoraDialog dialog);

    /**
     * A call invitation of the list mode arrived or changed.
     */
    public abstract void onAgoraEnd(AgoraDialog dialog);

    /**
     * True while a call is in progress.
     */
    public abstract boolean isAuthenticated();

    /**
     * True while a call goes on with its screen minimised.
     */
    public abstract boolean isVideoAuthenticated();

    /**
     * After a call ended: the evaluation screen of the call channelId (clientType 0 for the
     * caller's evaluation, otherwise the anchor's).
     */
    public abstract void showError(int clientType, String channelId);

    /**
     * Reports an action (e.g. "recharge") taken during the call callId.
     */
    public abstract void openChatWith(String callId, String action);

    /**
     * The quick match ("flash") screen.
     */
    public abstract void openFlash();

    /**
     * Requests a quick match for the given price/metric and shows it.
     */
    public abstract void openFlashPage(String metric);

    /**
     * CallDialogCache.showGuide passes the prices and links of flash talk here after an unanswered
     * call.
     */
    public abstract void onFlashPricesLoaded(List<FlashPrice> flashPrices, List<RedirectUrl> redirectUrls);

    /**
     * Closes the dialogs of a call that ended (the recharge dialog opened from it).
     */
    public abstract void openWallet();

    /**
     * Closes the flash match dialog.
     */
    public abstract void refresh();

    // ---- purchases ---------------------------------------------------------------------------------------

    /**
     * The VIP offer: content is the text shown, redirectUrl where the purchase goes.
     */
    public abstract void openVipPage(String content, String redirectUrl);

    public abstract void openRechargeVip(String content);

    /**
     * The diamond store (redirectUrl carries the fee_fr source); message is shown first when
     * not empty.
     */
    public abstract void openDiamondStore(String message, String redirectUrl);

    // ---- events of the message channel -----------------------------------------------------------------

    public abstract void onChatMessage(ChatMsgDM message);

    public abstract void onGiftReceived(Gift gift);

    public abstract void onAskGift(AskGift askGift);

    public abstract void onNotify(Notify notify);

    /**
     * A chat reward of the system guide.
     */
    public abstract void onSystemGuide(SystemGuide systemGuide);

    /**
     * A call reward of the system guide (the free-call draw).
     */
    public abstract void onSystemGuideDone(SystemGuide systemGuide);

    /**
     * Closes the free-call draw.
     */
    public abstract void onPause();

    /**
     * Teenager-mode notice with the given content.
     */
    public abstract void onCustomScheme(String content);

    /**
     * The account was signed in elsewhere.
     */
    public abstract void onAccountOffline(MsgP msgP);

    /**
     * A message of the given kind (2: red packet) arrived; returns true when the router took
     * care of its sound.
     */
    public abstract boolean handleCode(int code);

    /**
     * True when the activity should not show the channel's popups (gift animations...).
     */
    public abstract boolean handleActivity(Activity activity);

    public abstract boolean isCurrentWebActivity();

    public abstract void showAlert(String alert, String url, int confirmButtonText);

    public abstract void handleProtocolError(CoreProtocol protocol);

    /**
     * Keeps a link (e.g. a chat) to open once the main screen is up; getCurrentUserId returns it.
     */
    public abstract void openProfile(String url);

    public abstract String getCurrentUserId();

    // ---- other services the application may offer ----------------------------------------------------------

    public abstract void showToast2(String message);

    public abstract void openSettings(String text);

    public abstract void openCustomerService();

    public abstract void getProtocolUrls(RequestDataCallback<ProtocolUrlListP> callback);

    public abstract void getClientThemes(RequestDataCallback<ClientThemesP> callback);

    public abstract void invokeMethod(String method, WeexCallback callback);

    public abstract void shareTo(ShareB share);

    public abstract void openFeedback();

    public abstract void openInvite();

    public abstract boolean isMobileBound();

    public abstract void openRadar();

    public abstract void openSuperExposure();

    public abstract void onReservedAction();

    public abstract void onReservedNavigation();

    public abstract void onReservedRoute();

    public abstract void ignoreUserEvent(User user);

    public abstract void ignoreStringEvent(String text);

    // ---- screens -------------------------------------------------------------------------------------------

    public abstract void openMain();

    public abstract void openLogin();

    public abstract void openPhoneLogin();

    public abstract void openPerfectInformation();

    public abstract void openCallRecord();

    public abstract void openMissedCall();

    public abstract void openUserTransition(UserListP userListP);

    public abstract void openAddDynamic();

    public abstract void openMyDynamic();

    public abstract void openEditInfo();

    public abstract void openEditInfoForResult(int requestCode);

    public abstract void openEditMonologue();

    public abstract void openNickName(String nickName);

    public abstract void openTag();

    public abstract void openFullScreenPlay(VideoForm form);

    public abstract void openTikTok(List<Dynamic> videos, int position);

    public abstract void openLocation(String city);

    public abstract void openP2PChat(String userId);

    public abstract void openUserDetail(String userId);

    public abstract void openReport(User user);

    public abstract void openReportForResult(User user, int requestCode);

    public abstract void openAboutMe();

    public abstract void openBindPhone();

    public abstract void openBlackList();

    public abstract void openFeedBack();

    public abstract void openFollow();

    public abstract void openFans();

    public abstract void openVisitor();

    public abstract void openMyAlbum();

    public abstract void openGiftPage();

    public abstract void openGiftStore();

    public abstract void openMyBackpack();

    public abstract void openMySetting();

    public abstract void openPrivacySetting();

    public abstract void openRealNameAuth();

    public abstract void openSitChat();

    public abstract void openTeenagers();

    public abstract void openTeenagersStatus();

    public abstract void openTeenagersPassword(Form form);

    // =============================================================================================
    // What the router does itself
    // =============================================================================================

    protected AppController getAppController() {
        // The controller is looked up on every call, so the one currently registered is always
        // used.
        return BaseServices.getAppController();
    }

    /**
     * Follows a link: "app://" links are opened by routeUrl, anything else is a web page.
     */
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // routeUrl's answer is dropped, so a link it returns false for opens nothing here unless a
        // subclass overrides routeUrl.
        routeUrl(url, null, null);
    }

    /**
     * Opens the screen a link names. Web addresses, server pages ("/m/...", "url://m/...") and the
     * app links common to every build are handled here (returning true); other "app://" links
     * return false for the subclass to handle.
     */
    public boolean routeUrl(String url, String title, WeexCallback callback) {
        // An empty url counts as handled, so no caller passes it on.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        MLog.i("router", "route " + url);
        // Full web addresses and server paths starting with "/" open as web pages, always with the
        // session.
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("/")) {
            openUrl(url, true);
            return true;
        }
        if (url.startsWith("url://")) {
            openUrl(url.substring("url:/".length()), true);
            return true;
        }
        // Any other scheme is left to the subclass.
        if (!url.startsWith("app://")) {
            return false;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        if ("app://main".equals(path) || BaseSchemeConst.APP_MAIN_HOME.equals(path)) {
            openMain();
        } else if (BaseSchemeConst.APP_PRODUCTS_VIP.equals(path)) {
            openVipPage("", url);
        } else if (BaseSchemeConst.APP_PRODUCTS_DIAMOND.equals(path)) {
            openDiamondStore("", url);
        } else if (BaseSchemeConst.APP_PRODUCTS_CHAT_COIN.equals(path)) {
            // Chat coins have no screen hook and open as a server page.
            openUrl("/m/products/chat_coin", true);
        } else if (BaseSchemeConst.APP_USERS_SETTING.equals(path) || BaseSchemeConst.APP_USERS_PROPERTIES.equals(path)) {
            openMySetting();
        } else if (BaseSchemeConst.APP_ONLINE_SERVICE.equals(path)) {
            openCustomerService();
        } else if (BaseSchemeConst.APP_ADVISES.equals(path)) {
            openFeedBack();
        } else if (BaseSchemeConst.APP_USERS_SUPER_EXPOSURE.equals(path)) {
            openSuperExposure();
        } else if (BaseSchemeConst.APP_ALBUMS.equals(path)) {
            openMyAlbum();
        } else if (BaseSchemeConst.APP_GIFTS_HISTORIES.equals(path)) {
            openGiftPage();
        } else if (BaseSchemeConst.APP_GIFTS_STORE.equals(path)) {
            openGiftStore();
        } else if (BaseSchemeConst.APP_GIFTS_BACKPACK.equals(path)) {
            openMyBackpack();
        } else if (BaseSchemeConst.APP_DIALOGS_HISTORIES.equals(path)) {
            openCallRecord();
        } else if (BaseSchemeConst.APP_DIALOGS_MISSED.equals(path)) {
            openMissedCall();
        } else if (BaseSchemeConst.APP_INVITE.equals(path)) {
            openInvite();
        } else if (BaseSchemeConst.APP_FRIENDS_BLACKS.equals(path)) {
            openBlackList();
        } else if (BaseSchemeConst.USERS_CANCELLATION.equals(path)) {
            // the cancellation page's link: the account is ended through LogOffDialog
            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
            // Without a current activity nothing is shown, but the link still counts as handled.
            if (activity != null) {
                new LogOffDialog(activity).show();
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Opens the web page screen cls on url (see openUrl(String, boolean)).
     */
    protected void openWebActivity(Class<? extends Activity> cls, String url, boolean withSession) {
        // withSession is handed to the controller, which builds the final address.
        WebForm form = new WebForm(getAppController().buildUrlWithFlag(url, withSession));
        goTo(cls, form);
    }

    protected void openRedirectUrl(String url) {
        openUrl(url);
    }

    protected void showFlashDialog() {
        openFlash();
    }

    protected void toLogin() {
        openLogin();
    }

    protected void startAuth() {
        openRealNameAuth();
    }

    /**
     * True while the call screens have the camera.
     */
    protected boolean isCameraUsed() {
        Object used = getAppController().getValue("camera_is_used", false);
        // Boolean.TRUE.equals counts a missing or non-Boolean value as false.
        return Boolean.TRUE.equals(used);
    }

    protected void showDefaultTip() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            ToastHelper.getInstance().show(activity, "This feature is not available yet");
        }
    }

    /**
     * Starts a new session: keeps the server's session id and forgets the values screens handed
     * to each other.
     */
    protected void resetSession(String sid) {
        // A null sid is stored as empty. The values screens handed over are cleared with the
        // session.
        RuntimeData.getInstance().setSid(sid == null ? "" : sid);
        getAppController().clearCache();
    }

    /**
     * Signs out: shows msg (if any) and drops the session; the subclass then opens the login
     * screen.
     */
    public void logout(String action, String msg) {
        MLog.i("router", "logout " + action);
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // The message needs both text and a current activity. This method opens no screen itself.
        if (!TextUtils.isEmpty(msg) && activity != null) {
            ToastHelper.getInstance().show(activity, msg);
        }
        resetSession("");
    }

    // ---- starting screens ----------------------------------------------------------------------------------

    /**
     * Values for the next screen, read there with getTempData(key, true).
     */
    protected TempParams getTempParam() {
        return tempParams;
    }

    /**
     * One holder per router; every put writes to the same controller store.
     */
    private final TempParams tempParams = new TempParams();

    /**
     * Writes into the value store of the app controller.
     */
    public class TempParams {
        /**
         * TempParams is an inner class so it can reach its router's controller. Values go into the
         * shared controller store and stay until the next resetSession clears it.
         */
        public void put(String key, Object value) {
            getAppController().putValue(key, value);
        }
    }

    protected void goTo(Class<? extends Activity> cls) {
        getAppController().goTo(cls, (Form) null, false, -1);
    }

    protected void goTo(Class<? extends Activity> cls, String param) {
        getAppController().goTo(cls, param);
    }

    protected void goTo(Class<? extends Activity> cls, Form param) {
        getAppController().goTo(cls, param, false, -1);
    }

    protected void goToForResult(Class<? extends Activity> cls, int requestCode) {
        getAppController().goTo(cls, (Form) null, false, requestCode);
    }

    protected void goToForResult(Class<? extends Activity> cls, String param, int requestCode) {
        getAppController().openActivityWithTitleCode(cls, param, requestCode);
    }

    protected void goToForResult(Class<? extends Activity> cls, Form param, int requestCode) {
        getAppController().goTo(cls, param, false, requestCode);
    }

    /**
     * Starts cls with the intent flags (e.g. NEW_TASK | CLEAR_TASK to make it the only screen).
     */
    protected void goToWithFlags(Class<? extends Activity> cls, int flags) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        // The current activity starts the screen when there is one. Otherwise the controller's
        // context starts it, and a non-activity context needs FLAG_ACTIVITY_NEW_TASK, added on top
        // of the caller's flags.
        Intent intent = new Intent(activity != null ? activity : getAppController().getContext(), cls);
        intent.addFlags(flags);
        if (activity == null) {
            // A start from outside an activity is a new task whatever flags the caller chose.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getAppController().getContext().startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }

    // =============================================================================================
    // The words the screens use
    // =============================================================================================

    // ---- errors of the server (see BasePresenter.checkCallbackData) -----------------------------------------

    /**
     * The server asks for an update (error -100): the new session id is kept and the update page
     * opened.
     */
    public void onUpdateFail(String sid, String url) {
        // An empty sid keeps the current one. The url then goes through routeUrl like any other
        // link.
        if (!TextUtils.isEmpty(sid)) {
            RuntimeData.getInstance().setSid(sid);
        }
        openUrl(url);
    }

    /**
     * The stored credentials were refused (error -101): the user is signed out.
     */
    public void onPasswordError() {
        // Each server error ends in logout with its own action name for the log and no message.
        logout("password_error", "");
    }

    /**
     * The session expired (error -102): the user signs in again.
     */
    public void reAuth() {
        logout("reauth", "");
    }

    public void logout() {
        logout("", "");
    }

    /**
     * The account was deleted.
     */
    public void handleLogOff() {
        logout("log_off", "");
    }

    // ---- links -----------------------------------------------------------------------------------------------

    public void handleClientUrl(String url) {
        openUrl(url);
    }

    public void handleUrl(String url) {
        openUrl(url);
    }

    public void openPage(String url, boolean withSession) {
        openUrl(url, withSession);
    }

    public void openWeb(String url, boolean withSession) {
        openUrl(url, withSession);
    }

    public void openWebPage(String url, boolean withSession) {
        openUrl(url, withSession);
    }

    /**
     * Opens the web page url (title is shown by the page itself).
     */
    public void openWebView(String title, String url) {
        // title is not passed on.
        openUrl(url, true);
    }

    /**
     * Starts cls with the intent flags.
     */
    public void startActivity(Class<? extends Activity> cls, int flags) {
        goToWithFlags(cls, flags);
    }

    public void openActivity(Class<? extends Activity> cls, int flags) {
        goToWithFlags(cls, flags);
    }

    // ---- calls ---------------------------------------------------------------------------------------------

    public void startCall(String userId, String from, String type) {
        openUrlWithTitle(userId, from, type);
    }

    public void callUser(String userId, String from, String type) {
        openUrlWithTitle(userId, from, type);
    }

    public void startCall(String userId, String from) {
        showMessage(userId, from);
    }

    public void startCall(AgoraDialog dialog) {
        onAgoraCall(dialog);
    }

    public void showFullDialog(AgoraDialog dialog) {
        onAgoraCall(dialog);
    }

    public void showListDialog(AgoraDialog dialog) {
        onAgoraEnd(dialog);
    }

    public void endCall(int clientType, String channelId) {
        showError(clientType, channelId);
    }

    public void onCallDialogDismiss() {
        openWallet();
    }

    /**
     * isInCall, isCalling, isPaused and shouldPausePlayback all answer with isAuthenticated.
     */
    public boolean isInCall() {
        return isAuthenticated();
    }

    public boolean isCalling() {
        return isAuthenticated();
    }

    /**
     * Whether videos should pause (a call is in progress).
     */
    public boolean isPaused() {
        return isAuthenticated();
    }

    public boolean shouldPausePlayback() {
        return isAuthenticated();
    }

    /**
     * Whether videos should play muted (a call goes on in the background).
     */
    public boolean isVideoMuted() {
        return isVideoAuthenticated();
    }

    /**
     * Whether the call screens draw the camera through the registered camera pipeline
     * (AppController.getCameraSettings()) with its beauty filter.
     */
    public boolean isBeautyEnabled() {
        // This matches CallDialogCache.getBeautyManager, which returns null exactly when no camera
        // settings are registered.
        return getAppController().getCameraSettings() != null;
    }

    public boolean useControllerSurface() {
        return isBeautyEnabled();
    }

    /**
     * Whether the camera is currently streamed by another pipeline (never in this app).
     */
    public boolean isLiveStreaming() {
        return false;
    }

    /**
     * Whether the camera pipeline manages its own enabling during calls (never in this app).
     */
    public boolean isCallSupported() {
        return false;
    }

    public void startFlash(String metric) {
        openFlashPage(metric);
    }

    public void closeFreeCallDialog() {
        onPause();
    }

    // ---- events to report ------------------------------------------------------------------------------------

    public void startRecharge(String callId, String action) {
        openChatWith(callId, action);
    }

    public void onEvent(String callId, String action) {
        openChatWith(callId, action);
    }

    public void reportEvent(String callId, String action) {
        openChatWith(callId, action);
    }

    public void notifyWebEvent(String callId, String action) {
        openChatWith(callId, action);
    }

    // ---- purchases -------------------------------------------------------------------------------------------

    public void showVipTip(String content, String redirectUrl) {
        openVipPage(content, redirectUrl);
    }

    public void openAppUrl(String message, String url) {
        openDiamondStore(message, url);
    }

    public void openStore() {
        openGiftStore();
    }

    // ---- message channel -------------------------------------------------------------------------------------

    public void showNotify(Notify notify) {
        onNotify(notify);
    }

    public void showGift(Gift gift) {
        onGiftReceived(gift);
    }

    public void showAskGift(AskGift askGift) {
        onAskGift(askGift);
    }

    public void showAdolescent(String content) {
        onCustomScheme(content);
    }

    public void showChatReward(SystemGuide systemGuide) {
        onSystemGuide(systemGuide);
    }

    public void showDialogReward(SystemGuide systemGuide) {
        onSystemGuideDone(systemGuide);
    }

    /**
     * Whether the sound of a new message is already taken care of (type 2: red packet).
     */
    public boolean isAudioPlaying(int type) {
        return handleCode(type);
    }

    public String getPendingChatTarget() {
        return getCurrentUserId();
    }

    public void setPendingChatTarget(String url) {
        openProfile(url);
    }

    // ---- screens ---------------------------------------------------------------------------------------------

    public void openChat(String userId) {
        openP2PChat(userId);
    }

    public void sayHi(String userId) {
        openP2PChat(userId);
    }

    public void openUserDetails(String userId) {
        openUserDetail(userId);
    }

    public void recordUserView(String userId) {
        openUserDetail(userId);
    }

    public void openReport(User user, int requestCode) {
        openReportForResult(user, requestCode);
    }

    public void gotoReport(User user) {
        openReport(user);
    }

    public void goToRealNameAuth() {
        openRealNameAuth();
    }

    public void gotoSendDynamic() {
        openAddDynamic();
    }

    public void openPublishDynamic() {
        openAddDynamic();
    }

    public void openCompleteProfile() {
        openPerfectInformation();
    }

    public void openEditProfile() {
        openEditInfo();
    }

    public void openProfileEdit(int requestCode) {
        openEditInfoForResult(requestCode);
    }

    public void openMonologueEditor() {
        openEditMonologue();
    }

    public void openNicknameEditor(String nickName) {
        openNickName(nickName);
    }

    public void openTagEditor() {
        openTag();
    }

    public void openSelectPlace(String city) {
        openLocation(city);
    }

    public void openFansList() {
        openFans();
    }

    public void openFollowList() {
        openFollow();
    }

    public void openVisitorList() {
        openVisitor();
    }

    public void openVisitors() {
        openVisitor();
    }

    public void openSettings() {
        openMySetting();
    }

    /**
     * The photos of the user's album.
     */
    public void removePhoto() {
        openMyAlbum();
    }

    /**
     * The gift records (the user is the one signed in).
     */
    public void openGiftList(User user) {
        openGiftPage();
    }

    public void openUserList(UserListP userListP) {
        openUserTransition(userListP);
    }

    public void openUserPager(UserListP userListP) {
        openUserTransition(userListP);
    }

    public void openAnchorList(UserListP userListP) {
        openUserTransition(userListP);
    }

    public void openVideo(VideoForm form) {
        openFullScreenPlay(form);
    }

    public void openVideo(List<Dynamic> videos, int position) {
        openTikTok(videos, position);
    }

    public void openVideoList(List<Dynamic> videos, int position) {
        openTikTok(videos, position);
    }

    public void openDynamicList(List<Dynamic> videos, int position) {
        openTikTok(videos, position);
    }

    public void playVideo(List<Dynamic> videos, int position) {
        openTikTok(videos, position);
    }

    /**
     * Settings entry of the teenager mode.
     */
    public void openTeenagerMode() {
        openTeenagersStatus();
    }

    /**
     * The lock screen of the teenager mode.
     */
    public void openTeenagerLock() {
        openTeenagers();
    }

    public void openTeenagersMode() {
        openTeenagers();
    }

    /**
     * The teenager mode was switched off: back to the main screen.
     */
    public void onTeenagersModeClosed() {
        openMain();
    }
}
