package com.torvedor.xunhuan.navigation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.BaseActivity;
import com.app.callback.WeexCallback;
import com.app.calldialog.CallDialogManager;
import com.app.controller.AppServices;
import com.app.controller.BaseServices;
import com.app.dialog.NeedAuthDialog;
import com.app.iview.BaseView;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.Form;
import com.app.model.form.VideoForm;
import com.app.model.protocol.CoreProtocol;
import com.app.model.protocol.UserListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.ClientUrl;
import com.app.model.protocol.bean.Dynamic;
import com.app.model.protocol.bean.FlashPrice;
import com.app.model.protocol.bean.RedirectUrl;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.util.Const;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.base.teenagers.status.TeenagersStatusDialog;
import com.torvedor.meet.activity.MainActivity;
import com.torvedor.meet.app.ChatDialogController;
import com.torvedor.meet.constant.AppUrls;
import com.torvedor.meet.dialog.AnchorOfflineDialog;
import com.torvedor.meet.dialog.ConfirmDialog;
import com.torvedor.meet.dialog.DefaultConfirmDialog;
import com.torvedor.meet.views.TopTipView;
import com.torvedor.meetassemble.R;
import com.torvedor.xunhuan.activity.AboutMeActivity;
import com.torvedor.xunhuan.activity.AddDynamicActivity;
import com.torvedor.xunhuan.activity.AnchorEvaluateActivity;
import com.torvedor.xunhuan.activity.AuthMySendGiftActivity;
import com.torvedor.xunhuan.activity.BindPhoneActivity;
import com.torvedor.xunhuan.activity.BlackListActivity;
import com.torvedor.xunhuan.activity.CallRecordActivity;
import com.torvedor.xunhuan.activity.EditInfoActivity;
import com.torvedor.xunhuan.activity.EditMonologueActivity;
import com.torvedor.xunhuan.activity.FansActivity;
import com.torvedor.xunhuan.activity.FeedBackActivity;
import com.torvedor.xunhuan.activity.FollowActivity;
import com.torvedor.xunhuan.activity.FullScreenPlayActivity;
import com.torvedor.xunhuan.activity.GiftStoreActivity;
import com.torvedor.xunhuan.activity.LocationActivity;
import com.torvedor.xunhuan.activity.LoginActivity;
import com.torvedor.xunhuan.activity.MissedCallActivity;
import com.torvedor.xunhuan.activity.MyAlbumActivity;
import com.torvedor.xunhuan.activity.MyBackpackActivity;
import com.torvedor.xunhuan.activity.MyDynamicActivity;
import com.torvedor.xunhuan.activity.MyGiftActivity;
import com.torvedor.xunhuan.activity.MySettingActivity;
import com.torvedor.xunhuan.activity.NickNameActivity;
import com.torvedor.xunhuan.activity.P2PChatActivity;
import com.torvedor.xunhuan.activity.PerfectInformationActivity;
import com.torvedor.xunhuan.activity.PhoneLoginActivity;
import com.torvedor.xunhuan.activity.PrivacySettingActivity;
import com.torvedor.xunhuan.activity.RealNameAuthenticationActivity;
import com.torvedor.xunhuan.activity.ReportActivity;
import com.torvedor.xunhuan.activity.SitChatActivity;
import com.torvedor.xunhuan.activity.TagActivity;
import com.torvedor.xunhuan.activity.TeenagersActivity;
import com.torvedor.xunhuan.activity.TeenagersPasswordActivity;
import com.torvedor.xunhuan.activity.TeenagersStatusActivity;
import com.torvedor.xunhuan.activity.TikTokActivity;
import com.torvedor.xunhuan.activity.UserDetailActivity;
import com.torvedor.xunhuan.activity.UserEvaluateActivity;
import com.torvedor.xunhuan.activity.UserTransitionActivity;
import com.torvedor.xunhuan.activity.VisitorActivity;

import java.util.List;

public class UrlNavigator extends ChatDialogController {
    /**
     * Latest chat tip, kept so a new message is dropped while a tip is still on screen; a fresh
     * view replaces it each time one is shown.
     */
    private TopTipView tipView;

    CorePresenter presenter = new CorePresenter() {
        @Override
        public BaseView getView() {
            return null;
        }
    };

    @Override
    public void onChatMessage(final ChatMsgDM message) {
        // The message is checked in order: app in background, server prompts flag off, foreground
        // screen not MainActivity or SitChatActivity, mailbox tab selected, or a tip already
        // showing. The first check that matches ends the call without a tip.
        if (RuntimeData.getInstance().isBack()) {
            MLog.i("rowan", "showChatTip 软件在后台");
            return;
        }
        if (!message.isPrompts()) {
            MLog.i("rowan", "showChatTip 顶部不显示(服务器控制)");
            return;
        }
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (!(currentActivity instanceof MainActivity) && !(currentActivity instanceof SitChatActivity)) {
            MLog.i("rowan", "showChatTip 不是首页");
            return;
        }
        if (currentActivity instanceof MainActivity) {
            if (((MainActivity) currentActivity).isMailboxSelected()) {
                return;
            }
        }
        // The field is read once into a local so the showing check and the reassignment below work
        // on the same instance.
        TopTipView currentTip = tipView;
        if (currentTip != null) {
            if (currentTip.isShowing()) {
                MLog.i("rowan", "showChatTip 正在显示中");
                return;
            }
        }
        // The tip is bound to the current foreground activity, so it is built fresh for whichever
        // of the two allowed screens is showing.
        tipView = new TopTipView(currentActivity);
        tipView.setup(R.layout.layout_chat_top_tip, currentActivity);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipView.dismiss();
                resetLanguage();
                routeUrl("app://chats/send?receiver_id=" + message.getSender().getId(), null, null);
            }
        });
        tipView.show(message);
    }

    @Override
    public boolean routeUrl(String url, String title, WeexCallback callback) {
        // Links the parent handles stop here; only the rest are matched below. Every path through
        // this method returns true.
        if (super.routeUrl(url, title, callback)) return true;
        MLog.i(Const.ANSEN, "openAppFunction url" + url);
        if (url.startsWith("app://chats/send")) {
            ClientUrl clientUrl = new ClientUrl(url);
            String receiverId = clientUrl.getQuery("receiver_id");
            AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
            // With no foreground activity, the whole link goes to the controller registry's
            // openProfile instead of a screen.
            if (currentActivity == null) {
                AppServices.getControllerRegistry().openProfile(url);
                return true;
            }
            String openParam = clientUrl.getQuery("open");
            // If the link asks for "gift" while the user is already in P2PChatActivity with this
            // same receiver, that screen's stopChatWidget is called instead of opening another
            // chat. Otherwise a non-empty "open" value is stored in temp params before the chat
            // screen opens.
            if (TextUtils.equals("gift", openParam) && currentActivity instanceof P2PChatActivity && TextUtils.equals(ChatListDM.getCurrentChatUSerId(), receiverId)) {
                ((P2PChatActivity) currentActivity).stopChatWidget();
            } else {
                if (!TextUtils.isEmpty(openParam)) {
                    getTempParam().put("open", openParam);
                }
                goTo(P2PChatActivity.class, receiverId);
            }
            return true;
        }
        if (url.startsWith("app://users/anchor_auth")) {
            Activity currentActivity = RuntimeData.getInstance().getCurrentActivity();
            // Both listener callbacks below are empty, so neither button starts any navigation
            // from here.
            NeedAuthDialog needAuthDialog = new NeedAuthDialog(currentActivity, currentActivity.getString(R.string.need_complete_anchor_authentication));
            needAuthDialog.setListener(new NeedAuthDialog.ConfirmListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                }
            });
            needAuthDialog.show();
        } else if (url.startsWith("app://users/radar")) {
            openRadar();
        } else if (url.startsWith("app://users/profile")) {
            ClientUrl clientUrl = new ClientUrl(url);
            String userId = clientUrl.getQuery("user_id");
            if (!TextUtils.isEmpty(userId)) {
                goTo(UserDetailActivity.class, userId);
            }
        } else if (url.startsWith("app://dialogs/flashes")) {
            goTo(MainActivity.class, "flash");
        } else if (url.startsWith("app://dialogs/flash")) {
            showFlashDialog();
        } else if (url.startsWith(AppUrls.PERFECT_INFO)) {
            // Only a logged-in user is sent here, and the runtime user object goes to the screen
            // as its argument.
            if (AppServices.getUserController().isLogin()) {
                goTo(PerfectInformationActivity.class, BaseRuntimeData.getInstance().getUser());
            }
        } else if (url.startsWith("app://users/mobile_auth")) {
            goTo(BindPhoneActivity.class);
        } else if (url.startsWith("app://users/idcard_auth")) {
            ClientUrl clientUrl = new ClientUrl(url);
            String goForResult = clientUrl.getQuery("go_for_result");
            // Only go_for_result equal to "1" opens the screen for a result, with request code 17.
            // A missing or any other value opens it normally.
            if (TextUtils.equals(goForResult, "1")) {
                goToForResult(RealNameAuthenticationActivity.class, 17);
            } else {
                goTo(RealNameAuthenticationActivity.class);
            }
        } else if (url.startsWith("app://users/diamond_profit")) {
            // nothing to open for this link
        } else if (url.startsWith("app://payments/weixin_open")) {
            ClientUrl clientUrl = new ClientUrl(url);
            // The qr_code value goes to openWeixinScan; a missing value is passed on as whatever
            // getQuery returns.
            String qrcode = clientUrl.getQuery("qr_code");
            openWeixinScan(qrcode);
        } else if (url.startsWith(AppUrls.WEB_PAGE)) {
            AppServices.getControllerRegistry().openWebView("", AppUrls.WEB_PAGE);
        } else if (url.startsWith(AppUrls.EDIT_INFO)) {
            ClientUrl clientUrl = new ClientUrl(url);
            String goForResult = clientUrl.getQuery("go_for_result");
            // Same go_for_result rule as the idcard branch, with request code 4 for the edit
            // screen.
            if (TextUtils.equals(goForResult, "1")) {
                goToForResult(EditInfoActivity.class, 4);
            } else {
                goTo(EditInfoActivity.class);
            }
        } else if (url.startsWith(AppUrls.USER_DETAIL)) {
            String userId = new ClientUrl(url).getQuery("user_id");
            // An empty or missing user_id opens nothing, but the method still reports the link as
            // handled.
            if (!TextUtils.isEmpty(userId)) {
                goTo(UserDetailActivity.class, userId);
            }
        } else if (url.startsWith(AppUrls.P2P_CHAT)) {
            String userId = new ClientUrl(url).getQuery("user_id");
            if (!TextUtils.isEmpty(userId)) {
                goTo(P2PChatActivity.class, userId);
            }
        } else if (url.startsWith(AppUrls.MY_DYNAMIC)) {
            goTo(MyDynamicActivity.class);
        } else if (url.startsWith(AppUrls.REPORT)) {
            ClientUrl clientUrl = new ClientUrl(url);
            String goForResult = clientUrl.getQuery("go_for_result");
            String userId = clientUrl.getQuery("user_id");
            // With go_for_result "1" the report opens for a result using request code 26, the same
            // code openReport uses.
            if (TextUtils.equals(goForResult, "1")) {
                goToForResult(ReportActivity.class, userId, 26);
            } else {
                goTo(ReportActivity.class, userId);
            }
        } else {
            // Any link no branch matches falls back to the main screen.
            goTo(MainActivity.class);
        }
        return true;
    }

    public void openWeixinScan(String qrcode) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        // The scan is shared only when the foreground screen is a BaseActivity; otherwise the call
        // does nothing.
        if (currentActivity != null && currentActivity instanceof BaseActivity) {
            ((BaseActivity) currentActivity).shareWeixinOpen(qrcode);
        }
    }

    @Override
    public void onReservedAction() {

    }

    @Override
    public void onReservedNavigation() {

    }

    @Override
    public void onReservedRoute() {

    }

    @Override
    public void ignoreUserEvent(final User user) {

    }

    @Override
    public void ignoreStringEvent(String text) {

    }


    @Override
    public void showAlert(String alert, final String url, int confirmButtonText) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        // ui_type is read only for a non-empty url, so parsing is skipped when there is no link.
        String ui_type = TextUtils.isEmpty(url) ? null : Uri.parse(url).getQueryParameter("ui_type");
        if (TextUtils.isEmpty(url) || !TextUtils.equals(ui_type, "3")) {
            DefaultConfirmDialog confirmDialog = new DefaultConfirmDialog(currentActivity, alert, confirmButtonText);
            confirmDialog.setListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // During an active call, confirming first opens the chat with that call's id
                    // and the "recharge" hint, then opens the link or the diamond products page
                    // when no link was given.
                    AgoraDialog call = CallDialogManager.getInstance().getCurrentCall();
                    if (call != null) {
                        openChatWith(call.getId(), "recharge");
                    }
                    if (TextUtils.isEmpty(url)) {
                        openWebPage("/m/products/diamond", true);
                    } else {
                        openUrl(url);
                    }
                    // The call dialog is restored on both confirm and cancel, so either button
                    // returns to the call view.
                    CallDialogManager.getInstance().restoreDialog();
                }

                @Override
                public void onCancel() {
                    CallDialogManager.getInstance().restoreDialog();
                }
            });
            confirmDialog.show();
        } else {
            CallDialogManager.getInstance().showTip(alert);
        }
    }

    @Override
    public void onFlashPricesLoaded(List<FlashPrice> flashPrices, List<RedirectUrl> redirectUrls) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return;
        }
        // With teenager mode on, no offline dialog is shown even though prices were loaded.
        if (TeenagersStatusDialog.isModeOn()) return;
        AnchorOfflineDialog offlineDialog = new AnchorOfflineDialog(currentActivity, flashPrices, redirectUrls);
        offlineDialog.show();
    }

    @Override
    public void showError(int clientType, String channelId) {
        // clientType 0 opens the user-side evaluation; every other value opens the anchor-side
        // one. Both receive the channel id.
        if (clientType == 0) {
            goTo(UserEvaluateActivity.class, channelId);
        } else {
            goTo(AnchorEvaluateActivity.class, channelId);
        }
    }

    @Override
    public void openMain() {
        goTo(MainActivity.class);
    }

    @Override
    public void openCallRecord() {
        goTo(CallRecordActivity.class);
    }

    @Override
    public void openMissedCall() {
        goTo(MissedCallActivity.class);
    }

    @Override
    public void openUserTransition(UserListP userListP) {
        goTo(UserTransitionActivity.class, userListP);
    }

    @Override
    public void openAddDynamic() {
        // Request code 16 lets the calling screen tell this result apart in its activity-result
        // handling.
        goToForResult(AddDynamicActivity.class, 16);
    }

    @Override
    public void openEditInfo() {
        goTo(EditInfoActivity.class);
    }

    @Override
    public void openEditInfoForResult(int requestCode) {
        goToForResult(EditInfoActivity.class, requestCode);
    }

    @Override
    public void openEditMonologue() {
        goToForResult(EditMonologueActivity.class, 2);
    }

    @Override
    public void openFullScreenPlay(VideoForm form) {
        goTo(FullScreenPlayActivity.class, form);
    }

    @Override
    public void openLocation(String action) {
        goToForResult(LocationActivity.class, action, 20);
    }

    @Override
    public void openMyDynamic() {
        goTo(MyDynamicActivity.class);
    }

    @Override
    public void openNickName(String nickName) {
        goToForResult(NickNameActivity.class, nickName, 1);
    }

    @Override
    public void openTag() {
        goToForResult(TagActivity.class, 3);
    }

    @Override
    public void openTikTok(List<Dynamic> videos, int position) {
        // The video list travels through temp params under "videos", and the position is sent as
        // text, e.g. 3 becomes "3".
        getTempParam().put("videos", videos);
        goTo(TikTokActivity.class, position + "");
    }

    @Override
    public void openLogin() {
        // NEW_TASK together with CLEAR_TASK removes the existing back stack, so Back from login
        // does not return to earlier screens.
        goToWithFlags(LoginActivity.class, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    @Override
    public void openP2PChat(String chatEngineId) {
        goTo(P2PChatActivity.class, chatEngineId);
    }

    @Override
    public void openPerfectInformation() {
        goTo(PerfectInformationActivity.class);
    }

    @Override
    public void openPhoneLogin() {
        goTo(PhoneLoginActivity.class);
    }

    @Override
    public void openAboutMe() {
        goTo(AboutMeActivity.class);
    }

    @Override
    public void openBindPhone() {
        goToForResult(BindPhoneActivity.class, 5);
    }

    @Override
    public void openBlackList() {
        goTo(BlackListActivity.class);
    }

    @Override
    public void openFeedBack() {
        goTo(FeedBackActivity.class);
    }

    @Override
    public void openFollow() {
        goTo(FollowActivity.class);
    }

    @Override
    public void openMyAlbum() {
        goToForResult(MyAlbumActivity.class, 18);
    }

    @Override
    public void openGiftPage() {
        // Teenager mode sends the user to AuthMySendGiftActivity in place of the normal gift list.
        if (TeenagersStatusDialog.isModeOn()) {
            goTo(AuthMySendGiftActivity.class);
        } else {
            goTo(MyGiftActivity.class);
        }
    }

    @Override
    public void openMySetting() {
        goTo(MySettingActivity.class);
    }

    @Override
    public void openRealNameAuth() {
        goTo(RealNameAuthenticationActivity.class);
    }

    @Override
    public void openPrivacySetting() {
        goTo(PrivacySettingActivity.class);
    }

    @Override
    public void openReport(User user) {
        // Uses fixed request code 26; openReportForResult below lets the caller choose the code.
        goToForResult(ReportActivity.class, user, 26);
    }

    @Override
    public void openReportForResult(User user, int requestCode) {
        goToForResult(ReportActivity.class, user, requestCode);
    }

    @Override
    public void openUserDetail(String userId) {
        goTo(UserDetailActivity.class, userId);
    }

    @Override
    public void handleProtocolError(final CoreProtocol protocol) {
        // A null protocol is ignored. Otherwise the error reason is shown, and confirming opens
        // the protocol's error url.
        if (protocol == null) return;
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        NeedAuthDialog needAuthDialog = new NeedAuthDialog(currentActivity, protocol.getError_reason());
        needAuthDialog.setListener(new NeedAuthDialog.ConfirmListener() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onConfirm() {
                openUrl(protocol.getError_url());
            }
        });
        needAuthDialog.show();
    }

    @Override
    public void openFans() {
        goTo(FansActivity.class);
    }

    @Override
    public void openVisitor() {
        goTo(VisitorActivity.class);
    }

    @Override
    public void openSitChat() {
        goTo(SitChatActivity.class);
    }

    /**
     * Only a SitChatActivity in front is finished; any other foreground screen is left alone.
     */
    public void resetLanguage() {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity instanceof SitChatActivity) {
            currentActivity.finish();
        }
    }

    @Override
    public void openTeenagersStatus() {
        goTo(TeenagersStatusActivity.class);
    }

    @Override
    public void openTeenagersPassword(Form form) {
        goTo(TeenagersPasswordActivity.class, form);
    }

    @Override
    public void openTeenagers() {
        goTo(TeenagersActivity.class);
    }

    @Override
    public void openMyBackpack() {
        goTo(MyBackpackActivity.class);
    }

    @Override
    public void openGiftStore() {
        goTo(GiftStoreActivity.class);
    }

    @Override
    public void onCustomScheme(String scheme) {
        // the teenager password is stored per user id
        String key = "teenages_pwd_key";
        key = AppServices.getUserController().getCurrentUser().getId() + key;
        String pwd = SPManager.getInstance().getString(key);
        // For user id "1001" the key is "1001teenages_pwd_key". The teenager dialog appears only
        // when no password is stored under that key, and it receives the incoming scheme.
        if (TextUtils.isEmpty(pwd)) {
            AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
            TeenagersStatusDialog dialog = new TeenagersStatusDialog(currentActivity, scheme);
            dialog.show();
        }
    }
}
