/*
 * Drives a sit-chat screen: it keeps a cached list of waiting users that the view pages through,
 * opens and closes a sit-chat dialog on the server, sends text messages and call invites to
 * waiting users, and answers call invites. Requests go through controllers taken from AppServices,
 * and the callback fields below report each result back to the view. The shared state is
 * waitUsers, pendingPosition and dialog. pendingPosition picks one slot for a list response to
 * replace, or -1 for a full reload, and a non-null dialog keeps the heartbeat thread running.
 * Pushed messages arrive through dispatch after the constructor registers for them, and onDestroy
 * unregisters and interrupts the timer.
 */
package com.base.sitchat;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.controller.AppServices;
import com.app.controller.ChatController;
import com.app.controller.FlashController;
import com.app.controller.UserController;
import com.app.iview.BaseView;
import com.app.view.CameraSettings;
import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.BaseRuntimeData;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ChatUserDM;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.WaitUserListP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Close;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.DiamondOrder;
import com.app.model.protocol.bean.SitChatDialog;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.WaitDialog;
import com.app.model.protocol.bean.WaitUser;
import com.app.presenter.CorePresenter;
import com.app.thread.ThreadPoolManager;
import com.app.util.Const;
import com.app.util.MLog;
import com.app.util.SPManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 在线聊天|聊天 控制器
 */
public class SitChatPresenter extends CorePresenter implements DataListener {
    /**
     * SPManager key for the id of the last created dialog, so startSitChat and closeDialog can
     * still close it when the in-memory dialog is null.
     */
    public static String lastSitchatIdKey = "last_sitchat_id";
    private ChatController chatService;//聊天接口
    private FlashController callService;//通话接口
    private List<WaitUser> waitUsers;//在线用户列表
    /**
     * -1 means no slot is selected. Otherwise loadWaitUsers uses that entry's id as the paging
     * anchor, and waitUserListCallback replaces or removes that one entry.
     */
    private int pendingPosition = -1;//待替换的列表位置
    private SitChatView view;
    /**
     * Set by dialogCallback on success and set to null on reset or a successful close. The timer
     * loop keeps sending heartbeats only while this is non-null.
     */
    private SitChatDialog dialog;
    //用来同步锁
    private ReentrantLock lock = new ReentrantLock();
    private UserController sitChatService;

    public SitChatPresenter(SitChatView view) {
        this.view = view;
        // The synchronized wrapper keeps single add, set and remove calls from network callbacks
        // and pushed messages from interleaving; dispatch also takes lock around its whole scan.
        waitUsers = Collections.synchronizedList(new ArrayList<WaitUser>());
        sitChatService = AppServices.getUserController();
        chatService = AppServices.getChatService();
        callService = AppServices.getFlashService();
        // Registers under this class for the three message types that dispatch handles; onDestroy
        // unregisters by the same class.
        MessageManager.getInstance().register(this.getClass(),"wait_user",false,this);
        MessageManager.getInstance().register(this.getClass(),"wait_dialog",true,this);
        MessageManager.getInstance().register(this.getClass(),"order",false,this);
    }

    @Override
    public BaseView getView() {
        return view;
    }


    /**
     * 返回缓存的在线用户列表
     */
    public List<WaitUser> getWaitUsers() {
        return waitUsers;
    }

    public void clearWaitUsers() {
        if (waitUsers != null){
            waitUsers.clear();
        }
    }

    public WaitUser getWaitUser(int index) {
        // Any index outside 0..size-1 yields null instead of throwing.
        if (waitUsers == null || index >= waitUsers.size() || index < 0) {
            return null;
        } else {
            return waitUsers.get(index);
        }
    }


    public WaitUser getCurrentWaitUser() {
        if (waitUsers == null) {
            return null;
        }
        // pendingPosition can be stale after the list shrinks, so it is range-checked again and
        // yields null when out of range.
        if (pendingPosition >= 0 && pendingPosition < waitUsers.size()) {
            return waitUsers.get(pendingPosition);
        }
        return null;
    }

    /**
     * The anchor id comes from the selected slot, or is empty when none is selected; direction and
     * isRequest pass through unchanged, and waitUserListCallback handles the response.
     */
    public void loadWaitUsers(int direction, int isRequest) {
        WaitUser waitUser = getCurrentWaitUser();
        String lastId;
        if (waitUser != null) {
            lastId = waitUser.getId();
        } else {
            lastId = "";
        }
        view.showProgress(R.string.loading, true, true);
        sitChatService.getWaitUserList(lastId, direction, isRequest, waitUserListCallback);
    }


    public void refreshWaitUsers(boolean isRequest) {
        // Resetting to -1 before loading makes the anchor empty and makes the callback clear the
        // list and fill it from the whole response.
        pendingPosition = -1;
        loadWaitUsers(3, isRequest ? 1 : 0);
    }

    public void requestWaitUsers(boolean isRequest) {
        // Keeps pendingPosition, so the response is applied to that slot, or fully reloads the
        // list when it is -1.
        loadWaitUsers(1,isRequest?1:0);
    }

    /**
     * Records the slot and has the view request the list again; the response replaces or removes
     * that entry.
     */
    public void replaceWaitUserAt(int pageIndex) {
        view.showProgress(R.string.loading, false, true);
        // Must be set before the next list response arrives, because waitUserListCallback reads it
        // to decide which entry to replace.
        pendingPosition = pageIndex;
        view.onCareToggle();
    }

    public void startSitChat(final boolean isVideo) {
        view.showProgress(R.string.loading, true, true);
        // A stored id means an earlier dialog may still be open. It is closed first, and a new one
        // is created only after that close passes the check.
        String dialogId = getLastSitChatId();
        if (TextUtils.isEmpty(dialogId)) {
            sitChatService.createSitChat(isVideo ? 1 : 0, dialogCallback);
        } else {
            sitChatService.closeSitChat(dialogId, new RequestDataCallback<GeneralResultP>() {
                @Override
                public void dataCallback(GeneralResultP object) {
                    handleReset(object);
                }

                public void handleReset(GeneralResultP response) {
                    // Cleared whatever the close result is, which also ends the heartbeat loop at
                    // its next check.
                    dialog = null;
                    if (!checkCallbackData(response, true)) {
                        return;
                    }
                    if (response == null) {
                        return;
                    }
                    // The stored id is cleared before creating, so a failed create does not leave
                    // the closed id behind.
                    clearLastSitChatId();
                    sitChatService.createSitChat(isVideo ? 1 : 0, dialogCallback);
                }
            });
        }
    }

    public void previewWaitUser(int position) {
        this.pendingPosition = position;
        view.showUnreadCount(position);
    }

    public User getCurrentUser() {
        return sitChatService.getCurrentUser();
    }

    public CameraSettings getConfig() {
        return AppServices.getAppController().getCameraSettings();
    }

    public int getRedness() {
        // Defaults apply when nothing is stored: 50 for redness, 100 for lightening and
        // smoothness.
        return SPManager.getInstance().getInt("redness", 50);
    }

    public int getLightening() {
        return SPManager.getInstance().getInt("lightening", 100);
    }

    public int getSmoothness() {
        return SPManager.getInstance().getInt("smoothness", 100);
    }

    public void connectDialog(String rtm_token, boolean is_camera_open, String channel_id) {
        // The camera flag is sent as 1 when open and 0 when closed, and the response goes to
        // refreshCallback.
        sitChatService.updateSitChat(rtm_token, is_camera_open ? 1 : 0, channel_id, refreshCallback);
    }

    public void closeDialog() {
        // Without an in-memory dialog, it falls back to the stored id and sends nothing when that
        // is empty. endDialogCallback clears both on success.
        if (dialog == null) {
            String dialogId = getLastSitChatId();
            view.onCallConnected();
            if (!TextUtils.isEmpty(dialogId)) {
                sitChatService.closeSitChat(dialogId, endDialogCallback);
            }
        } else {
            sitChatService.closeSitChat(dialog.getId(), endDialogCallback);
        }
    }

    /**
     * Builds a local pending message (status 2) addressed to the waiting user, saves that user as
     * a chat contact, stores the message, then sends it. sendChatMessage later sets status 0 or 1.
     */
    public void sendTextToWaitUser(String text, WaitUser waitUser) {
        if (waitUser == null) {
            return;
        }
        User user = new User();
        user.setId(waitUser.getId());
        user.setNickname(waitUser.getNickname());
        user.setAvatar_url(waitUser.getAvatar_url());
        ChatMsgDM chat = new ChatMsgDM();
        chat.setStatus(2);
        chat.setType(0);
        if (chat.isText()) {
            Content subContent = new Content();
            subContent.setContent(text);
            chat.setContent(JSON.toJSONString(subContent));
        }
        // The group id is the negated peer id, e.g. peer "123" gives -123. A non-numeric id throws
        // here before anything is saved.
        chat.setGroupId(-Integer.parseInt(user.getId()));
        chat.setSender_id(Integer.parseInt(getCurrentUser().getId()));
        chat.setCreated_at(System.currentTimeMillis()/1000);
        MLog.i(Const.SJ, "插入数据库前的chat：" + chat.toString());
        // Holds the local sequence value until a successful send replaces it with the server's
        // seq.
        chat.setSeq(ChatMsgDM.maxLocalSeq);
        /**
         * 保存聊天用户
         */
        saveChatUser(user);
        // The message is stored before sending, and the send callback then calls update on this
        // same object.
        chat.create();
        MLog.i(Const.SJ, "创建消息：" + chat.getLocalId() + "----" + chat.getSeq());
        sendChatMessage(chat);
    }

    private void saveChatUser(User user) {
        // An existing contact gets the new fields merged in; otherwise a new record is created
        // keyed by the numeric user id.
        ChatUserDM chatUserDM = ChatUserDM.findFirstById(Integer.parseInt(user.getId()));
        if (chatUserDM != null) {
            ChatUserDM thisChatUserDM = new ChatUserDM(user);
            chatUserDM.merge(thisChatUserDM);
        } else {
            chatUserDM = new ChatUserDM(user);
            chatUserDM.setId(Integer.parseInt(user.getId()));
            chatUserDM.create();
        }
    }

    private void sendChatMessage(final ChatMsgDM msg) {
        chatService.sendChat(msg, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat object) {
                handleSendResult(object);
            }

            // On success the message takes the server time, id and (unless it is a re-send, which
            // keeps its seq) server seq, with status 0. On failure it gets status 1, and a toast
            // appears only for error_code -1. Both paths call update.
            public void handleSendResult(Chat object) {
                checkCallbackData(object, true);
                if (object != null && object.getError() == 0) {
                    msg.setStatus(0);
                    msg.setCreated_at(object.getCreated_at());
                    if (!msg.isRe_send()) {
                        msg.setSeq(object.getSeq());
                    }
                    msg.setId(object.getId());
                    view.showToast(object.getError_reason());
                    msg.update();
                } else {
                    msg.setStatus(1);
                    if (object != null && object.getError_code() == -1) {
                        view.showToast(object.getError_reason());
                    }
                    msg.update();
                }
            }
        });
    }

    public void hangUp(String channelId, boolean isTimeout) {
        // The reason sent is "timeout" for a timed-out call and empty otherwise.
        String reason = isTimeout ? "timeout" : "";
        callService.closeCall(channelId, reason, closeCallback);
    }

    public void sendCallInvite(String userId) {
        sitChatService.inviteCall(userId, agoraCallback);
    }

    /**
     * Anchors send the invite at once; other users get an "invite_confirm" warning from the view.
     * sendCallInvite skips this check.
     */
    public void inviteCall(String uid) {
        User user = getCurrentUser();
        if (user.isAnchor()) {
            sitChatService.inviteCall(uid, agoraCallback);
        } else {
            view.onCallWarning("invite_confirm");
        }
    }

    public void chooseWaitUser(int position) {
        this.pendingPosition = position;
        view.showTimer(position);
    }

    private RequestDataCallback<WaitUserListP> waitUserListCallback = new RequestDataCallback<WaitUserListP>(false, true) {
        @Override
        public void dataCallback(WaitUserListP object) {
            handleWaitUsers(object);
        }

        // With pendingPosition -1 the list is cleared and refilled from the response. With a valid
        // slot, that entry is replaced by the first returned user or removed when none come back,
        // and it returns early without refreshList. E.g. slot 2 of 5 with an empty response leaves
        // 4 entries. A slot beyond the list leaves the list unchanged and only refreshes.
        public void handleWaitUsers(WaitUserListP response) {
            view.requestDataFinish();
            if (checkCallbackData(response, true)) {
                if (response.getError() == 0) {
                    if (pendingPosition == -1) {
                        waitUsers.clear();
                    } else {
                        if (pendingPosition > -1 && pendingPosition < waitUsers.size()) {
                            if (response.getUsers() != null && response.getUsers().size() > 0) {
                                waitUsers.set(pendingPosition, response.getUsers().get(0));
                                view.setPosition(pendingPosition);
                            } else {
                                waitUsers.remove(pendingPosition);
                                view.setDialogVisible(pendingPosition, true);
                            }
                            // Reset so the next response is treated as a full reload unless a slot
                            // is chosen again.
                            pendingPosition = -1;
                            return;

                        }
                    }
                    if (response.getUsers() != null && response.getUsers().size() > 0 && pendingPosition == -1) {
                        waitUsers.addAll(response.getUsers());
                    }
                    view.refreshList();
                } else {
                    view.showToast(response.getError_reason());
                }
            } else {
                // A response that fails the check is reported to the view as a rejected call.
                view.onCallRejected();
            }
        }
    };

    private RequestDataCallback<SitChatDialog> dialogCallback = new RequestDataCallback<SitChatDialog>() {
        @Override
        public void dataCallback(SitChatDialog object) {
            handleSitChat(object);
        }

        // On success the dialog is kept, its id is saved for later closing, and the heartbeat
        // timer starts before the view shows it. Progress ends in every case.
        public void handleSitChat(SitChatDialog dialog) {
            if (checkCallbackData(dialog, true)) {
                if (dialog.getError() == 0) {
                    // The qualified name is needed because the parameter shadows the field.
                    SitChatPresenter.this.dialog = dialog;
                    saveLastSitChatId(SitChatPresenter.this.dialog.getId());
                    startTimer();
                    view.showSitChat(dialog);
                } else {
                    view.removeSitChat(dialog);
                }
            }
            if (view != null) {
                view.requestDataFinish();
            }
        }
    };

    private RequestDataCallback<SitChatDialog> refreshCallback = new RequestDataCallback<SitChatDialog>() {
        @Override
        public void dataCallback(SitChatDialog object) {
            handleRefresh(object);
        }

        public void handleRefresh(SitChatDialog dialog) {
            view.requestDataFinish();
            checkCallbackData(dialog, true);
        }
    };

    private RequestDataCallback<GeneralResultP> endDialogCallback = new RequestDataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP object) {
            handleEndDialog(object);
        }

        // Only error 0 clears the dialog and the stored id. After any failure the id stays, so a
        // later closeDialog or startSitChat can close it again.
        public void handleEndDialog(GeneralResultP response) {
            view.requestDataFinish();
            if (checkCallbackData(response, true)) {
                if (response.getError() == 0) {
                    dialog = null;
                    clearLastSitChatId();
                    view.onWarningClosed();
                }
            }
        }
    };

    private RequestDataCallback<AgoraDialog> agoraCallback = new RequestDataCallback<AgoraDialog>() {
        @Override
        public void dataCallback(AgoraDialog object) {
            handleAgoraDialog(object);
        }

        public void handleAgoraDialog(AgoraDialog dialog) {
            view.requestDataFinish();
            if (checkCallbackData(dialog, true)) {
                if (dialog.getError() == 0) {
                    view.showAgoraDialog(dialog);
                } else {
                    view.showToast(dialog.getError_reason());
                }
            }
        }
    };

    /**
     * Any response that passes the check shows its reason, whatever the error code; a failed check
     * shows a fixed failure string.
     */
    RequestDataCallback<Close> closeCallback = new RequestDataCallback<Close>(true) {
        @Override
        public void dataCallback(Close object) {
            handleClose(object);
        }

        public void handleClose(Close close) {
            if (checkCallbackData(close, true)) {
                if (close.getError() == 0) {
                    view.showToast(close.getError_reason());
                } else {
                    view.showToast(close.getError_reason());
                }
            } else {
                view.showToast(R.string.get_voice_dialog_fail);
            }
        }
    };

    /**
     * Any response that passes the check shows its error_reason as a toast, whatever the error
     * code.
     */
    RequestDataCallback<GeneralResultP> toastCallback = new RequestDataCallback<GeneralResultP>() {
        @Override
        public void dataCallback(GeneralResultP object) {
            handleToast(object);
        }

        public void handleToast(GeneralResultP object) {
            if (checkCallbackData(object, true)) {
                if (object.getError() == 0) {
                    view.showToast(object.getError_reason());
                } else {
                    view.showToast(object.getError_reason());
                }
            }
        }
    };

    public void saveLastSitChatId(String sitChatId) {
        SPManager.getInstance().putString(lastSitchatIdKey, sitChatId);
    }

    public void clearLastSitChatId() {
        // Storing null clears the key, so getLastSitChatId then returns an empty value and callers
        // skip the close.
        SPManager.getInstance().putString(lastSitchatIdKey, null);
    }

    public String getLastSitChatId() {
        return SPManager.getInstance().getString(lastSitchatIdKey);
    }

    public void setPendingPosition(int pendingPosition) {
        this.pendingPosition = pendingPosition;
    }

    /**
     * Only an "accept" answer is acted on. On success it closes the sit-chat dialog, then hands
     * the response to onAccepted or updateAgoraDialog. On error it shows the reason and hangs up
     * using rtm_token as the channel. Tag -2 is ignored, and every other path ends the progress.
     */
    public void respondInvite(final String rtm_token, final String agree) {
        MLog.i("response:" + agree + " " + rtm_token);
        callService.respondCall(rtm_token, agree,
                new RequestDataCallback<AgoraDialog>() {
                    @Override
                    public void dataCallback(int tag, AgoraDialog object) {
                        handleResponse(tag, object);
                    }

                    public void handleResponse(int tag, AgoraDialog response) {
                        if (tag == -2) {
                            return;
                        }
                        if (view == null) {
                            return;
                        }
                        if (checkCallbackData(response, true)) {
                            MLog.i("response code:" + response.getError() + " " + response.getError_reason());
                            if (agree.equals("accept")) {
                                if (response.getError() == 0) {
                                    closeDialog();

                                    if (response.isAccept()) {
                                        view.onAccepted(response);
                                    } else if (response.isCall()) {
                                        view.updateAgoraDialog(response);
                                    }

                                } else {
                                    view.showToast(response.getError_reason());
                                    //接受失败时通知服务器拒绝
                                    hangUp(rtm_token, false);
                                }
                            }
                        } else if (response == null) {
                            // A null response with "accept" also shows an accept-failed toast.
                            MLog.r("接听访问服务器失败:" + agree);
                            if (agree.equals("accept")) {
                                view.showToast(com.app.calldialog.R.string.get_voice_dialog_accept_fail);
                            }
                        }
                        if (view != null)
                            view.requestDataFinish();
                    }
                });
    }

    @Override
    public void dispatch(String modelType, List data) {
        MLog.i("sitchat"," modelType ");
        // wait_user: each entry whose id equals replace_id is removed when the pushed user has no
        // id, or replaced otherwise. The scan runs under lock, and any exception is swallowed with
        // the lock released in finally.
        if ("wait_user".equals(modelType) && data.size() > 0) {
            WaitUser waitUser = (WaitUser) data.get(0);
            MLog.i("sitchat","didReceiveMessage " + waitUser.toString());
            if (waitUser == null || TextUtils.isEmpty(waitUser.getReplace_id())) {
                return;
            }
            try {
                lock.lock();
                for (int i = 0; i < waitUsers.size(); i++) {
                    if (waitUser.getReplace_id().equals(waitUsers.get(i).getId())) {
                        MLog.i("sitchat","waitUser.getReplace_id(): " + waitUser.getReplace_id() + "  list.get(i).getId(): " + waitUsers.get(i).getId() + " position: " + i);
                        if (TextUtils.isEmpty(waitUser.getId())) {//没有要替换的用户
                            waitUsers.remove(i);
                            view.setDialogVisible(i, true);
                        } else {
                            waitUsers.set(i, waitUser);
                            view.setPosition(i);
                        }
                    }
                }
            } catch (Exception e) {
            } finally {
                lock.unlock();
            }
        } else if ("wait_dialog".equals(modelType) && data.size() > 0) {
            WaitDialog waitDialog = (WaitDialog) data.get(0);
            if (waitDialog == null || TextUtils.isEmpty(waitDialog.getId())) {
                return;
            }
            // wait_dialog: the dialog id is forwarded as a "wait_dialog_close" event, then the
            // view is told the call ended.
            getController().sendEvent("wait_dialog_close", waitDialog.getId());
            view.onCallEnded();
        }else if(modelType.equals("order")){
            if (data == null || data.size() <= 0){
                return;
            }
            if (view != null ) {
                // Status "1" updates the diamond balance; the order description is shown in either
                // case.
                if (TextUtils.equals(((DiamondOrder)data.get(0)).getStatus(),"1")) {
                    this.view.updateDiamonds(((DiamondOrder)data.get(0)).getBalance().getAmount());
                }
                this.view.showToast(((DiamondOrder)data.get(0)).getDescription());
            }
        }
    }

    @Override
    public void onMessageStatus(int status) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MessageManager.getInstance().unregister(this.getClass());
        // Interrupting wakes the thread from sleep and ends its loop through the catch block.
        if (timerThread != null) {
            timerThread.interrupt();
        }
    }

    public String getDisturbStatusKey() {
        // Includes the current user's id, so each account has its own key.
        return "users_disturb_status" + getCurrentUser().getId();
    }

    private Thread timerThread = null;
    /**
     * Seconds counted by the timer loop; a heartbeat goes out whenever it is a multiple of 6.
     */
    private int elapsedSeconds = 0;

    public void startTimer() {
        // A live thread with no dialog is left alone, since its loop exits by itself. With a
        // dialog, the old thread is interrupted and a fresh one starts.
        if (timerThread != null) {
            if (timerThread.isAlive()) {
                if (dialog == null) {
                    return;
                }
                timerThread.interrupt();
            }
        }
        elapsedSeconds = 0;
        timerThread = new Thread() {
            @Override
            public void run() {
                try {
                    // Heartbeats go out at 0, 6, 12… seconds, so the first is sent immediately.
                    // After 13 seconds three have gone out. Clearing dialog stops the loop within
                    // about a second.
                    while (dialog != null) {
                        if (elapsedSeconds % 6 == 0) {
                            sendHeartbeat();
                        }
                        Thread.sleep(1000);
                        elapsedSeconds++;
                    }
                } catch (Exception e) {
                    // An interrupt during sleep lands here, and the counter is reset.
                    elapsedSeconds = 0;
                    e.printStackTrace();
                }
            }
        };
        timerThread.start();
    }

    public void stopTimer() {
        if (timerThread != null) {
            if (timerThread.isAlive()) {
                timerThread.interrupt();
            }
        }
        // A final heartbeat is sent if at least one second was counted; sendHeartbeat itself
        // returns early when the dialog is null.
        if (elapsedSeconds > 0) {
            sendHeartbeat();
        }
        elapsedSeconds = 0;
    }


    private void sendHeartbeat() {
        if (dialog == null) {
            return;
        }
        boolean isVideo = false;
        // Anchors do not read the preference, so the flag below is 1 (camera on) for them. For
        // other users the flag is the opposite of their per-user open_camera preference, which is
        // true when the camera is off, as connectDialog gets it.
        if (!getCurrentUser().isAnchor()) {
            isVideo = SPManager.getInstance().getBoolean(BaseRuntimeData.getInstance().getUser().getId() + "open_camera", false);
        }
        // The dialog id goes in the first argument with an empty channel; the response is used
        // only to decide whether to stop the heartbeat.
        sitChatService.updateSitChat(dialog.getId(), !isVideo ? 1 : 0, "", new RequestDataCallback<SitChatDialog>(true) {
            @Override
            public void dataCallback(int tag, SitChatDialog object) {
                handleHeartbeat(tag, object);
            }

            public void handleHeartbeat(int tag, final SitChatDialog dialog) {
                if (tag == -2) {
                    return;
                }
                if (dialog == null) {
                    return;
                }
                // The stop and the check run on ThreadPoolManager's main executor, not on the
                // callback's thread.
                ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Any response that is not error-free stops the timer and is passed to
                        // checkCallbackData with false.
                        if (!dialog.isErrorNone()) {//有异常或者关闭时，停止心跳
                            stopTimer();
                            checkCallbackData(dialog, false);
                        }
                    }
                });
            }
        });
    }
}
