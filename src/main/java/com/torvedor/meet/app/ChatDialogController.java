/*
 * Routes app-wide events and navigation requests to dialogs, web pages and call flows on whatever
 * activity RuntimeData reports as current. Most handlers read that activity when they run and
 * return early when it is missing or unusable, so only the invitation dialog keeps a reference to
 * an activity. A call request passes a chain of checks before it reaches CallDialogManager: an
 * active sit-chat callback, an ongoing video chat, a busy camera, then permissions. Server lookups
 * for products or flash matches finish in callbacks that build and show dialogs. Fields hold
 * dialogs that later calls reuse or dismiss, and incoming gifts are fed to one lazily created
 * GiftControl queue.
 */
package com.torvedor.meet.app;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.SimpleCoreActivity;
import com.app.calldialog.CallDialogManager;
import com.app.calldialog.dialog.VideoChatDialog;
import com.app.callback.WeexCallback;
import com.app.controller.AppServices;
import com.app.controller.api.BaseFunctionRouter;
import com.app.dialog.FreeCallDialog;
import com.app.dialog.NeedAuthDialog;
import com.app.dialog.SystemGuideDialog;
import com.app.message.MessageManager;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.ShareB;
import com.app.model.net.HTTPCaller;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.ClientThemesP;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.ProductListP;
import com.app.model.protocol.ProtocolUrlListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AskGift;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.FlashPrice;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.RedirectUrl;
import com.app.model.protocol.bean.SystemGuide;
import com.app.model.protocol.bean.User;
import com.app.presenter.CorePresenter;
import com.app.toast.ToastHelper;
import com.app.util.AppUtil;
import com.app.util.LocalManageUtil;
import com.app.util.MLog;
import com.app.util.SoundManager;
import com.app.util.Util;
import com.app.iview.BaseView;
import com.app.xagora.AudioChatManager;
import com.app.xagoravideo.VideoChatManager;
import com.torvedor.meet.R;
import com.torvedor.meet.activity.WebActivity;
import com.torvedor.meet.dialog.AccountOfflineDialog;
import com.torvedor.meet.dialog.AnchorOfflineDialog;
import com.torvedor.meet.dialog.AskGiftDialog;
import com.torvedor.meet.dialog.FlashTalkMatchDialog;
import com.torvedor.meet.dialog.GiveDiamondsDialog;
import com.torvedor.meet.dialog.InvitationMaleVideoDialog;
import com.torvedor.meet.dialog.RechargeCommonDialog;
import com.torvedor.meet.dialog.RechargeDialog;
import com.torvedor.meet.dialog.RechargeVipDialog;

import java.util.List;

import org.dync.giftlibrary.GiftControl;
import org.dync.giftlibrary.widget.GiftModel;

import pub.devrel.easypermissions.EasyPermissions;

public abstract class ChatDialogController extends BaseFunctionRouter {

    /**
     * Replaced on every successful flash match response and dismissed by refresh, so only the
     * latest match dialog can be closed from here.
     */
    private FlashTalkMatchDialog incomingCallDialog;//闪聊匹配弹窗
    /**
     * Assigned in openDiamondStore's callback and dismissed by openWallet; each successful product
     * load replaces it.
     */
    private RechargeDialog diamondRechargeDialog;//充钻Dialog
    /**
     * Checked by openVipPage and openRechargeVip so a second VIP dialog is not opened while one is
     * already showing.
     */
    private RechargeVipDialog rechargeVipDialog;//充VIP Dialog
    /**
     * Built on the first gift and reused afterwards; its container is re-pointed on each gift by
     * attachGiftView.
     */
    private GiftControl giftControl;//礼物动画队列
    private InvitationMaleVideoDialog invitationVideoDialog;// 男性视频邀请弹窗
    /**
     * The activity invitationVideoDialog was built with; onAgoraEnd checks it with
     * Util.isActivityUseable to decide whether the dialog must be rebuilt.
     */
    private Activity invitationDialogActivity;

    @Override
    public void openUrl(String url, boolean isNeedRefresh) {
        openWebActivity(WebActivity.class, url, isNeedRefresh);
    }

    /**
     * The language reset runs before toLogin, while the old activity is still current, because
     * restoreLanguage does nothing without a current activity. Both runtime holders are cleared
     * and the message connection is closed before navigation.
     */
    @Override
    public void logout(String action, String msg) {
        super.logout(action, msg);
        restoreLanguage();
        RuntimeData.getInstance().setLoginStatus(false);//退登后，设置登录状态
        BaseRuntimeData.getInstance().setLoginStatus(false);
        MessageManager.getInstance().disconnect();
        toLogin();
    }

    /**
     * Session and login state change even when no activity is current. Only the
     * AccountOfflineDialog needs one. The call dialog is hidden first so the offline notice is not
     * shown alongside a call.
     */
    @Override
    public void onAccountOffline(MsgP msgP) {
        super.resetSession(msgP.getSid());
        RuntimeData.getInstance().setLoginStatus(false);//退登后，设置登录状态
        BaseRuntimeData.getInstance().setLoginStatus(false);
        RuntimeData.getInstance().setSid(msgP.getSid());
        CallDialogManager.getInstance().hideDialog();//隐藏对话框
        restoreLanguage();

        if (RuntimeData.getInstance().getCurrentActivity() == null) {
            return;
        }
        AccountOfflineDialog dialog = new AccountOfflineDialog(RuntimeData.getInstance().getCurrentActivity(), msgP.getBody());
        dialog.show();
    }

    /**
     * Stores language selection 0, then reads the saved language back and pushes it into the HTTP
     * common field "lang" so later requests carry it. With no current activity, neither the
     * preference nor the header changes.
     */
    private void restoreLanguage() {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity != null) {
            LocalManageUtil.saveSelectLanguage(currentActivity, 0);
            //添加公共参数lang还原
            String lang = LocalManageUtil.getLocalSaveLanguage(currentActivity);
            HTTPCaller.Instance().updateCommonField("lang", lang);
        }
    }

    /**
     * Calls pushed from the server are never hand matches, so the flag is always false here.
     */
    @Override
    public void onAgoraCall(AgoraDialog dialog) {
        showCallDialog(dialog, false);
    }

    /**
     * 进入dialog界面
     */
    public void showCallDialog(AgoraDialog agoraDialog, boolean isHandMatch) {
        CallDialogManager.getInstance().showDialog(agoraDialog, isHandMatch);
    }

    /**
     * error_reason is passed on as the url and error_type as the refresh flag, with an empty
     * title, so this starts the same call request flow as openUrlWithTitle.
     */
    @Override
    public void showMessage(String error_reason, String error_type) {
        openUrlWithTitle(error_reason, error_type, "");
    }

    /**
     * Starts a video call request, not a page load. Each check can stop the flow. A registered
     * sitChatCallback takes the request and nothing else runs. An ongoing video chat or a busy
     * camera shows a toast. Missing audio or camera permission leads to a permission prompt, and
     * no call is requested in that case.
     */
    @Override
    public void openUrlWithTitle(String url, String isNeedRefresh, String title) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity == null || !(currentActivity instanceof SimpleCoreActivity)) {
            return;
        }
        SimpleCoreActivity activity = (SimpleCoreActivity) currentActivity;
        if (CallDialogManager.getInstance().sitChatCallback != null) {
            CallDialogManager.getInstance().sitChatCallback.onCallRequested();
            return;
        }
        if (VideoChatManager.getInstance().isChatting()) {
            activity.showToast(R.string.video_chat_in_dialoging);
            return;
        }

        //判断是否当前摄像头被占用
        if (isCameraUsed()) {
            activity.showToast(R.string.videochat_camera_isused);
            return;
        }
        if (checkCallPermissions(currentActivity)) {
            // When the video chat presenter still holds an image value, the server dialog is
            // closed first and the call is requested only from the close callback.
            if (VideoChatDialog.presenter != null && !TextUtils.isEmpty(VideoChatDialog.presenter.refreshYellowImage())) {
                String yellowImage = VideoChatDialog.presenter.refreshYellowImage();
                AppServices.getFlashService().closeDialog(yellowImage, "",
                        new RequestDataCallback() {
                            @Override
                            public void dataCallback(Object object) {
                                handleClose((Close) object);
                            }

                            // A null Close response means the call is never requested, and the
                            // presenter is not told it was accepted.
                            public void handleClose(Close close) {
                                if (close != null) {
                                    VideoChatDialog.presenter.onAccepted(null);
                                    CallDialogManager.getInstance().requestCall(url, isNeedRefresh, title);
                                }
                            }
                        });
            } else {
                //开始立即视频聊天请求
                CallDialogManager.getInstance().requestCall(url, isNeedRefresh, title);
            }
        } else {
            requestCallPermissions();
        }
    }

    @Override
    public void openFlash() {
        openFlashPage("");
    }

    /**
     * Does nothing unless the current activity is a SimpleCoreActivity, because the result handler
     * needs its showToast and presenter.
     */
    @Override
    public void openFlashPage(String metric) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity instanceof SimpleCoreActivity) {
            SimpleCoreActivity activity = (SimpleCoreActivity) currentActivity;
            AppServices.getFlashService().requestFlashDialog(metric, new RequestDataCallback() {
                @Override
                public void dataCallback(Object object) {
                    handleResult((AgoraDialog) object);
                }

                //通知显示匹配窗口
                public void handleResult(AgoraDialog agoraDialog) {
                    // The current presenter is cast to CorePresenter. If it is null or the cast
                    // throws, an anonymous presenter with a null view stands in, so
                    // checkCallbackData can still run.
                    CorePresenter corePresenter;
                    try {
                        corePresenter = (CorePresenter) activity.getCurrentPresenter();
                        if (corePresenter == null) {
                            corePresenter = new CorePresenter() {
                                @Override
                                public BaseView getView() {
                                    return null;
                                }
                            };
                        }
                    } catch (Exception e) {
                        corePresenter = new CorePresenter() {
                            @Override
                            public BaseView getView() {
                                return null;
                            }
                        };
                    }

                    // A response that passes checkCallbackData either opens the match dialog or
                    // toasts its error_reason. A failing response only toasts when it is null.
                    if (corePresenter.checkCallbackData(agoraDialog, true)) {
                        if (agoraDialog.isErrorNone()) {
                            showIncomingCallDialog(agoraDialog);
                        } else {
                            activity.showToast(agoraDialog.getError_reason());
                        }
                    } else {
                        if (agoraDialog == null) {
                            activity.showToast(R.string.get_voice_dialog_fail);
                        }
                    }
                }
            });
        }
    }

    /**
     * The previous match dialog is not dismissed here; the field simply points to the new one
     * afterwards.
     */
    private void showIncomingCallDialog(AgoraDialog agoraDialog) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity == null || !(currentActivity instanceof SimpleCoreActivity)) {
            return;
        }
        SimpleCoreActivity activity = (SimpleCoreActivity) currentActivity;
        incomingCallDialog = new FlashTalkMatchDialog(activity, agoraDialog);
        incomingCallDialog.show();
    }

    /**
     * Returns true only when both RECORD_AUDIO and CAMERA are granted. Otherwise it starts a
     * permission request itself and returns false.
     */
    public boolean checkCallPermissions(Activity activity) {
        //有音频和摄像头权限时，才能拨打电话。
        if (EasyPermissions.hasPermissions(activity, android.Manifest.permission.RECORD_AUDIO)
                && EasyPermissions.hasPermissions(activity, android.Manifest.permission.CAMERA)) {
            return true;
        } else {
            requestCallPermissions();
            return false;
        }
    }

    /**
     * Activity.requestPermissions exists from API 23, hence the annotation. Request code 1 is what
     * the activity's permission result handler will receive.
     */
    @TargetApi(23)
    public void requestCallPermissions() {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity == null || !(currentActivity instanceof SimpleCoreActivity)) {
            return;
        }
        String[] perms = {Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA};
        currentActivity.requestPermissions(perms, 1);
    }

    /**
     * Reports CallDialogManager's busy state unchanged.
     */
    @Override
    public boolean isAuthenticated() {
        return CallDialogManager.getInstance().isBusy();
    }

    /**
     * Reports whether CallDialogManager's dialog is hidden, unchanged.
     */
    @Override
    public boolean isVideoAuthenticated() {
        return CallDialogManager.getInstance().isDialogHidden();
    }

    /**
     * Also runs for the flash_timeout notification from onNotify, which closes a pending match
     * dialog.
     */
    @Override
    public void refresh() {
        if (incomingCallDialog != null && incomingCallDialog.isShowing()) {
            incomingCallDialog.dismiss();
        }
    }

    /**
     * Only non-anchor users get invitation handling; anchors and the logged-out state, where there
     * is no user, are ignored.
     */
    @Override
    public void onAgoraEnd(AgoraDialog agoraDialog) {
        User user = BaseRuntimeData.getInstance().getUser();
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity == null || user == null) {
            return;
        }
        //非主播时处理视频邀请弹窗
        if (!user.isAnchor()) {
            // One invitation dialog is reused across events; it is rebuilt with the current activity
            // when the activity it was built with is no longer usable.
            if (invitationVideoDialog == null || !Util.isActivityUseable(invitationDialogActivity)) {
                invitationVideoDialog = new InvitationMaleVideoDialog(currentActivity);
                invitationDialogActivity = currentActivity;
            }
            // An end event for the same invitation id closes the showing dialog when the
            // invitation is not the user's, is closed, or is cancelled. For example, if id "a" is
            // showing and "a" arrives with isClose true, the dialog is dismissed. Any other event,
            // such as a new id "b", replaces the dialog's data and keeps it visible.
            AgoraDialog agoraDialogOld = invitationVideoDialog.getAgoraDialog();
            if (agoraDialogOld != null && TextUtils.equals(agoraDialogOld.getId(), agoraDialog.getId())
                    && (!agoraDialog.isBelongToMe() || agoraDialog.isClose() || agoraDialog.isCancel())
                    && invitationVideoDialog.isShowing()) {
                invitationVideoDialog.dismiss();
                return;
            }
            invitationVideoDialog.setAgoraDialog(agoraDialog);
            if (!invitationVideoDialog.isShowing()) invitationVideoDialog.show();
        }

    }

    /**
     * attachGiftView runs on every gift, before the display filter. This lets the queue's
     * container follow the current activity or the open call dialog.
     */
    @Override
    public void onGiftReceived(Gift gift) {
        MLog.i("kestrel", "showGift 显示礼物动画");
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            MLog.i("kestrel", "showGift currentActivity==null");
            return;
        }
        if (giftControl == null) {
            // The application context is used so the long-lived control does not hold an activity.
            // setMaxShowCount(1) lets only one gift animate at a time.
            giftControl = new GiftControl(currentActivity.getApplicationContext());//上下文
            boolean noShowRight = false;
            giftControl.setMaxShowCount(1)
                    .setEnterAnimation(new org.dync.giftlibrary.widget.GiftEnterAnimation())
                    .setExitAnimation(new org.dync.giftlibrary.widget.GiftExitAnimation()).setNoShowRight(noShowRight);


            giftControl.setGiftListener(new GiftControl.GiftListener() {
                @Override
                public void onAttachContainer() {
                    attachGiftView();
                }

                @Override
                public boolean canShowGift(GiftModel gift) {

                    AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
                    if (!BaseRuntimeData.getInstance().isLogin) {
                        return false;
                    }
                    if (!Util.isActivityUseable(currentActivity)) {
                        return false;
                    }
                    if (AppServices.getControllerRegistry().handleActivity(currentActivity)) {
                        return false;
                    }
                    VideoChatDialog dialog = CallDialogManager.getInstance().getDialog();
                    if (dialog != null && dialog.isShowing() && (!gift.isSentByMe() && !gift.isReceivedByMe())) {
                        return false;
                    }
                    return true;
                }
            });
        }
        attachGiftView();
        // shouldShowGift checks the gift, sender and user for null before their fields are read.
        User user = AppServices.getUserController().getCurrentUser();
        if (!shouldShowGift(gift, user)) {
            return;
        }
        // Each message is one model with count 1 and combo off; the quantity goes through setNum
        // instead.
        GiftModel giftModel = new GiftModel();
        giftModel.setGiftId(gift.getId()).setGiftName(gift.getName()) //礼物id
                .setGiftCount(1).setGiftPic(gift.getImage_url()).setSendUserId(gift.getSender().getId() + "") //用户id
                .setSendUserName(gift.getSender().getNickname()) //用户名
                .setSendUserPic(gift.getSender().getAvatar_url()) //头像
                .setDefaultAvatar(AppUtil.getDefaultAvatar(gift.getSender().getSex()))
                .setSendGiftTime(gift.getCreated_at() * 1000L)
                .setCurrentUserId(user.getId())
                .setCurrentUserAnchor(user.isAnchor())
                .setReceiveUserPic(gift.getReceiver().getAvatar_url())
                .setReceiveUserId(gift.getReceiver().getId()+"")
                .setReceiveUserName(gift.getReceiver().getNickname())
                .setPushType(gift.getPush_type())
                .setSvgaUrl(gift.getSvga_url())
                .setDesc(gift.getDesc())
                .setCombo(false);
        giftModel.setNum(gift.getNum());
        giftModel.setHighlight(gift.getHighlight());
        giftControl.loadGift(giftModel);
    }

    /**
     * Rules are checked in order. Any null among gift, sender, user or current activity hides the
     * gift. During a video chat every gift is shown. On the main activity, compared by simple
     * class name ignoring case, every gift is shown. Elsewhere only gifts the user sent or
     * received are shown. For example, user id "42" matches a sender whose numeric id 42 becomes
     * "42".
     */
    private boolean shouldShowGift(Gift gift, User user) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (gift == null) {
            return false;
        }
        if (currentActivity == null
                || gift.getSender() == null
                || user == null) {
            return false;
        }
        if (VideoChatManager.getInstance().isChatting()) {
            return true;
        }
        Class<?> mainActivity = RuntimeData.getInstance().getAppConfig().mainActivity;
        MLog.e("quill",currentActivity.getClass().getSimpleName()+" "+mainActivity.getSimpleName());
        MLog.e("quill",gift.getSender().getId()+" "+user.getId());
        if (currentActivity.getClass().getSimpleName().equalsIgnoreCase(mainActivity.getSimpleName())) {
            return true;
        }
        if (user.getId().equalsIgnoreCase(gift.getSender().getId() + "")) {
            return true;
        }
        if (user.getId().equalsIgnoreCase(gift.getReceiver().getId() + "")) {
            return true;
        }
        return false;
    }

    /**
     * Gifts go into the call dialog's layout when one exists. Otherwise ll_gift_parent under the
     * content view is used. It is inflated from layout_gift_contain and appended only when absent,
     * so repeated gifts on one activity reuse a single container.
     */
    private void attachGiftView() {
        if (CallDialogManager.getInstance().getDialogLayout() != null) {
            giftControl.setGiftLayout(CallDialogManager.getInstance().getDialogLayout());
        } else {
            AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
            ViewGroup rootView = (ViewGroup) currentActivity.findViewById(android.R.id.content);
            if (rootView.findViewById(R.id.ll_gift_parent) == null) {
                View layout = LayoutInflater.from(currentActivity).inflate(R.layout.layout_gift_contain, null);
                rootView.addView(layout);
                LinearLayout llTop = (LinearLayout) layout.findViewById(R.id.ll_gift_parent);
                giftControl.setGiftLayout(llTop);
            } else {
                LinearLayout llTop = (LinearLayout) rootView.findViewById(R.id.ll_gift_parent);
                giftControl.setGiftLayout(llTop);
            }
        }
    }

    @Override
    public void openVipPage(String content, String redirectUrl) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(currentActivity)) return;
        if (rechargeVipDialog != null && rechargeVipDialog.isShowing()) return;
        if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.startsWith("app://products/vip")) {
            Uri uri = Uri.parse(redirectUrl);
            final String feeFr = uri.getQueryParameter("fee_fr");
            AppServices.getHomeService().getVipProducts(feeFr, new RequestDataCallback() {
                @Override
                public void dataCallback(Object object) {
                    handleProducts((ProductListP) object);
                }

                public void handleProducts(ProductListP productListP) {
                    if (productListP != null) {
                        if (productListP.isErrorNone()) {
                            // This dialog is not stored in rechargeVipDialog, so the isShowing
                            // check at the top does not cover it.
                            RechargeCommonDialog rechargeDialog = new RechargeCommonDialog(currentActivity, "vip");
                            rechargeDialog.setSourceTag(feeFr);
                            rechargeDialog.showData(productListP);
                            rechargeDialog.show();
                        }
                    }
                }
            });
        }else if(!TextUtils.isEmpty(redirectUrl) && TextUtils.equals(Uri.parse(redirectUrl).getQueryParameter("type"),"1")) {
            openRedirectUrl(redirectUrl);
        }else {
            rechargeVipDialog = new RechargeVipDialog(RuntimeData.getInstance().getCurrentActivity());
            rechargeVipDialog.setContentText(content);
            rechargeVipDialog.setRedirectUrl(redirectUrl);
            rechargeVipDialog.show();
        }
    }

    @Override
    public void openChatWith(String id, String referer) {
        AppServices.getFlashService().openChat(id, referer);
    }

    /**
     * The optional message is toasted first. Then the diamond product list is fetched using the
     * fee_fr value from redirectUrl, and the recharge dialog opens only on an error-free response.
     */
    @Override
    public void openDiamondStore(String message, String redirectUrl) {
        Activity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(message)) {
            ToastHelper.getInstance().show(activity, message);
        }
        //拉取接口商品列表
        Uri uri = Uri.parse(redirectUrl);
        final String feeFr = uri.getQueryParameter("fee_fr");
        AppServices.getHomeService().getDiamondProducts(feeFr, new RequestDataCallback() {
            @Override
            public void dataCallback(Object object) {
                handleProducts((ProductListP) object);
            }

            public void handleProducts(ProductListP productListP) {
                if (productListP != null) {
                    if (productListP.isErrorNone()) {
                        diamondRechargeDialog = new RechargeDialog(activity, "diamond");
                        diamondRechargeDialog.setSourceTag(feeFr);
                        diamondRechargeDialog.showData(productListP);
                        diamondRechargeDialog.show();
                    }
                }
            }
        });
    }

    /**
     * While an audio chat is active nothing happens; otherwise an open diamond recharge dialog is
     * closed.
     */
    @Override
    public void openWallet() {
        if(AudioChatManager.getInstance().isChatting()){
            return;
        }
        if (diamondRechargeDialog != null && diamondRechargeDialog.isShowing()) {
            diamondRechargeDialog.dismiss();
        }
    }

    /**
     * Only the "give_diamond" and "flash_timeout" actions are handled; any other action is
     * ignored.
     */
    @Override
    public void onNotify(Notify notify) {
        AppCompatActivity currentActivity = RuntimeData.getInstance().getCurrentActivity();
        if (currentActivity == null) {
            return;
        }

        if (notify.getAction().equals("give_diamond")) {
            GiveDiamondsDialog giveDiamondsDialog = new GiveDiamondsDialog(currentActivity);
            giveDiamondsDialog.setDiamonds(notify.getDiamond_description());
            giveDiamondsDialog.setDescription(notify.getDescription());
            giveDiamondsDialog.show();
        } else if (notify.getAction().equals("flash_timeout")){
            refresh();
        }
    }

    @Override
    public void onAskGift(AskGift askGift) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(activity)) {
            return;
        }
        MLog.i("marlow", "索要礼物弹框");
        // A fresh dialog is built for each request and bound to the AskGift data before it is
        // shown.
        AskGiftDialog giftDialog = new AskGiftDialog(activity, askGift);
        giftDialog.bindGift(askGift);
        if (!giftDialog.isShowing()) {
            giftDialog.show();
        }
    }

    /**
     * The message argument is not used; what appears depends entirely on showDefaultTip.
     */
    @Override
    public void showToast2(String message) {
        showDefaultTip();
    }

    @Override
    public void openSettings(String url) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            return;
        }

        // Confirming starts startAuth; cancelling only closes the dialog.
        NeedAuthDialog dialog = new NeedAuthDialog(activity, url);

        dialog.setConfirmListener(new NeedAuthDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                startAuth();
            }

            @Override
            public void onCancel() {
            }
        });
        dialog.show();
    }

    @Override
    public void openCustomerService() {

    }

    /**
     * Shows the offline dialog with the price list and redirect list as given; nothing happens
     * without a current activity.
     */
    @Override
    public void onFlashPricesLoaded(List<FlashPrice> flash_prices, List<RedirectUrl> redirect_urls) {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity != null) {
            AnchorOfflineDialog dialog = new AnchorOfflineDialog(activity, flash_prices, redirect_urls);
            dialog.show();
        }
    }

    /**
     * True only for WebActivity instances. The gift filter uses the registry's answer to suppress
     * gift animations.
     */
    @Override
    public boolean handleActivity(Activity activity) {
        return activity instanceof WebActivity;
    }

    @Override
    public boolean isCurrentWebActivity() {
        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        return activity != null && activity instanceof WebActivity;
    }

    /**
     * Holds the last user_id given to openProfile and is returned by getCurrentUserId. It starts
     * empty.
     */
    private String redirectUrl = "";

    /**
     * The id is stored even when empty, which clears the previous value, but the foreground watch
     * starts only for a non-empty id.
     */
    @Override
    public void openProfile(String user_id) {
        if (!TextUtils.isEmpty(user_id)) {
            startForegroundWatch();
        }
        redirectUrl = user_id;
    }

    /**
     * A 6000 ms timer with a 2000 ms interval ticks about every two seconds. On each tick it calls
     * setTopApp(false) when the app is not in the foreground, and onFinish always calls
     * setTopApp(true). Each call starts its own independent timer.
     */
    private void startForegroundWatch() {
        new CountDownTimer(6000, 2000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("kestrel", "context:" + context + " 是否前台:" + AppUtil.isRunningForeground(context));
                if (context != null && !AppUtil.isRunningForeground(context)) {
                    MLog.i("kestrel", "AppUtil.setTopApp false");
                    AppUtil.setTopApp(context, false);
                }
            }

            @Override
            public void onFinish() {
                Context context = RuntimeData.getInstance().getContext();
                MLog.i("kestrel", "AppUtil.setTopApp true");
                AppUtil.setTopApp(context, true);
            }
        }.start();
    }

    @Override
    public String getCurrentUserId() {
        return redirectUrl;
    }

    /**
     * Uses BaseRuntimeData's activity, unlike openVipPage. It sets no redirect URL and marks the
     * dialog to refresh VIP state.
     */
    @Override
    public void openRechargeVip(String content) {
        if (rechargeVipDialog != null && rechargeVipDialog.isShowing()) {
            return;
        }
        AppCompatActivity currentActivity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(currentActivity)) {
            return;
        }
        rechargeVipDialog = new RechargeVipDialog(currentActivity);
        rechargeVipDialog.setRefreshVip(true);
        rechargeVipDialog.setContentText(content);
        rechargeVipDialog.show();
    }

    /**
     * Empty override: the callback is never invoked, so a caller waiting on it gets no answer.
     */
    @Override
    public void getProtocolUrls(final RequestDataCallback<ProtocolUrlListP> requestDataCallback) {

    }

    @Override
    public void getClientThemes(RequestDataCallback<ClientThemesP> callback) {

    }

    @Override
    public void invokeMethod(String method, WeexCallback callback) {

    }

    @Override
    public void shareTo(ShareB share) {

    }

    @Override
    public void openFeedback() {

    }

    /**
     * Synchronized on this router, like onPause. A new guide dialog is built for every call.
     */
    @Override
    public synchronized void onSystemGuide(SystemGuide systemGuide) {
        AppCompatActivity currentActivity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(currentActivity)) {
            return;
        }

        SystemGuideDialog dialog = new SystemGuideDialog(currentActivity, systemGuide);
        dialog.show();
    }

    /**
     * Shared by onSystemGuideDone, which creates or reuses it, and onPause, which dismisses and
     * clears it so the next guide builds a fresh dialog.
     */
    private FreeCallDialog freeCallDialog;

    /**
     * 关闭免费通话弹框
     */
    @Override
    public synchronized void onPause() {
        if (freeCallDialog != null) {
            freeCallDialog.dismiss();
        }
        freeCallDialog = null;
    }

    /**
     * The same dialog is reused until onPause clears it; each call loads the new guide into it and
     * shows it again.
     */
    @Override
    public void onSystemGuideDone(SystemGuide systemGuide) {
        AppCompatActivity currentActivity = BaseRuntimeData.getInstance().getCurrentActivity();
        if (!Util.isActivityUseable(currentActivity)) {
            return;
        }
        if (freeCallDialog == null) {
            freeCallDialog = new FreeCallDialog(currentActivity);
        }
        freeCallDialog.showGuide(systemGuide);
        freeCallDialog.show();
    }

    @Override
    public void openInvite() {

    }

    /**
     * Returns true on every path. During a video chat with no sit-chat callback nothing is played.
     * Otherwise code 2 plays red_packet_tip.mp3 and any other code plays anchor_chat_tip.mp3.
     */
    @Override
    public boolean handleCode(int code) {
        // 如果当前正在进行视频聊天，则不做处理
        if (VideoChatManager.getInstance().isChatting() && CallDialogManager.getInstance().sitChatCallback == null) {
            return true;
        }
        SoundManager.getInstance().playAssetsAudio(RuntimeData.getInstance().getContext(), code == 2 ? "red_packet_tip.mp3" : "anchor_chat_tip.mp3", false, 1);
        return true;
    }

    /**
     * Always reports the mobile number as not bound.
     */
    @Override
    public boolean isMobileBound() {
        return false;
    }

    @Override
    public void openRadar() {

    }

    @Override
    public void openSuperExposure() {

    }
}
