/*
 * Runs one one-to-one chat screen. It holds the in-memory message list for the partner set by
 * setChatUserId, loads and pages that list from the local message store, and reports changes to a
 * ChatActionView. Outgoing messages take one path: sendMessage builds and persists a delivering
 * message, uploadMedia handles media files first, and the sendToServer callback writes back the
 * server's id, seq and URLs or marks the send as failed. Incoming messages, read receipts, typing
 * status and recharge results arrive through dispatch, which is registered with MessageManager in
 * the constructor and unregistered in onDestroy. Any method that parses the partner id calls
 * Integer.parseInt on it, so setChatUserId must run before those methods.
 */
package com.base.chat;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.app.callback.WeexCallback;
import com.app.controller.AppServices;
import com.app.controller.ChatController;
import com.app.controller.RedPacketController;
import com.app.controller.UserController;
import com.app.message.DataListener;
import com.app.message.MessageManager;
import com.app.model.RuntimeData;
import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.ChatPropertyDM;
import com.app.model.dao.bean.ChatUserDM;
import com.app.model.net.DownloadFileHandler;
import com.app.model.net.HTTPCaller;
import com.app.model.net.Header;
import com.app.model.net.RequestDataCallback;
import com.app.model.protocol.GeneralResultP;
import com.app.model.protocol.GuideShowP;
import com.app.model.protocol.bean.Abilities;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Chat;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.DiamondOrder;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.InterAction;
import com.app.model.protocol.bean.MediaFeed;
import com.app.model.protocol.bean.NewstDynamic;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.User;
import com.app.model.protocol.bean.Video;
import com.app.presenter.CorePresenter;
import com.app.thread.ThreadPoolManager;
import com.app.util.BaseUtil;
import com.app.util.Const;
import com.app.util.FileUtil;
import com.app.util.ImageUtil;
import com.app.util.MLog;
import com.app.util.SPManager;
import com.app.iview.BaseView;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天page presenter
 */
public class ChatPresenter extends CorePresenter implements DataListener {
    private final int MSG_REFRESH_EMPTY = 1001;
    /**
     * Codes that downloadAudio's callbacks post to messageHandler. The message obj carries the
     * list position of the audio message as an Integer.
     */
    public final int MSG_AUDIO_LOADED = 1002;
    public final int MSG_AUDIO_FAILED = 1003;
    /**
     * Partner id as a decimal string. The chat's group id is its negation and the chat-list row id
     * is "-" plus the id, so "123" gives group -123 and row "-123".
     */
    private String chatUserId;
    private ChatActionView view;
    private User targetUser;
    private Abilities abilities;
    private UserController userController;
    private ChatController chatController;
    private RedPacketController redPacketController;
    /**
     * Chat property record for this partner. loadMessages reads it from the store, and dispatch
     * replaces it when a diamond red packet arrives.
     */
    private ChatPropertyDM chatProperty;
    /**
     * Ordered oldest first: loadMoreMessages prepends older pages and new messages are appended.
     * getMessages returns this same list, and every position the view passes in indexes into it.
     */
    private List<ChatMsgDM> messages;
    /**
     * Created lazily by downloadAudio. It also serves as the lock for loadingAudioUrls, and
     * onDestroy cancels whatever handlers are still in it.
     */
    private List<DownloadFileHandler> downloadHandlers;
    private List<com.torvedor.meet.bean.ChatMenuItem> functionItems;
    /**
     * Images from the current multi-select batch. The batch is sent one at a time, and mediaIndex
     * points at the image now in flight.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * Audio URLs with a download in progress. isDownloading checks this list, and it is changed
     * only while holding the downloadHandlers lock.
     */
    private List<String> loadingAudioUrls;
    private int mediaIndex = 0;
    private long minSeq = 0;//最小的seq
    private long readLastSeq;// 已经读取到的最后一条消息的 seq

    /**
     * Local id of the oldest loaded message. Together with minSeq it forms the cursor passed to
     * ChatMsgDM.getUserMessages for the next older page.
     */
    private long minLocalId = 0;

    /**
     * 最后一条已被对方读取的自己发送的消息的位置
     */
    private int pendingIndex = -1;
    /**
     * Created with no Looper argument, so it delivers on the looper of the thread that constructs
     * the presenter. This lets download results reach the view outside the download callbacks.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each branch reads only msg.what and msg.obj. The audio branches unbox obj to a list
            // position and pass it to the view.
            if (msg.what == MSG_REFRESH_EMPTY) {
                view.setLoadingState(messages.isEmpty(), true);
            } else if (msg.what == MSG_AUDIO_LOADED) {
                int position = (Integer) msg.obj;
                view.highlightAt(position);

            } else if (msg.what == MSG_AUDIO_FAILED) {
                int position = (Integer) msg.obj;
                view.showGiftAt(position);
            }
        }
    };
    /**
     * Read only by loadFunctionItems and isGiftEnabled. The gift menu entry also needs the
     * strategy's showAuthGift flag.
     */
    private boolean giftEnabled = false;

    /**
     * Registers for the "chat", "dialog", "interaction" and "order" message types, all of which
     * dispatch handles. loadFunctionItems runs here while chatUserId is still null, so the system
     * and assistant checks are false at that point. setChatUserId rebuilds the menu once the id is
     * known.
     */
    public ChatPresenter(ChatActionView view) {
        this.view = view;
        messages = new ArrayList<>();
        userController = AppServices.getUserController();
        chatController = AppServices.getChatService();
        redPacketController = AppServices.getRedPacketService();
        loadingAudioUrls = new ArrayList<>();
        MessageManager.getInstance().register(this.getClass(), "chat", true, this);
        MessageManager.getInstance().register(this.getClass(), "dialog", false, this);
        MessageManager.getInstance().register(this.getClass(), "interaction", false, this);
        MessageManager.getInstance().register(this.getClass(), "order", false, this);
        loadFunctionItems();
    }

    /**
     * Replaces the list with the newest page by passing 0 and 0 as the cursor. It resets the
     * paging cursor to that page's first message, recomputes read markers, and marks the chat's
     * properties as read.
     */
    public void loadMessages() {
        List<ChatMsgDM> chats = ChatMsgDM.getUserMessages(Integer.parseInt(chatUserId), 0, 0);
        messages.clear();
        if (chats != null && chats.size() > 0) {
            // The first element of each returned page becomes the cursor, so the next
            // loadMoreMessages asks for messages older than it.
            minSeq = chats.get(0).getSeq();
            minLocalId = chats.get(0).getLocalId();
            messages.addAll(chats);
        }
        // Called with null, so no read status changes. It only recomputes pendingIndex and
        // readLastSeq from the loaded messages.
        updateReadStatus(null);
        chatProperty = ChatPropertyDM.getChatPropertysFirst(Integer.parseInt(this.chatUserId));
        ChatPropertyDM.setAllReaded(Integer.parseInt(this.chatUserId));
        view.showLoading();
        view.setLoadingState(messages.isEmpty(), true);
    }

    /**
     * With a read-receipt message, every loaded message whose seq is at or below the receipt's
     * read_chat_seq gets read status 9. For example, read_chat_seq 50 marks seqs 48 and 50 but not
     * 51. The same pass leaves pendingIndex at the highest matching self-sent index and
     * readLastSeq at the seq of the last reported message.
     */
    private void updateReadStatus(ChatMsgDM lastReadMsg) {
        for (int i = 0; i < messages.size(); i++) {
            ChatMsgDM msg = messages.get(i);
            if (lastReadMsg != null && msg.getSeq() <= lastReadMsg.getRead_chat_seq()) {
                msg.setRead_status(9);
                //已读
            }
            // Only self-sent audio, text, image, gift or ask-gift messages with read status 9 and
            // status 0 qualify. Because the loop keeps overwriting, the last qualifying index
            // wins.
            if (msg.isSelfSend() && (msg.isAudio() || msg.isText() || msg.isImage() || msg.isGift() || msg.isAskGift()) && msg.getRead_status() == 9 && msg.getStatus() == 0) {
                pendingIndex = i;
            }
            //如果渲染数据时发现该条数据已经上报
            if (msg.isIs_report()) readLastSeq = msg.getSeq();
        }
    }

    /**
     * Starts at -1, and updateReadStatus only ever assigns it a qualifying index.
     */
    public int getPendingIndex() {
        return pendingIndex;
    }

    /**
     * Fetches the page older than the minSeq/minLocalId cursor, prepends it, and tells the view
     * which range 0 to page size was inserted. requestDataFinish runs even for an empty page so
     * the refresh indicator ends.
     */
    public void loadMoreMessages() {
        MLog.i(Const.SJ, "minSeq:" + minSeq + "---minLocalId:" + minLocalId);
        List<ChatMsgDM> chats = ChatMsgDM.getUserMessages(Integer.parseInt(chatUserId), minSeq, minLocalId);
        if (chats != null && chats.size() > 0) {
            minSeq = chats.get(0).getSeq();
            minLocalId = chats.get(0).getLocalId();
            messages.addAll(0, chats);
            view.updateRange(0, chats.size());
        }
        view.requestDataFinish();
    }

    /**
     * 发送视频
     *
     * @param url
     * @param duration
     * @param isPrivate 是否是私密视频
     */
    public void sendVideo(String url, long duration, boolean isPrivate) {
        // Both branches pass an empty size. Duration is in milliseconds, and sendMessage converts
        // it to seconds.
        if (isPrivate) {
            // Types 14 and 4 are private and normal video. Only the private type gets a Video body
            // and is uploaded first; the chat screen sends private videos only.
            sendMessage(ChatMsgDM.ChatType.TYPE_PRIVATE_VIDEO, "", url, duration, "");
        } else {
            sendMessage(ChatMsgDM.ChatType.TYPE_VIDEO, "", url, duration, "");
        }
    }

    /**
     * 发送图片
     *
     * @param imageUrl
     * @param isPrivate 是否是私密图片
     */
    public void sendImage(String imageUrl, String size, boolean isPrivate) {
        // size is a "widthXheight" string such as "720X1280" from getMediaSize. It is stored in
        // the Image body unchanged.
        if (isPrivate) {
            sendMessage(ChatMsgDM.ChatType.TYPE_PRIVATE_IMAGE, "", imageUrl, 0, size);
        } else {
            sendMessage(ChatMsgDM.ChatType.TYPE_IMAGE, "", imageUrl, 0, size);
        }
    }

    /**
     * Public image sends default to non-private.
     */
    public void sendImage(final String imageUrl, String size) {
        sendImage(imageUrl, size, false);
    }

    /**
     * duration is in milliseconds. sendMessage stores whole seconds with a floor of 1.
     */
    public void sendAudio(String audioUrl, long duration) {
        sendMessage(ChatMsgDM.ChatType.TYPE_AUDIO, "", audioUrl, duration, "");
    }

    public void sendText(String msg) {
        sendMessage(ChatMsgDM.ChatType.TYPE_TEXT, msg, "", 0, "");
    }

    /**
     * For types whose body sendMessage builds itself, such as the finger and dice games, so no
     * content, URL or size is needed.
     */
    public void sendByType(int type) {
        sendMessage(type, "", "", 0, "");
    }

    /**
     * Builds a message in the delivering state, serialises the type-specific body to JSON, appends
     * it to the list and persists it before any network call. Media types then go to uploadMedia,
     * and everything else goes straight to sendToServer. Types with no branch below keep an empty
     * content.
     */
    public void sendMessage(int type, String content, String url, long duration, String size) {
        // Without a loaded partner the call returns silently and nothing is stored. loadUserInfo
        // or getChatUser has to have set targetUser first.
        if (targetUser == null) return;
        ChatMsgDM msg = new ChatMsgDM();
        msg.setStatus(ChatMsgDM.ChatStatus.SEND_DELIVERING);
        msg.setType(type);
        if (msg.isText()) {//文本
            Content clazz = new Content();
            clazz.setContent(content);
            msg.setContent(JSON.toJSONString(clazz));
        } else if (msg.isImage() || msg.isPrivateImage()) {//图片
            Image img = new Image();
            img.setBig_url(url);
            img.setPreview_url(url);
            img.setSize(size);
            msg.setContent(JSON.toJSONString(img));
        } else if (msg.isAudio()) {//语音
            Audio audio = new Audio();
            audio.setAudio_url(url);
            // Converts milliseconds to seconds with a minimum of 1. For example, 2500 gives 2,
            // 1000 gives 1 because it is not above 1000, and 800 gives 1.
            audio.setDuration(duration > 1000 ? duration / 1000 : 1);
            msg.setContent(JSON.toJSONString(audio));
        } else if (msg.isPrivateVideo()) {
            Video video = new Video();
            video.setVideo_url(url);
            // A local placeholder preview. sendToServer overwrites it with the server's preview
            // URL on success.
            video.setPreview_url("file://video" + url);
            video.setDuration(duration > 1000 ? duration / 1000 : 1);
            msg.setContent(JSON.toJSONString(video));
        } else if (msg.isGameFinger()) {//猜拳
            Game game = new Game();
            game.setContent("猜拳");
            msg.setContent(JSON.toJSONString(game));
        } else if (msg.isGameDice()) {//骰子
            Game game = new Game();
            game.setContent("骰子");
            msg.setContent(JSON.toJSONString(game));
        }
        // A one-to-one chat is stored under the negated partner id. dispatch and
        // getAllImageMessages use the same key.
        msg.setGroupId(-Integer.parseInt(chatUserId));
        msg.setSender_id(Integer.parseInt(getSelfUser().getId()));
        // Seconds since the epoch, the same unit shouldShowTime compares.
        msg.setCreated_at(System.currentTimeMillis() / 1000);
        MLog.i(Const.SJ, "插入数据库前的chat：" + msg.toString());
        messages.add(msg);
        // Game messages skip this refresh. They are shown once the server reply arrives, while the
        // progress dialog is up.
        if (!msg.isGameDice() && !msg.isGameFinger()) view.setLoadingState(messages.isEmpty(), true);
        view.clearList();
        // A local seq is used until the server reply. sendToServer replaces it unless the message
        // is a resend.
        msg.setSeq(ChatMsgDM.maxLocalSeq);
        // Persists the message. Its local id is only read after this call.
        msg.create();
        // When this is the only message, it becomes the paging cursor so loadMoreMessages pages
        // backwards from it.
        if (messages != null && messages.size() == 1) {
            minLocalId = msg.getLocalId();
            minSeq = msg.getSeq();
        }
        // Image, private image, audio and private video need their file uploaded first. Their send
        // continues from the upload callback.
        if (msg.isImage() || msg.isPrivateImage() || msg.isAudio() || msg.isPrivateVideo()) {
            uploadMedia(msg);
        } else {
            if (msg.isGameDice() || msg.isGameFinger()) view.showProgress(R.string.loading, false, true);
            sendToServer(msg);
        }
    }

    /**
     * On success it copies the server's time, id, seq and media URLs into the message, and on
     * failure it marks the message failed. Either way it persists the message and may continue an
     * image batch. If the message was recalled before the reply, the callback returns right away
     * and skips persistence, progress hiding and the next image.
     */
    private void sendToServer(final ChatMsgDM msg) {
        chatController.sendChatMessage(msg, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat chat) {
                // The result of this check is not used here. The explicit null and error test on
                // the next line decides the outcome.
                checkCallbackData(chat, true);
                if (chat == null || chat.getError() != 0) {
                    msg.setStatus(ChatMsgDM.ChatStatus.SEND_FAIL);

                    view.setLoadingState(messages.isEmpty(), true);
                    // A toast is shown only for error_code -1. Other failures just show the failed
                    // message.
                    if (chat != null && chat.getError_code() == -1) {
                        view.showToast(chat.getError_reason());
                    }
                } else {
                    //如果该条消息被撤回
                    if (msg.isRecall()) return;
                    msg.setStatus(ChatMsgDM.ChatStatus.SEND_SUCCESS);
                    msg.setCreated_at(chat.getCreated_at());
                    // A resend keeps the seq it already had, so only a first send takes the
                    // server's seq.
                    if (!msg.isRe_send()) {
                        msg.setSeq(chat.getSeq());
                    }
                    msg.setId(chat.getId());
                    if (msg.isAudio()) {
                        Audio audio = msg.getAudio();
                        // Replaces the local file path with the server's URL so later renders load
                        // the remote copy.
                        audio.setAudio_url(chat.getAudio().getAudio_url());
                        msg.setContent(JSON.toJSONString(audio));
                    } else if (msg.isImage() || msg.isPrivateImage()) {
                        Image image = msg.getImage();
                        Image resultImage = chat.getImage();
                        image.setPreview_url(resultImage.getPreview_url());
                        image.setBig_url(resultImage.getBig_url());
                        msg.setContent(JSON.toJSONString(image));
                    } else if (msg.isPrivateVideo()) {
                        Video video = msg.getVideo();
                        Video resultVideo = chat.getVideo();
                        video.setVideo_url(resultVideo.getVideo_url());
                        video.setPreview_url(resultVideo.getPreview_url());
                        msg.setContent(JSON.toJSONString(video));
                    } else if (msg.isGameFinger() || msg.isGameDice()) {
                        Game game = msg.getGame();
                        Game resultGame = chat.getGame();
                        game.setContent(resultGame.getContent());
                        game.setSvga_url(resultGame.getSvga_url());
                        game.setResult_image_url(resultGame.getResult_image_url());
                        msg.setContent(JSON.toJSONString(game));
                    }
                    // When the reply carries a red packet with a chat id, the matching chat
                    // property row for this partner is deleted and the chat is passed to
                    // appendChat.
                    if (chat.getRed_packet() != null && !TextUtils.isEmpty(chat.getRed_packet().getChat_id())) {
                        ChatPropertyDM.deleteByChatMsgId(chat.getRed_packet().getChat_id(), chatUserId);
                        view.appendChat(chat);
                    }
                    view.showChat(chat);
                }
                // Runs for both success and failure, so the stored status always matches the
                // in-memory message.
                msg.update();
                if (msg.isPrivateVideo() || msg.isGameDice() || msg.isGameFinger())
                    view.setLoadingState(messages.isEmpty(), true);
                if (msg.isGameDice() || msg.isGameFinger()) view.hideProgress();
                //如果是图片，得循环依次发送
                if (msg.isImage() || msg.isPrivateImage()) {
                    // Runs whether this send succeeded or failed. For a batch of three images,
                    // sendMediaItems sends index 0, the next two callbacks send 1 and 2, and at
                    // index 2 the test 2 < 2 fails and the batch resets.
                    if (selectedMedia != null && mediaIndex < selectedMedia.size() - 1) {
                        mediaIndex++;
                        // Passes the finished message's privacy so the whole batch stays private
                        // or stays public.
                        sendImage(selectedMedia.get(mediaIndex).getPath(), getMediaSize(selectedMedia.get(mediaIndex)), msg.isPrivateImage());
                    } else {
                        // Resetting here makes the next sendMediaItems start again at index 0.
                        selectedMedia = null;
                        mediaIndex = 0;
                    }
                }
            }
        });
    }

    /**
     * 1.上传图片 2.上传视频 3.上传语音
     *
     * @param msg
     */
    public void uploadMedia(final ChatMsgDM msg) {
        // Picks the local file path out of the message body: big_url for images, audio_url for
        // audio, video_url for private video. An empty path returns without any callback or status
        // change.
        String path = "";
        if (msg.isImage() || msg.isPrivateImage()) {
            path = msg.getImage().getBig_url();
        } else if (msg.isAudio()) {
            path = msg.getAudio().getAudio_url();
        } else if (msg.isPrivateVideo()) {
            path = msg.getVideo().getVideo_url();
        }
        if (TextUtils.isEmpty(path)) return;
        AppServices.getHomeService().uploadFile(path, new WeexCallback() {
            @Override
            public void weexCallback(String url, com.alibaba.fastjson.JSONObject result) {
                // An empty URL from the upload callback means failure. The message is marked
                // failed and persisted before the UI is told.
                if (TextUtils.isEmpty(url)) {//上传失败
                    MLog.i("ansen", "阿里云上传失败");
                    msg.setStatus(ChatMsgDM.ChatStatus.SEND_FAIL);
                    msg.update();
                    // View calls are posted to the main executor rather than made directly from
                    // the upload callback.
                    ThreadPoolManager.getInstance().getMainExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            view.setLoadingState(messages.isEmpty(), true);
                            view.showToast("上传失败");
                        }
                    });

                } else {
                    MLog.i("ansen", "阿里云文件1：" + url);
                    // The uploaded file's URL goes into file_oss_url. resendMessage checks that
                    // field to decide whether the upload must be repeated.
                    if (msg.isImage() || msg.isPrivateImage()) {
                        Image image = msg.getImage();
                        image.setFile_oss_url(url);
                        msg.setContent(JSON.toJSONString(image));
                    } else if (msg.isAudio()) {
                        Audio audio = msg.getAudio();
                        audio.setFile_oss_url(url);
                        msg.setContent(JSON.toJSONString(audio));
                    } else if (msg.isPrivateVideo()) {
                        Video video = msg.getVideo();
                        video.setFile_oss_url(url);
                        msg.setContent(JSON.toJSONString(video));
                    }
                    sendToServer(msg);
                }
            }
        }, null);
    }

    /**
     * 重发消息
     *
     * @param position
     */
    public void resendMessage(int position) {
        // Puts a failed message back into the delivering state and flags it as a resend so
        // sendToServer keeps its seq. It then either uploads again or sends straight away.
        ChatMsgDM message = getMessage(position);
        message.setStatus(ChatMsgDM.ChatStatus.SEND_DELIVERING);
        message.setRe_send(true);
        view.removeAt(position);
        MLog.i("ansen", "onResendMsg updateItem position:" + position);
        MLog.i("ansen", "重发消息");
        // Re-uploads only when a media message has no uploaded file URL yet. Otherwise the earlier
        // upload is reused and only the server send is retried.
        if ((message.isAudio() && TextUtils.isEmpty(message.getAudio().getFile_oss_url())) || (message.isImage() && TextUtils.isEmpty(message.getImage().getFile_oss_url())) || (message.isPrivateImage() && TextUtils.isEmpty(message.getImage().getFile_oss_url())) || (message.isPrivateVideo() && TextUtils.isEmpty(message.getVideo().getFile_oss_url()))) {
            uploadMedia(message);
        } else {
            if (message.isGameDice() || message.isGameFinger())
                view.showProgress(R.string.loading, false, true);
            sendToServer(message);
        }
    }

    /**
     * Fetches the partner's profile through userController.loginByPassword with the partner id. On
     * success it caches the result as targetUser, saves it locally and shows it. requestDataFinish
     * runs before the result is checked, so the progress ends either way.
     */
    public void loadUserInfo() {
        view.showProgress();
        userController.loginByPassword(chatUserId, "chat", new RequestDataCallback<User>(false, false, this) {
            @Override
            public void dataCallback(User user) {
                view.requestDataFinish();
                if (!checkCallbackData(user, true)) return;
                if (user.getError() == 0) {
                    targetUser = user;
                    saveChatUser();
                    view.showUser(targetUser);
                } else {
                    view.showToast(user.getError_reason());
                }
            }
        });
    }

    /**
     * Caches the partner's abilities for getAbilities. The view is told only on success; on error
     * it shows the server's reason.
     */
    public void loadAbilities() {
        userController.requestAbilities(chatUserId, "chat", new RequestDataCallback<Abilities>() {
            @Override
            public void dataCallback(Abilities abilities) {
                if (!checkCallbackData(abilities, true)) return;
                if (abilities.getError() == 0) {
                    ChatPresenter.this.abilities = abilities;
                    view.getUserAbilitiesSuccess();
                } else {
                    view.showToast(abilities.getError_reason());
                }
            }
        });
    }

    /**
     * Anchors never request the guide. For others the guide is shown only when the reply has no
     * error.
     */
    public void loadGuide() {
        User user = getSelfUser();
        if (user != null && user.isAnchor()) {
            return;
        }
        userController.requestGuide(chatUserId, "chat", new RequestDataCallback<GuideShowP>(false, false, this) {
            @Override
            public void dataCallback(GuideShowP guideShowP) {
                if (!checkCallbackData(guideShowP, true)) return;
                if (guideShowP.isErrorNone()) {
                    view.showGuide(guideShowP);
                }
            }
        });
    }

    /**
     * Sends the id and creation time of the newest feed message already stored for this partner,
     * or "" and 0 when there is none. The server can then return a newer feed item, which is
     * stored and appended as a chat message.
     */
    public void loadNewestDynamic() {
        String feed_id = "";
        long created_at = 0;
        ChatMsgDM feedDataDM = ChatMsgDM.getNewestDynamic(Integer.parseInt(chatUserId));
        if (feedDataDM != null) {
            MediaFeed mediaFeed = feedDataDM.getMediaFeed();
            if (mediaFeed != null) {
                feed_id = mediaFeed.getId();
                created_at = mediaFeed.getCreated_at();
            }
        }
        userController.requestNewestDynamic(created_at, feed_id, chatUserId, new RequestDataCallback<NewstDynamic>(false, false, this) {
            @Override
            public void dataCallback(NewstDynamic newstDynamic) {
                if (!checkCallbackData(newstDynamic, true)) return;
                if (newstDynamic.isErrorNone()) {
                    // An empty id in the reply means there is no newer feed item, so nothing is
                    // added.
                    if (TextUtils.isEmpty(newstDynamic.getId())) return;
                    ChatMsgDM chatDM = buildDynamicMessage(newstDynamic);
                    chatDM.beforeCreate();
                    // The message is stored and appended only when process() returns true.
                    if (chatDM.process()) {
                        chatDM.create();
                        messages.add(chatDM);
                        view.setLoadingState(messages.isEmpty(), true);

                    }
                }
            }
        });
    }

    /**
     * Copies the feed fields into a MediaFeed JSON body. The current user is the receiver and the
     * feed's author is the sender, so the message renders as incoming. It takes a local seq like a
     * fresh outgoing message.
     */
    private ChatMsgDM buildDynamicMessage(NewstDynamic newstDynamic) {

        ChatMsgDM chatDM = new ChatMsgDM();
        MediaFeed mediaFeed = new MediaFeed();
        mediaFeed.setId(newstDynamic.getId());
        mediaFeed.setContent(newstDynamic.getContent());
        mediaFeed.setClick_url(newstDynamic.getClick_url());
        mediaFeed.setCreated_at_text(newstDynamic.getCreated_at_text());
        mediaFeed.setFeed_type(newstDynamic.getFeed_type());
        mediaFeed.setImage_url(newstDynamic.getImage_url());
        mediaFeed.setCreated_at(newstDynamic.getCreated_at());
        chatDM.setContent(JSON.toJSONString(mediaFeed));
        chatDM.setType(22);
        chatDM.setCreated_at(System.currentTimeMillis() / 1000);
        MLog.i(Const.SJ, "插入数据库前的chat：" + chatDM.toString());
        ChatUserDM msgUser = new ChatUserDM();
        msgUser.setId(Integer.parseInt(getSelfUser().getId()));
        msgUser.setAge(getSelfUser().getAge());
        msgUser.setAvatar_url(getSelfUser().getAvatar_url());
        msgUser.setSex(getSelfUser().getSex());
        msgUser.setNickname(getSelfUser().getNickname());
        chatDM.setReceiver(msgUser);
        ChatUserDM chatUser = new ChatUserDM();
        chatUser.setId(Integer.parseInt(newstDynamic.getUser().getId()));
        chatUser.setAge(newstDynamic.getUser().getAge());
        chatUser.setAvatar_url(newstDynamic.getUser().getAvatar_url());
        chatUser.setSex(newstDynamic.getUser().getSex());
        chatUser.setNickname(newstDynamic.getUser().getNickname());
        chatDM.setSender(chatUser);
        chatDM.setAction("");
        chatDM.setSeq(ChatMsgDM.maxLocalSeq);
        return chatDM;
    }

    /**
     * Fire-and-forget. The callback ignores the result.
     */
    public void reportChat(String chatId) {
        userController.report("chat", chatId, chatUserId, new RequestDataCallback<GeneralResultP>(true) {
            @Override
            public void dataCallback(GeneralResultP result) {
            }
        });
    }

    /**
     * 刷新用户信息
     *
     * @param action
     * @param chat_id
     */
    public void refreshUser(String action, String chat_id) {
        // Asks the server to refresh the partner's info for the given action and chat id, and
        // passes the returned user to the view.
        userController.refreshUserInfo(chatUserId, action, chat_id, new RequestDataCallback<User>() {
            @Override
            public void dataCallback(User user) {
                if (!checkCallbackData(user, true)) return;
                view.showUserDetail(user);
            }
        });
    }

    /**
     * Resets the unread badge on the "-"-prefixed chat-list row, and only when the row exists and
     * its count is above zero.
     */
    public void clearUnreadCount() {
        ChatListDM chatList = ChatListDM.findChatListById("-" + chatUserId);
        if (chatList != null && chatList.getUnReadCount() > 0) {
            chatList.resetUnReadCount();
        }
    }

    /**
     * Merges the fetched profile into an existing local user row, or creates a row with the parsed
     * id when none exists.
     */
    private void saveChatUser() {
        if (targetUser == null) return;
        ChatUserDM chatUser = ChatUserDM.findFirstById(Integer.parseInt(targetUser.getId()));
        if (chatUser != null) {
            ChatUserDM newUser = new ChatUserDM(targetUser);
            chatUser.merge(newUser);
        } else {
            ChatUserDM newUser = new ChatUserDM(targetUser);
            newUser.setId(Integer.parseInt(targetUser.getId()));
            newUser.create();
        }
    }

    /**
     * Uses the partner's own call type, so it does nothing until targetUser is loaded.
     */
    public void startCall() {
        if (targetUser == null) return;
        AppServices.getControllerRegistry().callUser(chatUserId, "", targetUser.getCallType());
    }

    /**
     * The caller picks the call type, and targetUser is not needed.
     */
    public void startCallWithType(String type) {
        AppServices.getControllerRegistry().callUser(chatUserId, "", type);
    }

    /**
     * Chooses the follow or unfollow request from the cached flag. The flag changes only after the
     * server confirms.
     */
    public void toggleFollow() {
        if (targetUser == null) return;
        if (targetUser.isFollowing()) {
            unfollow();
        } else {
            follow();
        }
    }

    /**
     * Shows the server's reason for any reply. Only on success does it set the following flag and
     * scroll to the bottom.
     */
    public void follow() {
        userController.followUser(chatUserId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (!checkCallbackData(result, true)) return;
                view.showToast(result.getError_reason());
                if (result.getError() == 0) {
                    targetUser.setFollowing(true);
                    view.scrollToBottom();
                }
            }
        });
    }

    /**
     * On success it clears the following flag and refreshes the list.
     */
    public void unfollow() {
        userController.unfollowUser(chatUserId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (!checkCallbackData(result, true)) return;
                view.showToast(result.getError_reason());
                if (result.getError() == 0) {
                    targetUser.setFollowing(false);
                    view.refreshList();
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    /**
     * Persists the in-memory state of the message at this position, for example after the view
     * changes one of its fields.
     */
    public void updateMessageAt(int position) {
        ChatMsgDM msg = getMessage(position);
        msg.update(false);
    }

    /**
     * Position 0 always shows a time. Otherwise the time is shown when more than 300 seconds
     * separate the message from the one before it. For example, created_at 1000 then 1301 gives
     * 301, which shows, while 1000 then 1300 gives 300, which does not.
     */
    public boolean shouldShowTime(int position) {
        ChatMsgDM msg = getMessage(position);
        if (position == 0) {
            return true;
        } else {
            long delta = msg.getCreated_at() - getMessage(position - 1).getCreated_at();
            return delta > 5 * 60; // 5分钟显示一次
        }
    }

    public void onItemClick(View view, int position) {
        this.view.showViewAt(position, view);
    }

    public void onItemLongClick(int position) {
        this.view.showFailureAt(position);
    }

    /**
     * Acts only for senders other than the current user and ids "1" and "2", the same ids
     * isSystemChat and isAssistantChat check.
     */
    public void onAvatarClick(int position) {
        if (!TextUtils.equals("" + getMessage(position).getSender_id(), getSelfUser().getId())
                && !TextUtils.equals("" + getMessage(position).getSender_id(), "1")
                && !TextUtils.equals("" + getMessage(position).getSender_id(), "2")) {
            view.showEmptyAt(position);
        }
    }

    public List<ChatMsgDM> getMessages() {
        return messages;
    }

    public ChatMsgDM getMessage(int position) {
        return messages.get(position);
    }

    /**
     * Many methods dereference this result directly, so a current user must exist while the chat
     * screen is open.
     */
    public User getSelfUser() {
        return userController.getCurrentUser();
    }

    /**
     * Falls back to the locally stored partner row and caches it as targetUser. It can still
     * return null if neither exists.
     */
    public User getChatUser() {
        if (targetUser == null) {
            ChatUserDM chatUser = ChatUserDM.findFirstById(Integer.parseInt(chatUserId));
            if (chatUser != null) targetUser = new User(chatUser);
        }
        return targetUser;
    }

    /**
     * Call this before anything that parses the partner id. It rebuilds the menu with the real id,
     * records this partner as the open chat in ChatListDM, and clears the unread badge.
     */
    public void setChatUserId(String chatUserId) {
        this.chatUserId = chatUserId;
        loadFunctionItems();
        MLog.i(Const.SJ, "当前聊天用户：" + chatUserId);
        ChatListDM.setCurrentUerId(chatUserId);
        clearUnreadCount();

    }

    /**
     * Looks up image messages by the negated partner id, the group key sendMessage writes.
     */
    public List<ChatMsgDM> getAllImageMessages() {
        return ChatMsgDM.getAllImageMessages(-Integer.parseInt(chatUserId));
    }

    public String getChatUserId() {
        return chatUserId;
    }

    public User getTargetUser() {
        return targetUser;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /**
     * 发送图片，依次发送
     *
     * @param medias
     */
    public void sendMedia(List<LocalMedia> medias) {
        // Public images go through the same sequential batch as private ones.
        sendMediaItems(medias, false);
    }

    /**
     * 发送图片，可为私照
     *
     * @param medias
     * @param isPrivate
     */
    public void sendMediaItems(List<LocalMedia> medias, boolean isPrivate) {
        // Starts at the current mediaIndex, which is 0 once a previous batch has finished. An
        // empty list makes medias.get throw IndexOutOfBoundsException.
        selectedMedia = medias;
        LocalMedia localMedia = medias.get(mediaIndex);
        String imageSize = getMediaSize(localMedia);
        sendImage(localMedia.getPath(), imageSize, isPrivate);
    }

    /**
     * 发送视频，可为私密视频
     *
     * @param medias
     * @param isPrivate
     */
    public void sendVideoMedia(List<LocalMedia> medias, boolean isPrivate) {
        // Only the first selected item is sent.
        LocalMedia localMedia = medias.get(0);
        long duration = localMedia.getDuration();
        sendVideo(localMedia.getPath(), duration, isPrivate);
    }

    /**
     * Uses the picker's dimensions when both are non-zero, for example 720 and 1280 give
     * "720X1280". Otherwise it reads the size from the file with ImageUtil.getBitmapSize.
     */
    private String getMediaSize(LocalMedia localMedia) {
        return localMedia.getWidth() == 0 || localMedia.getHeight() == 0 ? ImageUtil.getBitmapSize(localMedia.getPath()) : (localMedia.getWidth() + "X" + localMedia.getHeight());
    }

    //发送回报
    public synchronized void sendReadReceipt() {
        //如果app处于后台，不上报
        if (RuntimeData.getInstance().isBack()) return;
        // An empty or null list has nothing to acknowledge.
        if (messages == null || messages.size() <= 0) return;
        ChatMsgDM tempMessage = null;
        // Walks from the newest message toward the start and stops at the first one not sent by
        // the current user. If every message is self-sent, tempMessage stays null and nothing is
        // reported.
        for (int i = messages.size() - 1; i >= 0; i--) {
            //如果该消息不是自己发送的
            if (!messages.get(i).isSelfSend()) {
                tempMessage = messages.get(i);
                break;
            }
        }
        // A message without an id has no server record that a receipt could name.
        if (tempMessage == null) return;
        //没有id
        if (TextUtils.isEmpty(tempMessage.getId())) return;

        //如果已经上报
        if (tempMessage.isIs_report()) {
            MLog.i("ansen", "已经上报");
            return;
        }
        //如果未读的跟上次上报的消息一致，则不上报
        if (tempMessage.getSeq() <= readLastSeq) {
            // Skips when the newest incoming message is not newer than the last one reported. With
            // readLastSeq 40, seq 40 is skipped and seq 41 is reported.
            return;
        }
        MLog.i("ansen", "ChatPresenter readReceipt readLastSeq:" + readLastSeq + " id:" + tempMessage.getId());
        // readLastSeq is updated before the request, so a second call while this one is in flight
        // does not send the same receipt again.
        readLastSeq = tempMessage.getSeq();
        final ChatMsgDM target = tempMessage;
        chatController.readReceipt(target.getId(), new RequestDataCallback<GeneralResultP>(true, false, this) {
            @Override
            public void dataCallback(GeneralResultP result) {
                // Only a confirmed receipt marks the message reported and persists that flag.
                if (result == null || !result.isErrorNone()) return;
                target.setIs_report(true);
                target.update(false);
            }
        });
    }

    /**
     * Tells the chat partner that this user stopped an input of the type ("text", "audio", "gift"...).
     */
    public void sendInputStopped(String inputType) {
        // Sends status 0 through sendInputStatus.
        sendInputStatus(0, inputType);
    }

    /**
     * Tells the chat partner that this user started an input of the type.
     */
    public void sendInputStarted(String inputType) {
        // Sends status 1 through sendInputStatus.
        sendInputStatus(1, inputType);
    }

    /**
     * @param status 0 stopped, 1 started
     */
    public void sendInputStatus(int status, String inputType) {
        // The status is sent as a string, "0" or "1". No result callback is passed.
        chatController.sendInputStatus(chatUserId, status + "", inputType, null);
    }

    /**
     * Only anchors react to connection status. For a sex-1 anchor, any status above 4 is treated
     * as 4; for example, 6 becomes 4 and calls hideAt(-1) instead of showing the "too bad" tip.
     * Statuses not listed do nothing.
     */
    @Override
    public void onMessageStatus(int status) {

        if (getSelfUser().isAnchor()) {
            if (getSelfUser().getSex() == 1 && status > 4) {
                status = 4;
            }
            switch (status) {
                case 0:
                    view.hideLoading();
                    break;
                case 3:
                    view.showEmptyView();
                    break;
                case 4:
                    view.hideAt(-1);
                    break;
                case 5:
                    view.hideAt(R.string.ws_connect_tip_net_bad);
                    break;
                case 6:
                    view.hideAt(R.string.ws_connect_tip_net_too_bad);
                    break;
                case 7:
                    view.hideAt(R.string.ws_connect_tip_net_wobble);
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    public void dispatch(String type, List data) {
        // Accepts only messages for this chat that are neither recalled nor marked seen. Read
        // receipts update read markers, and other messages are appended unless they are resends or
        // already present by id. After the loop the view refreshes and a read receipt may be sent
        // for the new messages.
        if ("chat".equals(type)) {
            for (int i = 0; i < data.size(); i++) {
                ChatMsgDM msg = (ChatMsgDM) data.get(i);
                // The chatUserId null check makes messages that arrive before setChatUserId get
                // ignored rather than throw in parseInt.
                if (chatUserId != null && msg.getGroupId() == -Integer.parseInt(chatUserId) && !msg.isRecall() && !msg.isSee()) {
                    if (msg.isRead()) {
                        updateReadStatus(msg);
                    } else if (!msg.isRe_send()) {
                        if (!containsMessage(msg.getId())) messages.add(msg);
                        // A diamond red packet replaces the cached chat property with one built
                        // from the message and calls view.showLoading.
                        if (msg.isRedPacketDiamond()) {
                            chatProperty = new ChatPropertyDM(msg);
                            view.showLoading();
                        }
                    }
                }
            }
            view.setLoading(messages.isEmpty());
            sendReadReceipt();


        } else if (TextUtils.equals(type, "dialog")) {
            // 无需处理
        } else if (TextUtils.equals(type, "interaction")) {
            // Only the first element is read. It is shown only when it is an input-status event
            // from this partner.
            InterAction action = (InterAction) data.get(0);
            //对方正在输入中
            if (action.isInputtStatus() && TextUtils.equals(action.getUser_id(), chatUserId))
                view.showInterAction(action);
        } else if (type.equals("order")) {
            // An order event with status "1" passes its balance to the view.
            if (data == null || data.size() <= 0) return;
            if (view != null && TextUtils.equals(((DiamondOrder) data.get(0)).getStatus(), "1"))
                view.showBalance(((DiamondOrder) data.get(0)).getBalance());//充值成功回调
        }
    }

    /**
     * Scans the whole list and compares ids with TextUtils.equals, which treats two nulls as
     * equal.
     */
    private boolean containsMessage(String messageId) {
        boolean bln = false;
        for (int i = 0; i < messages.size(); i++) {
            if (TextUtils.equals(messageId, messages.get(i).getId()))
                bln = true;
        }
        return bln;
    }

    @Override
    public void onStart() {
        sendInputStopped("text");
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Unregisters every message type for this class. It clears ChatListDM's current chat only
        // if it still names this partner, then cancels the audio downloads still running.
        super.onDestroy();
        MessageManager.getInstance().unregister(this.getClass());
        if (TextUtils.equals(chatUserId, ChatListDM.getCurrentChatUSerId())) {
            ChatListDM.setCurrentUerId("");
        }
        if (downloadHandlers != null) {
            for (DownloadFileHandler handler : downloadHandlers) {
                handler.cancel();
            }
            downloadHandlers.clear();
        }
    }

    /**
     * A message without an id was never stored on the server, so it is recalled locally with the
     * default tip and no request. Otherwise the server's reply supplies the action and tip text.
     */
    public void recallMessage(final ChatMsgDM msg) {
        if (TextUtils.isEmpty(msg.getId())) {
            applyRecall(msg, null);
            view.requestDataFinish();
            view.setLoading(messages.isEmpty());
            return;
        }
        chatController.recall(msg.getId(), new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat chat) {
                view.requestDataFinish();
                if (!checkCallbackData(chat, false)) return;
                if (chat.getError() == 0) {
                    applyRecall(msg, chat);
                    view.setLoading(messages.isEmpty());
                } else {
                    view.showToast(chat.getError_reason());
                }
            }
        });
    }

    /**
     * Keeps the original content and type in the recall fields, then rewrites the message in place
     * as a plain tip whose text comes from the server or from the local default. The result is
     * persisted.
     */
    private void applyRecall(ChatMsgDM msg, Chat chat) {
        if (msg == null) return;
        if (chat == null) {
            chat = new Chat();
            chat.setAction("recall");
            chat.setContent("您撤回了一条消息");
        }
        Content clazz = new Content();
        msg.setRecalll_content(msg.getContent());
        msg.setRecall_type(msg.getType());
        msg.setAction(chat.getAction());
        clazz.setContent(chat.getContent());
        msg.setContent(JSON.toJSONString(clazz));
        msg.setContent_type("text/tip");
        msg.setType(1);
        msg.update();
    }

    /**
     * Chooses block or unblock from the cached flag. The flag changes only after the server
     * confirms.
     */
    public void toggleBlacklist() {
        if (targetUser == null) return;
        if (targetUser.isBlacking()) {
            unblockUser();
        } else {
            blockUser();
        }
    }

    /**
     * Dereferences targetUser directly, so the partner must already be loaded.
     */
    public boolean isBlacking() {
        return targetUser.isBlacking();
    }

    /**
     * Shows the server's reason in both outcomes. The blacklist flag is set only on success.
     */
    public void blockUser() {
        userController.addBlacklist(chatUserId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (!checkCallbackData(result, true)) return;
                if (result.getError() == 0) {
                    targetUser.setBlacking(true);
                    view.showToast(result.getError_reason());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    public void unblockUser() {
        userController.removeBlacklist(chatUserId, new RequestDataCallback<GeneralResultP>() {
            @Override
            public void dataCallback(GeneralResultP result) {
                if (!checkCallbackData(result, true)) return;
                if (result.getError() == 0) {
                    targetUser.setBlacking(false);
                    view.showToast(result.getError_reason());
                } else {
                    view.showToast(result.getError_reason());
                }
            }
        });
    }

    //----sendImage---
    public void setSendImageTipDismissed() {
        // Each tip flag is stored per account by prefixing the key with the current user's id. For
        // user "42" the key is "42pay_send_image_diamonds_no_tip_next".
        SPManager.getInstance().putBoolean(getSelfUser().getId() + "pay_send_image_diamonds_no_tip_next", true);
    }

    public boolean isSendImageTipDismissed() {
        return SPManager.getInstance().getBoolean(getSelfUser().getId() + "pay_send_image_diamonds_no_tip_next", false);
    }

    //----seeImage---
    public void setSeeImageTipDismissed() {
        SPManager.getInstance().putBoolean(getSelfUser().getId() + "pay_see_pri_img_diamonds_no_tip_next", true);
    }

    public boolean isSeeImageTipDismissed() {
        return SPManager.getInstance().getBoolean(getSelfUser().getId() + "pay_see_pri_img_diamonds_no_tip_next", false);
    }

    //----seeVideo---
    public void setSeeVideoTipDismissed() {
        SPManager.getInstance().putBoolean(getSelfUser().getId() + "pay_see_pri_video_diamonds_no_tip_next", true);
    }

    public boolean isSeeVideoTipDismissed() {
        return SPManager.getInstance().getBoolean(getSelfUser().getId() + "pay_see_pri_video_diamonds_no_tip_next", false);
    }

    //----private_image---
    public void setSendPrivateImageTipDismissed() {
        SPManager.getInstance().putBoolean(getSelfUser().getId() + "pay_send_pri_image_diamonds_no_tip_next", true);
    }

    public boolean isSendPrivateImageTipDismissed() {
        return SPManager.getInstance().getBoolean(getSelfUser().getId() + "pay_send_pri_image_diamonds_no_tip_next", false);
    }

    //----private_video---
    public void setSendPrivateVideoTipDismissed() {
        SPManager.getInstance().putBoolean(getSelfUser().getId() + "pay_send_pri_video_diamonds_no_tip_next", true);
    }

    public boolean isSendPrivateVideoTipDismissed() {
        return SPManager.getInstance().getBoolean(getSelfUser().getId() + "pay_send_pri_video_diamonds_no_tip_next", false);
    }

    //----close_chat---
    public void setCloseChatTipDismissed() {
        SPManager.getInstance().putBoolean(getSelfUser().getId() + "close_chat_tip", true);
    }

    public boolean isCloseChatTipDismissed() {
        return SPManager.getInstance().getBoolean(getSelfUser().getId() + "close_chat_tip", false);
    }

    @Override
    public BaseView getView() {
        return view;
    }

    /**
     * Checks whether the cache file for this URL exists. An empty URL counts as not cached.
     */
    public boolean isAudioCached(String url) {
        if (TextUtils.isEmpty(url)) return false;
        String fileName = getAudioCachePath(url);
        File cacheFile = new File(fileName);
        return cacheFile.exists();
    }

    /**
     * 下载语音文件
     */
    public synchronized void downloadAudio(final int position) {
        // Downloads the audio at this position into the cache file. Both completion paths remove
        // the URL and the handler under the same lock. A highlight or failure message is posted
        // only if the same message is still at that position, since loadMoreMessages can shift
        // positions during the download.
        final ChatMsgDM chatMsg = getMessage(position);
        DownloadFileHandler handler = new DownloadFileHandler(chatMsg.getAudio().getAudio_url(), getAudioCachePath(chatMsg.getAudio().getAudio_url()), false, null) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                synchronized (downloadHandlers) {
                    loadingAudioUrls.remove(chatMsg.getAudio().getAudio_url());
                    downloadHandlers.remove(this);
                }
                // 当前位置的消息已不是下载的消息就不通知加载成功
                if (!TextUtils.equals(getMessage(position).getId(), chatMsg.getId())
                ) return;
                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_AUDIO_LOADED;
                msg.obj = position;
                messageHandler.sendMessage(msg);
            }

            @Override
            public void onFailure(int statusCode, byte[] responseBody) {
                super.onFailure(statusCode, responseBody);
                synchronized (downloadHandlers) {
                    loadingAudioUrls.remove(chatMsg.getAudio().getAudio_url());
                    downloadHandlers.remove(this);
                }
                if (!TextUtils.equals(getMessage(position).getId(), chatMsg.getId())
                ) return;
                Message msg = messageHandler.obtainMessage();
                msg.what = MSG_AUDIO_FAILED;
                msg.obj = position;
                messageHandler.sendMessage(msg);
            }
        };
        // Lazily created here because it is also the lock object for the block below.
        if (downloadHandlers == null) downloadHandlers = new ArrayList<>();
        synchronized (downloadHandlers) {
            // Each URL is listed at most once, but a new handler is still added and a new download
            // started for every call.
            if (!loadingAudioUrls.contains(chatMsg.getAudio().getAudio_url())) {
                loadingAudioUrls.add(chatMsg.getAudio().getAudio_url());
            }
            downloadHandlers.add(handler);
        }
        HTTPCaller.Instance().downloadFile(chatMsg.getAudio().getAudio_url(), handler);
    }

    /**
     * The cache file path comes from FileUtil.getCacheFilePath for the URL, so isAudioCached and
     * downloadAudio agree on the file.
     */
    public String getAudioCachePath(String url) {
        return FileUtil.getCacheFilePath(url);
    }

    /**
     * key must be the audio URL, the same value downloadAudio adds.
     */
    public boolean isDownloading(String key) {
        return loadingAudioUrls.contains(key);
    }

    /**
     * Items from view.loadItems replace the whole default menu. Otherwise camera and image come
     * first, and system and assistant chats stop there. For a non-anchor whose strategy shows
     * video, the menu is camera, image, video call, finger, dice.
     */
    public void loadFunctionItems() {
        if (functionItems == null) functionItems = new ArrayList<>();
        functionItems.clear();
        List<com.torvedor.meet.bean.ChatMenuItem> items = view.loadItems(this);
        if (items == null || items.isEmpty()) {
            functionItems.add(new com.torvedor.meet.bean.ChatMenuItem("camera", R.mipmap.icon_chat_take_photo, R.string.take_photo));
            functionItems.add(new com.torvedor.meet.bean.ChatMenuItem("image", R.mipmap.icon_chat_img, R.string.image));
            if (isSystemChat() || isAssistantChat()) {
                return;
            }

            // Inserted at index 2, right after camera and image.
            if (giftEnabled && getStrategy().showAuthGift) {
                functionItems.add(2, new com.torvedor.meet.bean.ChatMenuItem("gift", R.mipmap.icon_chat_gift
                        , R.string.chat_function_gift));
            }
            // Call entries are skipped entirely for text anchors. Regular anchors get video and
            // audio call plus private image and video, and others get video call only when the
            // strategy allows it.
            if (!getSelfUser().isTextAnchor()) {
                if (getSelfUser().isAnchor()) {
                    functionItems.add(new com.torvedor.meet.bean.ChatMenuItem("video_call", R.mipmap.icon_chat_video_call, R.string.video));
                    functionItems.add(new com.torvedor.meet.bean.ChatMenuItem("audio_call", R.mipmap.icon_chat_audio_call, R.string.audio));
                    functionItems.add(new com.torvedor.meet.bean.ChatMenuItem("private_img", R.mipmap.icon_chat_private_img, R.string.private_img));
                    functionItems.add(new com.torvedor.meet.bean.ChatMenuItem("private_video", R.mipmap.icon_chat_private_video, R.string.chat_private_video));
                } else {
                    if (getStrategy().isShowAuthVideo())
                        functionItems.add(new com.torvedor.meet.bean.ChatMenuItem("video_call", R.mipmap.icon_chat_video_call, R.string.video));
                }
            }
            functionItems.add(new com.torvedor.meet.bean.ChatMenuItem("finger", R.mipmap.icon_chat_finger, R.string.finger));
            functionItems.add(new com.torvedor.meet.bean.ChatMenuItem("dice", R.mipmap.icon_chat_dice, R.string.dice));
        } else {
            functionItems.addAll(items);
        }
    }

    /**
     * Partner id "1" is the system chat. onAvatarClick also excludes it.
     */
    public boolean isSystemChat() {
        if ("1".equals(chatUserId)) {
            return true;
        }
        return false;
    }

    /**
     * Whether a recalled text can be offered for re-editing: only where the chat has a text input,
     * that is in every chat but the read-only system chat.
     */
    public boolean isRecallAllowed() {
        return !isSystemChat();
    }

    /**
     * Partner id "2" is the assistant chat.
     */
    public boolean isAssistantChat() {
        if ("2".equals(chatUserId)) {
            return true;
        }
        return false;
    }

    public List<com.torvedor.meet.bean.ChatMenuItem> getFunctionItems() {
        return functionItems;
    }

    /**
     * Asks the server to unlock a private image or video. On a paid reply, the message takes the
     * server's URLs, is persisted and redrawn at its position. If the reply is not paid but has
     * the guide flag set, the view shows the server's reason.
     */
    public void unlockMedia(final int position, boolean isPrivate) {
        final ChatMsgDM msg = getMessage(position);
        chatController.unlockMedia(msg.getId(), isPrivate, new RequestDataCallback<Chat>() {
            @Override
            public void dataCallback(Chat chat) {
                view.requestDataFinish();
                if (!checkCallbackData(chat, false)) return;
                if (chat.getError() == 0) {
                    // The media is swapped only when the reply's is_payment is 1 and the message
                    // type matches.
                    if (msg.isPrivateImage() && chat.getIs_payment() == 1) {
                        Image image = msg.getImage();
                        Image resultImage = chat.getImage();
                        image.setPreview_url(resultImage.getPreview_url());
                        image.setBig_url(resultImage.getBig_url());
                        msg.setContent(JSON.toJSONString(image));
                        msg.setIs_payment(chat.getIs_payment());
                        msg.update();
                        view.setLoading(messages.isEmpty());
                        view.showTypeAt(position);
                    } else if (msg.isPrivateVideo() && chat.getIs_payment() == 1) {
                        Video video = msg.getVideo();
                        Video resultVideo = chat.getVideo();
                        video.setPreview_url(resultVideo.getPreview_url());
                        video.setVideo_url(resultVideo.getVideo_url());
                        msg.setContent(JSON.toJSONString(video));
                        msg.setIs_payment(chat.getIs_payment());
                        msg.update();
                        view.setLoading(messages.isEmpty());
                        view.showTypeAt(position);
                    } else if (chat.isIs_guide()) {
                        view.loadPage(position, chat.getError_reason());
                    }
                } else {
                    view.showToast(chat.getError_reason());
                }
            }
        });
    }

    /**
     * Grabs the red packet at this position. On success the stored packet is updated before the
     * result dialog is shown.
     */
    public void openRedPacket(final int position) {
        redPacketController.grabRedPacket(getMessage(position).getRedPacket().getId(), new RequestDataCallback<RedPacket>() {
            @Override
            public void dataCallback(RedPacket redPacket) {
                if (!checkCallbackData(redPacket, true)) return;
                if (redPacket.isErrorNone()) {
                    updateRedPacket(redPacket, position);
                    view.showRedPacket(redPacket, position);
                } else {
                    view.showToast(redPacket.getError_reason());
                }
            }
        });
    }

    /**
     * Returns early when the status is unchanged. Otherwise it copies the status, status text and
     * now_at into the stored packet, rewrites the message content and persists it before removeAt
     * is called for that position.
     */
    public void updateRedPacket(RedPacket newRedPacket, int position) {
        RedPacket oldRedPakcet = getMessage(position).getRedPacket();
        if (oldRedPakcet.getStatus() == newRedPacket.getStatus()) return;
        oldRedPakcet.setStatus(newRedPacket.getStatus());
        oldRedPakcet.setStatus_text(newRedPacket.getStatus_text());
        oldRedPakcet.setNow_at(newRedPacket.getNow_at());
        getMessage(position).setContent(JSON.toJSONString(oldRedPakcet));
        getMessage(position).update(false);
        view.removeAt(position);
    }

    public boolean isGiftEnabled() {
        return giftEnabled;
    }

    /**
     * 开通消息提示弹出框今日是否提示过
     *
     * @return
     */
    public boolean isOpenNoticeShownToday() {
        // Compares the saved day string with today's in the same "yy-MM-dd" format, so the check
        // resets at each new day. A missing key never matches today's string.
        String timeStr = SPManager.getInstance().getString("last_show_open_notice_dialog_time");
        String todayTimeStr = BaseUtil.getTimeStr(System.currentTimeMillis() / 1000, "yy-MM-dd");
        if (TextUtils.equals(timeStr, todayTimeStr)) {
            return true;
        }
        return false;
    }

    /**
     * Saves today's date in the format isOpenNoticeShownToday compares against.
     */
    public void markOpenNoticeShown() {
        String timeStr = BaseUtil.getTimeStr(System.currentTimeMillis() / 1000, "yy-MM-dd");
        SPManager.getInstance().putString("last_show_open_notice_dialog_time", timeStr);
    }
}
