/*
 * Singleton that registers eight message models with itself as the one listener and fetches the
 * websocket URL through the user controller. It parses incoming JSON into MessageP, stores chat
 * messages, and routes each model's list to UI controllers. needLogin and fetchingUrl gate the URL
 * request: needLogin blocks it until a user id is present again, and fetchingUrl allows only one
 * request or live socket at a time. When the response is null it retries with a delay; a
 * logged-out state or any other error stops the retries.
 */
package com.app.message;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.app.controller.AppServices;
import com.app.model.BaseRuntimeData;
import com.app.model.RuntimeData;
import com.app.model.UrlManager;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.form.NotificationForm;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.MsgP;
import com.app.model.protocol.bean.AgoraDialog;
import com.app.model.protocol.bean.AskGift;
import com.app.model.protocol.bean.CometUrl;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.MessageP;
import com.app.model.protocol.bean.Notify;
import com.app.model.protocol.bean.Operation;
import com.app.model.protocol.bean.SystemGuide;
import com.app.thread.ThreadPoolManager;
import com.app.util.Const;
import com.app.util.MLog;
import com.app.util.SoundManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息管理
 */
public class MessageManager extends AbstractMessageManager implements DataListener {

    private final int initialFlag = 1;

    /**
     * Set by onReset and by a need-login response; while it is true, requestWsUrl returns at once
     * until connectIfLoggedIn clears it.
     */
    private boolean needLogin = false;

    /**
     * Stays true after connectWs returns true, so no new URL is fetched while that socket holds
     * the current one.
     */
    private boolean fetchingUrl = false;

    /**
     * All eight models share this instance as handler; only "chat" is registered with true.
     */
    private MessageManager() {
        MLog.i("weilin", "MessageManager 注册dialog,notify,chat");
        register(getClass(), "dialog", false, this);
        register(getClass(), "flash", false, this);
        register(getClass(), "notify", false, this);
        register(getClass(), "chat", true, this);
        register(getClass(), "ask_gift", false, this);
        register(getClass(), "gift", false, this);
        register(getClass(), "system_guide", false, this);
        register(getClass(), "operation", false, this);
    }

    /**
     * 获取单例对象
     */
    public static MessageManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized on first access to getInstance, and the JVM's class-loading
     * lock keeps it to one instance.
     */
    private static class InstanceHolder {
        private static MessageManager INSTANCE = new MessageManager();
    }

    public void connect() {
        // A new URL is fetched only when login was required, when there is no socket yet, or
        // when a logged-in user's socket is closed. start() runs every time.
        if (needLogin || socket == null || (AppServices.getUserController().isLogin() && !socket.isRunning())) {
            connectIfLoggedIn();
        }
        start();
    }


    /**
     * 已登录时请求wsUrl地址
     */
    private synchronized void connectIfLoggedIn() {
        if (TextUtils.isEmpty(RuntimeData.getInstance().getUserId())) {
            MLog.i("Message", "没有用户登录");
            return;
        }
        needLogin = false;
        requestWsUrl();
    }

    /**
     * synchronized together with the fetchingUrl check, so two callers cannot start two URL
     * requests.
     */
    private synchronized void requestWsUrl() {
        if (needLogin)
            return;
        if (fetchingUrl) {
            MLog.r("ws", "已启动取url");
            return;
        }
        fetchingUrl = true;

        AppServices.getUserController().requestCometUrl(new RequestDataCallback(true) {
            @Override
            public void dataCallback(int status, Object obj) {
                handleWsUrl(status, (CometUrl) obj);
            }


            public void handleWsUrl(int status, CometUrl response) {
                MLog.e("ws", "getWSUrl:" + status);
                if (response != null) {
                    if (response.isErrorNone()) {//正常
                        // A false result clears the flag, so the next connect or status callback
                        // can request the URL again.
                        fetchingUrl = connectWs(response.getWs_client_url());
                    } else if (response.isNeedLogin()) {////需要登录，需要手动触发再次拉取
                        needLogin = true;
                        fetchingUrl = false;
                    } else {
                        fetchingUrl = false;
                    }
                    // A response with any other error is dropped and clears fetchingUrl, so a
                    // later connect can request the URL again.
                    return;
                }

                // A null response means the request failed. Status -3 retries after 5 s on the CPU
                // executor without blocking this callback; any other status sleeps 1 s on the
                // callback thread and then retries.
                try {
                    if (status == -3) {
                        //在子线程中加一个5s延迟
                        ThreadPoolManager.getInstance().getCpuExecutor().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(5000);
                                } catch (Exception e) {
                                }
                                // Cleared before the retry, otherwise the fetchingUrl guard in
                                // requestWsUrl would reject it.
                                fetchingUrl = false;
                                requestWsUrl();
                            }
                        });
                        return;
                    } else {//失败
                        Thread.sleep(1000);
                    }
                } catch (Exception e) {
                }
                fetchingUrl = false;
                requestWsUrl();
            }

        });

    }


    /**
     * After a reset, a URL is fetched only once connectIfLoggedIn finds a user id.
     */
    @Override
    public void onReset() {
        super.onReset();
        needLogin = true;
        fetchingUrl = false;
    }


    /*
   * 发送请求
   */
    @Override
    public void sendRequest(String api, RequestDataCallback<GeneralResultP> dataCallback) {
        AppServices.getChatService().request(api, dataCallback);
    }

    @Override
    public String getReportUrl(Object resultp) {
        // This and the getters below assume the object came from parseMessage and throw
        // ClassCastException otherwise.
        MessageP p = (MessageP) resultp;
        MLog.i("weilin", "上报的url：" + p.getReport_url());
        return p.getReport_url();
    }

    @Override
    public Object parseMessage(String message) {
        // Uses fastjson; malformed text surfaces as a fastjson exception to the caller.
        return JSON.parseObject(message, MessageP.class);
    }

    @Override
    public String getModel(Object object) {
        return ((MessageP) object).getModel();
    }

    @Override
    public int getErrorCode(Object object) {
        return ((MessageP) object).getError_code();
    }

    @Override
    public Object getMessages(Object object) {
        return ((MessageP) object).getMessages();
    }


    @Override
    public void saveMessages(String model, Object messages) {

        // Only the "chat" model is stored. Each message is prepared with beforeCreate, and only
        // those whose process() returns true go into a single create call.
        if (model.equals("chat")) {
            List<ChatMsgDM> newMessages = new ArrayList<>();
            List<ChatMsgDM> unReads = (List<ChatMsgDM>) messages;
            for (ChatMsgDM chatMsgDM : unReads) {
                chatMsgDM.beforeCreate();

                boolean process = chatMsgDM.process();
                if (process)
                    newMessages.add(chatMsgDM);
            }
            ChatMsgDM.dbOperator().create(newMessages);
        }

    }

    @Override
    public void onMessageStatus(int code) {
        // Code 2 clears fetchingUrl so connectIfLoggedIn can fetch a fresh URL; other codes are
        // ignored.
        if (code == 2) {////需要手动触发再次拉取
            MLog.i("ws", "messageStatus");
            fetchingUrl = false;
            connectIfLoggedIn();
        }
    }

    @Override
    public void dispatch(String key, List message) {
        // For notify, ask_gift, gift, operation and system_guide, only the first element of the
        // list is used.
        if (message == null || message.size() == 0)
            return;
        if ("dialog".equals(key) || "flash".equals(key)) {
            for (AgoraDialog advDM : (List<AgoraDialog>) message) {
                // A call or accept that arrives while the app is in the background is handed to
                // handleDialog, and the return skips any later dialogs in the same list.
                if ((advDM.isCall() || advDM.isAccept()) && BaseRuntimeData.getInstance().isBack()) {
                    handleDialog(advDM);
                    return;
                }
                if (advDM.isFull()) {
                    AppServices.getControllerRegistry().showFullDialog(advDM);
                } else if (advDM.isList()) {
                    // This return also drops every remaining dialog in the list, not just this
                    // one.
                    if (advDM.isTimeout() || advDM.isCancel() || advDM.isClose())
                        return;
                    AppServices.getControllerRegistry().showListDialog(advDM);
                }
            }
        } else if ("notify".equals(key)) {
            Notify notify = (Notify) message.get(0);
            AppServices.getControllerRegistry().showNotify(notify);
        } else if ("chat".equals(key)) {
            for (ChatMsgDM msgDM : (List<ChatMsgDM>) message) {
                AppServices.getControllerRegistry().onChatMessage(msgDM);
                if (msgDM.isIs_sound())
                    playTip(msgDM.isRedPacketDiamond());


                // Non-gift messages that open VIP trigger a refresh of the user info.
                if (!msgDM.isGift() && msgDM.isOpenVip()) {
                    AppServices.getUserController().refreshUserInfo("","",null);
                }
            }
        } else if ("ask_gift".equals(key)) {
            AskGift askGift = (AskGift) message.get(0);
            AppServices.getControllerRegistry().showAskGift(askGift);
        } else if ("gift".equals(key)) {
            Gift gift = (Gift) message.get(0);
            AppServices.getControllerRegistry().showGift(gift);
        } else if ("operation".equals(key)) {
            Operation operation = (Operation) message.get(0);
            if (operation.isDeleteChatUser()) {//删除所有的聊天对象
                operation.deleteChatUser();
            } else if (operation.isReplaceDomain()) {
                replaceDomain(operation);
            }
        } else if ("system_guide".equals(key)) {
            SystemGuide systemGuide = (SystemGuide) message.get(0);
            // The three actions are checked independently, so only a matching action is shown.
            if ("adolescent".equals(systemGuide.getAction())) {
                String content = systemGuide.getContent();
                AppServices.getControllerRegistry().showAdolescent(content);
            }

            if ("chat_reward".equals(systemGuide.getAction())) {//聊天奖励
                AppServices.getControllerRegistry().showChatReward(systemGuide);
            }

            if ("dialog_reward".equals(systemGuide.getAction())) {//拨打电话奖励
                AppServices.getControllerRegistry().showDialogReward(systemGuide);
            }
        }
    }

    private void replaceDomain(Operation operation) {
        if (operation == null)
            return;
        // Does nothing when no UrlManager has been set up yet.
        UrlManager urlManager = RuntimeData.getInstance().urlManager;
        if (urlManager == null)
            return;

        urlManager.replaceDomain(operation.getBefore_value(), operation.getAfter_value());
    }


    /**
     * Skips the tip when a sound is already playing, or when the controller reports audio playing
     * for kind 2 (red-packet-diamond messages) or kind 1 (all others).
     */
    private void playTip(boolean isRedPacketDiamond) {
        if (SoundManager.getInstance().isPlaying()) {
            return;
        }

        boolean isBackgroundAudioPlaying = AppServices.getControllerRegistry().isAudioPlaying(isRedPacketDiamond ? 2 : 1);
        if (isBackgroundAudioPlaying)
            return;
        SoundManager.getInstance()
                .playAssetsAudio(RuntimeData.getInstance().getContext()
                        , isRedPacketDiamond ? "red_packet_tip.mp3" : "anchor_chat_tip.mp3",
                        false, 1);
    }


    /**
     * Ignores dialogs that are neither a call nor an accept. In "full" mode it hands the client
     * URL to the controller and opens the main page when no activity is current; every remaining
     * dialog then goes to showNotification.
     */
    public void handleDialog(AgoraDialog original) {
        if (original == null) {
            return;
        }
        if (!original.isCall() && !original.isAccept()) {
            return;
        }
        if (TextUtils.equals(original.getMode(), "full")) {

            AppServices.getControllerRegistry().handleClientUrl(original.getClient_url());
            if (RuntimeData.getInstance().getCurrentActivity() == null) {
                AppServices.getControllerRegistry().openUrl("app://main");

            }
        }
        showNotification(original);
    }

    /**
     * Always uses id 1, so each notification posted here reuses the same id.
     */
    public void addToNotificationBar(MsgP msg) {
        MLog.i(Const.ANSEN, "添加到通知栏:" + msg.toString() + " isBack:" + RuntimeData.getInstance().isBack() + " 标题:" + msg.getTitle() + " 内容:" + msg.getBody());
        NotificationForm notificationForm = new NotificationForm();
        notificationForm.setClient_url(msg.getClient_url());
        notificationForm.setContent(msg.getBody());
        notificationForm.setTitle(msg.getTitle());
        notificationForm.setId(1);
        notificationForm.setPushId(msg.getApp_push_id());
        postNotification(notificationForm);
    }

    /**
     * Closed, cancelled, timed-out and rejected dialogs post nothing.
     */
    public void showNotification(AgoraDialog original) {
        if (original != null) {
            if (original.isClose() || original.isCancel() || original.isTimeout() || original.isReject()) {
                return;
            }
        }
        MLog.i("robin", "显示通知栏:" + original.toString());
        NotificationForm notificationForm = new NotificationForm();
        notificationForm.setClient_url(original.getClient_url());
        notificationForm.setContent(original.getBody());
        notificationForm.setTitle(original.getTitle());
        // The dialog id must be numeric, or parseInt throws NumberFormatException before anything
        // is posted.
        notificationForm.setId(Integer.parseInt(original.getId()));
        notificationForm.setPushId(original.getId());
        postNotification(notificationForm);
    }


}
