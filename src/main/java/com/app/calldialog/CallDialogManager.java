/*
 * Keeps one video-call dialog on screen and decides, for each call session, whether to show,
 * update, defer or drop it. Outgoing calls start in requestCall, which checks the camera, asks the
 * controller for a session and passes a good one to showDialog with force true. Other sessions
 * arrive through showCall with force false. The shared fields dialog and currentCall are changed
 * by showDialog and by the dismiss, close, destroy and floating-window listeners. A session
 * deferred while another dialog is showing is replayed through cacheCallback after a short delay.
 */
package com.app.calldialog;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.activity.SimpleCoreActivity;
import com.app.calldialog.cache.ClosedCallCache;
import com.app.calldialog.callback.SitChatCallback;
import com.app.calldialog.dialog.VideoChatDialog;
import com.app.calldialog.presenter.CallDialogCache;
import com.app.controller.AppServices;
import com.app.controller.FlashController;
import com.app.iview.BaseView;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.presenter.ImagePresenter;
import com.app.thread.ThreadPoolManager;
import com.app.util.AppUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.util.SoundManager;
import com.app.util.Util;
import com.app.xagoravideo.VideoChatManager;
import com.yhao.floatwindow.FloatWindow;

import java.util.concurrent.locks.ReentrantLock;

public class CallDialogManager  {

    /**
     * Created on the first getInstance call; the constructor registers the cache callback.
     */
    private static CallDialogManager instance;

    /**
     * The one dialog being managed; onCallDestroyed sets it to null, so callers check for null
     * first.
     */
    private VideoChatDialog dialog;

    /**
     * The session the dialog is showing; showDialog compares its id with an incoming one to choose
     * between updating the dialog and handling a different call.
     */
    private AgoraDialog currentCall;

    /**
     * True while requestCall waits for its network reply; during that time showDialog ignores
     * unforced call or accept sessions from others.
     */
    private boolean dialogPending = false;

    private ReentrantLock dialogLock = new ReentrantLock();

    /**
     * When set, showDialog hands every session not flagged as sit chat to this callback, and
     * isBusy reports false.
     */
    public SitChatCallback sitChatCallback;

    public boolean canShowDialog;

    public boolean enabled = true;

    private CallDialogManager() {
        // Field initializers run before this body, so cacheCallback is already built here although
        // it is declared further down.
        CallDialogCache.getInstance().setCallback(cacheCallback);
    }

    public static CallDialogManager getInstance() {
        if (instance == null) {
            instance = new CallDialogManager();
        }
        return instance;
    }

    /**
     * Starts an outgoing call: it sets the pending flag, shows a progress dialog and requests a
     * session from the controller; the reply comes back through handleDialog.
     */
    public synchronized void requestCall(String peerUserID, final String userName, final String userIcon) {
        // Returns without feedback when a video call is active and no sit-chat callback is set.
        if (isBusy()) {
            return;
        }
        final AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        // Only a SimpleCoreActivity can show progress and toasts, so with any other activity the
        // method does nothing and the pending flag stays false.
        if (activity instanceof SimpleCoreActivity) {
            dialogPending = true;
            final SimpleCoreActivity activity1 = (SimpleCoreActivity) activity;
            com.app.permission.PermissionChecker checker = com.app.permission.PermissionChecker.getInstance();
            // Stops only when the camera permission is granted but the checker reports the camera
            // unusable; a missing permission does not stop the request here.
            if (pub.devrel.easypermissions.EasyPermissions.hasPermissions(activity, Manifest.permission.CAMERA) && !checker.isUsable(activity, Manifest.permission.CAMERA)) {
                MLog.r("没有相机权限");
                activity1.showToast(R.string.videochat_camera_isused);
                dialogPending = false;
                return;
            }
            activity1.showProgress(R.string.get_voice_dialog_wait, false, true);
            // 网络请求生成会话
            callController.requestAgoraDialogByRoom(peerUserID, userName, userIcon, new RequestDataCallback<AgoraDialog>() {
                @Override
                public void dataCallback(AgoraDialog object) {
                    handleDialog(object);
                }

                public void handleDialog(final AgoraDialog dialogSession) {
                    activity1.hideProgress();
                    // A session without error is shown with force true, which skips the pending
                    // and closed-call checks in showDialog; a session with an error shows its
                    // reason, and a null reply shows the generic failure text.
                    if (dialogSession != null && dialogSession.isErrorNone()) {
                        CallDialogManager.this.showDialog(dialogSession, true);
                    } else if (dialogSession != null) {
                        // 非法请求错误
                        activity1.showToast(dialogSession.getError_reason());
                    } else if (dialogSession == null) {
                        // 网络请求错误
                        activity1.showToast(R.string.get_voice_dialog_fail);
                    }
                    // Cleared in every branch, so later incoming calls are no longer ignored.
                    dialogPending = false;
                }
            });

        }
    }

    /**
     * 显示来电或者去电的弹窗
     *
     * @param agoraDialog
     */
    public synchronized void showCall(AgoraDialog agoraDialog) {
        // Passes force false, so the session goes through the pending-call and closed-call checks.
        showDialog(agoraDialog, false);
    }


    /**
     * 显示来电或者去电,或者处理通话状态的变化
     *
     * @param agoraDialog
     * @param force 是否为自己发起的呼叫
     */
    public synchronized void showDialog(AgoraDialog agoraDialog, boolean force) {
        if (agoraDialog == null) {
            MLog.i("devtag", "voiceCall==null");
            return;
        }

        // With a sit-chat callback set, a session not flagged as sit chat goes to that callback
        // and the dialog is never touched.
        if(sitChatCallback!=null&&!agoraDialog.isFromSitChat()){
            sitChatCallback.handleSitChat(agoraDialog);
            return;
        }

        MLog.i("calltag", agoraDialog.toString());
        agoraDialog.setICall(force);
        // Example: while requestCall is pending, an incoming session whose action is call or
        // accept is dropped, but a close or cancel for it still goes on.
        if (!force && dialogPending && (agoraDialog.isCall() || agoraDialog.isAccept())) {
            MLog.i("正在呼叫别人");
            return;
        }

        //判断该通话是否已经关闭
        ClosedCallCache callDialogCache = ClosedCallCache.getInstance();
        // An unforced session whose id is in the closed-call cache is marked and dropped, and any
        // dialog still showing is cancelled for it.
        if (callDialogCache != null && !TextUtils.isEmpty(agoraDialog.getId())
                && callDialogCache.contains(agoraDialog.getId()) && !force) {
            MLog.r("dialog already close:" + agoraDialog.getId());
            callDialogCache.markClosed(agoraDialog.getId(), false);
            if (dialog != null && dialog.isShowing()) {
                dialog.cancelDialog(agoraDialog);
            }
            return;
        }

        AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
        if (activity == null) {
            MLog.i("devtag", "activity==null");
            return;
        }
        // For this user's own sessions, a non-anchor user who is not yet in a call gets muted
        // video unless the preference key made of the user id plus "open_camera" is true; the
        // default false gives muted video.
        if (agoraDialog.isBelongToMe()) {
            if (!BaseRuntimeData.getInstance().getUser().isAnchor() && !VideoChatManager.getInstance().isInCall()) {
                boolean cameraEnable = SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", false);
                agoraDialog.setMuteVideo(!cameraEnable);
            }

            // An accept for a different id while the current session is a call closes the existing
            // dialog before the new one goes on.
            if (agoraDialog.isAccept() && currentCall != null && currentCall.isCall() &&
                    !TextUtils.equals(agoraDialog.getId(), currentCall.getId()) && dialog != null) {
                dialog.onClose();
            }
        } else {
            // A session that is not this user's and has the same id as the current call hangs up
            // the dialog and ends processing.
            if (dialog != null && currentCall != null && TextUtils.equals(agoraDialog.getId(), currentCall.getId())) {
                dialog.hangUp();
                return;
            }
        }

        try {
            // The lock is taken inside the try, and the finally releases it on every return below.
            dialogLock.lock();
            // While a dialog is showing, a session with the same id updates it in place; a
            // different session is cached to replay later unless a video call is active, in which
            // case it is dropped.
            if (dialog != null && dialog.isShowing()) {
                MLog.r("devtag", "dialog action:" + agoraDialog.getId() + " " + agoraDialog.getAction());
                //如果指令是改变界面直接改变
                if (currentCall != null &&
                        TextUtils.equals(currentCall.getId(), agoraDialog.getId())) {
                    currentCall = agoraDialog;
                    dialog.updateDialog(agoraDialog);
                    return;
                } else {
                    if (!VideoChatManager.getInstance().isInCall()) {
                        CallDialogCache.getInstance().cacheDialog(agoraDialog);
                    }
                    return;
                }
            }

            // 通话已结束，不弹出窗口
            if (agoraDialog.isClose() || agoraDialog.isCancel() || agoraDialog.isTimeout() || agoraDialog.isReject()) {
                if (currentCall != null &&
                        TextUtils.equals(currentCall.getId(), agoraDialog.getId())) {
                    MLog.r("devtag", "dialog:" + agoraDialog.getId() + " action:" + agoraDialog.getAction());
                    if (dialog != null) {
                        // currentCall is cleared only when a dialog exists to close.
                        dialog.onClose();
                        currentCall = null;
                    }
                    FloatWindow.destroy("floatwindow_call_dialog_tag");
                    if (activity instanceof SimpleCoreActivity) {
                        ((SimpleCoreActivity) activity).showToast(agoraDialog.getDescription());
                    }
                }
                return;
            }

            String lastData = "ASID:" + RuntimeData.getInstance().getAppSessionId()
                    + " AppVer:" + Util.getVersionName(activity) + " agoraVer:" + VideoChatManager.getInstance().getAgoraVersion();
            MLog.r(lastData);
            MLog.r("dialog:" + agoraDialog.getId() + " back:" + RuntimeData.getInstance().getBack());

            // The session is dropped without becoming current if the activity cannot host a
            // dialog.
            if (!Util.isActivityUseable(activity)) {
                MLog.r("devtag", "dialog:" + agoraDialog.getId() + " activity unable  return ");
                return;
            }
            currentCall = agoraDialog;

            if (dialog != null) {
                dialog = null;
            }
            // Any earlier dialog reference is replaced without being closed here; the new dialog
            // reports back through dialogCallback and dismissListener.
            dialog = new VideoChatDialog(activity, agoraDialog, dialogCallback);
            dialog.setOnDismissListener(dismissListener);
            try {
                // If show throws, for example on a finished window, the dialog is closed at once
                // so it does not stay half open.
                dialog.show();
            } catch (Exception e) {
                e.printStackTrace();
                MLog.r("VideoChatDialog.showErr " + agoraDialog.getId() + "_" + e.getMessage());
                dialog.onClose();
            }
        } finally {
            dialogLock.unlock();
        }
    }


    /**
     * 是否忙碌，有其他的通话
     *
     * @return
     */
    public boolean isBusy() {
        // The sit-chat callback takes priority and makes the answer false even during a video
        // call.
        if (sitChatCallback != null) {
            return false;
        }

        if (VideoChatManager.getInstance().isInCall()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDialogHidden() {
        // True when a dialog object exists but is not on screen while a video call is still
        // active.
        if (dialog != null && !dialog.isShowing() && VideoChatManager.getInstance().isInCall()) {
            return true;
        } else {
            return false;
        }
    }

    public LinearLayout getDialogLayout() {
        if (dialog != null && dialog.isShowing()) {
            // The gift container is returned only while the dialog is showing; otherwise null.
            return dialog.getGiftParent();
        }

        return null;
    }

    public AgoraDialog getCurrentCall() {
        return currentCall;
    }

    public VideoChatDialog getDialog() {
        return dialog;
    }

    public void showTip(String message) {
        // The tip appears only during an active call whose dialog is visible; otherwise the
        // message is discarded.
        if (dialog != null && dialog.isShowing() && VideoChatManager.getInstance().isInCall()) {
            dialog.showInsufficientTip(message);
        }
    }

    /**
     * 主叫方尚未接通时挂断
     */
    public void restoreDialog() {
        VideoChatDialog videoChatDialog = CallDialogManager.getInstance().getDialog();
        // Hangs up only a dialog this side started whose call never connected.
        if (videoChatDialog != null && videoChatDialog.isCaller &&
                !VideoChatManager.getInstance().isInCall()) {
            CallDialogManager.getInstance().getDialog().hangUp();
        }
    }

    /**
     * 主动挂断界面
     */
    public void hideDialog() {
        if (dialog != null) {
            FloatWindow.destroy("floatwindow_call_dialog_tag");
            // The floating window is removed before the hang-up, so no floating view outlives the
            // dialog.
            dialog.doHangUp();
        }
    }

    /**
     * @param sitChatCallback
     */
    public void setSitChatCallback(SitChatCallback sitChatCallback) {
        this.sitChatCallback = sitChatCallback;
    }

    /**
     * 在验证是否在通话并且主动提醒
     *
     * @param view
     * @return
     */
    public boolean checkBusyAndToast(BaseView view) {
        boolean isBusy = false;
        int toastResId = 0;

        // The sit-chat check comes first, but an active video call is checked afterwards without
        // the busy guard and overrides the text. Example: with sit chat set and a call active, the
        // in-dialog text is shown. A sound manager at call level counts only when sit chat is not
        // set.
        if (sitChatCallback != null) {
            toastResId = R.string.video_chat_sit_chating;
            isBusy = true;
        }

        if (!isBusy) {
            if (SoundManager.getInstance().isCallLevel()) {
                toastResId = R.string.video_chat_in_dialoging;
                isBusy = true;
            }
        }

        if (VideoChatManager.getInstance().isInCall()) {
            toastResId = R.string.video_chat_in_dialoging;
            isBusy = true;
        }

        // A toastResId of zero means not busy, so no toast.
        if (view != null && toastResId > 0) {
            view.showToast(toastResId);
        }
        return isBusy;
    }


    /**
     * 缓存的通话延迟后重新显示
     */
    private CallDialogCache.CacheCallback cacheCallback = new CallDialogCache.CacheCallback() {

        @Override
        public void onDialogCached(final AgoraDialog dialog) {
            MLog.e("cachetag", "cache dialog " + dialog.toString());
            // 延迟一段时间再显示
            ThreadPoolManager.getInstance().getCpuExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (Exception e) {
                    }
                    ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Replayed with force false, so the closed-call and pending checks
                            // apply again.
                            showCall(dialog);
                        }
                    });
                }
            });
        }
    };

    /**
     * 关闭弹窗回调
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // If the dialog is already destroyed, the method returns early and the registry is not
            // notified.
            if(null == CallDialogManager.this.dialog){
                return;
            }
            // Nothing is restored during an active call; after a hang-up the session is removed
            // from the cache and cleared.
            if (!VideoChatManager.getInstance().isInCall()) {
                if (CallDialogManager.this.dialog.hungUp) {
                    CallDialogCache.getInstance().removeDialog(currentCall);
                    currentCall = null;
                } else {
                    // A call dismissed without a hang-up is watched for 5000 ms in 100 ms ticks so
                    // it can be shown again.
                    if (currentCall != null && currentCall.isCall()) {
                        new CountDownTimer(5000, 100) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
                                // Each tick stops the timer once the activity is gone or the
                                // dialog has been destroyed.
                                if (activity != null && CallDialogManager.this.dialog!= null) {
                                    // 继续计时
                                } else {
                                    // activity为空或者弹窗已销毁，停止计时
                                    this.cancel();
                                }

                                // If the current activity is no longer the one hosting the dialog,
                                // the timer stops and the call is shown again at once on the new
                                // screen.
                                if (CallDialogManager.this.dialog != null && activity != CallDialogManager.this.dialog.activity) {
                                    // 当前界面已不是弹窗所在界面，重新弹出
                                    this.cancel();
                                    showCall(currentCall);
                                }
                            }

                            @Override
                            public void onFinish() {
                                // 计时结束，界面可用时重新弹出，否则关闭弹窗
                                Activity activity1 = RuntimeData.getInstance().getCurrentActivity();
                                // When the timer runs out, the call is shown again on a usable
                                // activity; otherwise the dialog is closed.
                                if (activity1 == null || activity1.isFinishing()) {
                                    MLog.i("gp", "dialogDis222");
                                    if (null != CallDialogManager.this.dialog) {
                                        CallDialogManager.this.dialog.onClose();
                                    }
                                }else {
                                    showCall(currentCall);
                                }
                            }
                        }.start();
                    }
                    // The session leaves the cache right away, even while the timer runs.
                    CallDialogCache.getInstance().removeDialog(currentCall);
                }
            }
            // Reached after every dismissal except when the dialog was already null.
            AppServices.getControllerRegistry().onCallDialogDismiss();
        }
    };

    /**
     * 电话弹框监听
     */
    private VideoChatDialog.CallDialogListener dialogCallback = new VideoChatDialog.CallDialogListener() {
        @Override
        public void onCallClosed() {
            // A closed call also removes the floating window and clears currentCall, but the
            // dialog reference stays until onCallDestroyed.
            FloatWindow.destroy("floatwindow_call_dialog_tag");
            currentCall = null;
        }

        @Override
        public void onCallDestroyed() {
            // Clearing this makes the null checks in showDialog, the dismiss listener and the
            // restore timer treat the dialog as gone.
            dialog = null;
        }
    };

    /**
     * 悬浮窗点击事件
     */
    private View.OnClickListener floatClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Does nothing without a current activity and an application context.
            AppCompatActivity activity = RuntimeData.getInstance().getCurrentActivity();
            if (activity == null) {
                return;
            }
            Context context = RuntimeData.getInstance().getContext();
            if (context == null) {
                return;
            }

            MLog.i("devtag", "isRunningForeground:" + AppUtil.isRunningForeground(context) + " activity:" + activity);
            //如果当前界面正在程序在前台,切换通话界面,否则切换程序到前台
            if (AppUtil.isRunningForeground(context) && currentCall != null) {
                FloatWindow.destroy("floatwindow_call_dialog_tag");
                currentCall.setNarrowDialog(true);
                showCall(currentCall);
            } else {
                AppUtil.setTopApp(context, true);
            }


        }
    };

    private ImagePresenter presenter = new ImagePresenter(-1);
    /**
     * Set while the instance is built; requestCall uses it to create sessions.
     */
    private FlashController callController = AppServices.getFlashService();
}
