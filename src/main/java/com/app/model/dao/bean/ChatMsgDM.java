/*
 * Stores one chat message as a database row and turns raw incoming messages into stored ones. An
 * incoming message goes through process(): it first runs the control actions (echo of an own
 * message, recall, paid view, batch read), then maps the content_type string to a numeric type and
 * fills in status, sender_id and the conversation key groupId. The before/after create and update
 * hooks resolve users, keep the static maxLocalSeq high-water mark and push each change to
 * ChatListDM. In one-to-one chats groupId is the negative id of the other user. Static queries
 * page history by seq, and two pieces of static state are shared: selfSendCache and ModelCache.
 */
package com.app.model.dao.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.greendaoadapter.DaoModel;
import com.app.greendaoadapter.DbOperator;
import com.app.greendaoadapter.QueryCondition;
import com.app.model.RuntimeData;
import com.app.model.dao.DaoManager;
import com.app.model.protocol.bean.Audio;
import com.app.model.protocol.bean.Content;
import com.app.model.protocol.bean.Game;
import com.app.model.protocol.bean.Gift;
import com.app.model.protocol.bean.Image;
import com.app.model.protocol.bean.ImageMap;
import com.app.model.protocol.bean.MediaFeed;
import com.app.model.protocol.bean.RedPacket;
import com.app.model.protocol.bean.Tease;
import com.app.model.protocol.bean.UserIdentifyAuth;
import com.app.model.protocol.bean.UserOnline;
import com.app.model.protocol.bean.Video;
import com.app.util.Const;
import com.app.util.MLog;
import com.app.util.ModelCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * The same class serves as both the row and the operator: DBInstanceHolder keeps one instance
 * whose inherited DaoModel methods run the static queries below.
 */
public class ChatMsgDM extends DaoModel<ChatMsgDM> {
    /**
     * Defaults to "" rather than null, so each TextUtils.equals action check simply fails for
     * messages that carry no action.
     */
    private String action = "";
    /**
     * Created lazily in afterCreate, where own messages that have no server id are put under the
     * string form of their localId. duplicate() later looks entries up and removes them by
     * message_id, so a hit needs message_id to hold that same text.
     */
    private static Hashtable<String, ChatMsgDM> selfSendCache = null;
    public int batchUnReadCount = 0;
    //消息类型
    public static class ChatType {
        /**
         * These codes are what the type column stores. process() maps content_type strings onto
         * them and getContent_type() maps them back. TYPE_DIALOG_VIDEO_NORMAL (8) is only ever
         * produced by the reverse mapping and is never assigned by process().
         */
        public static final int TYPE_TEXT = 0;
        public static final int TYPE_TEXT_TIP = 1;
        public static final int TYPE_IMAGE = 2;
        public static final int TYPE_PRIVATE_IMAGE = 13;
        public static final int TYPE_PRIVATE_VIDEO = 14;
        public static final int TYPE_AUDIO = 3;
        public static final int TYPE_VIDEO = 4;
        public static final int TYPE_GIFT_FULL = 5;
        public static final int TYPE_GIFT_LIST = 6;
        public static final int TYPE_GIFT_ASK = 11;
        public static final int TYPE_DIALOG_VIDEO_NORMAL = 8;
        public static final int TYPE_DIALOG_VIDEO_TIP = 7;
        public static final int TYPE_DIALOG_AUDIO_TIP = 16;
        public static final int TYPE_NOTIFY_NORMAL = 9;
        public static final int TYPE_RECALL = 10; // 撤回消息
        public static final int TYPE_PERFORM = 12;
        public static final int TYPE_IMAGE_MAP = 15;
        public static final int TYPE_GAME_FINGER = 17;
        public static final int TYPE_GAME_DICE = 18;
        /**
         * process() assigns this to any content_type it does not recognise, and at the same time
         * replaces content with a fixed placeholder text.
         */
        public static final int TYPE_UNSUPPORT = -1;
        public static final int TYPE_RED_PACKET_CHAT = 19;
        public static final int TYPE_RED_PACKET_DIAMOND = 20;
        public static final int TYPE_IDENTITY_TIP = 21; // 认证提示消息
        public static final int TYPE_MEDIA_FEED = 22;
    }

    //状态
    public static class ChatStatus {
        /**
         * One field holds several kinds of state: send progress for own messages, read state for
         * received voice notes, and call outcome for dialog tips. READ (9) is written by
         * readMessage into read_status, not into status.
         */
        public static final int SEND_SUCCESS = 0;
        public static final int SEND_FAIL = 1;
        public static final int SEND_DELIVERING = 2;
        public static final int RECEIVE_UNREAD = 3;
        public static final int RECEIVE_READ = 4;
        public static final int CALL_ACCEPT = 5; // 接听
        public static final int CALL_CANCEL = 6; // 取消
        public static final int CALL_REJECT = 7; // 挂断
        public static final int CALL = 8; // 呼叫
        public static final int READ = 9; // 已读
    }

    /**
     * Values of is_payment; hasPaid() and getAllImageMessages compare the column against PAID.
     */
    public static class PayStatus {
        public static final int UN_PAID = 0; //未付费
        public static final int PAID = 1; //已经付费
    }

    /**
     * The holder idiom delays building the shared operator until the first dbOperator() call, and
     * the JVM's class initialisation makes that a single, thread-safe build.
     */
    private static class DBInstanceHolder {
        private static DbOperator<ChatMsgDM> dbOperator = new ChatMsgDM();
    }

    public static DbOperator<ChatMsgDM> dbOperator() {
        return DBInstanceHolder.dbOperator;
    }

    public ChatMsgDM() {
    }

    /**
     * Covers only the persisted columns; the parameter senderId fills sender_id. content_type,
     * message_id, sender, receiver and the action-specific fields stay unset, which is why
     * getContent_type() rebuilds content_type from type.
     */
    public ChatMsgDM(Long localId, String id, long seq, String action, String content, String recalll_content, int recall_type, int status, int type, long created_at, String description,
                     int groupId, int senderId, int read_status, boolean is_report, int is_payment, String dialog_fr) {
        this.localId = localId;
        this.id = id;
        this.seq = seq;
        this.action = action;
        this.content = content;
        this.recalll_content = recalll_content;
        this.recall_type = recall_type;
        this.status = status;
        this.type = type;
        this.created_at = created_at;
        this.description = description;
        this.groupId = groupId;
        this.sender_id = senderId;
        this.read_status = read_status;
        this.is_report = is_report;
        this.is_payment = is_payment;
        this.dialog_fr = dialog_fr;
    }

    /**
     * Local row key; it stays null until the row is inserted, and afterCreate logs it as the
     * auto-increment value.
     */
    private Long localId;
    /**
     * Server-side message id. It is empty on a message created locally before the server answers,
     * and afterCreate tests exactly that.
     */
    private String id;
    /**
     * Used only by duplicate() to find the pending local copy of an own message that the server
     * has echoed back.
     */
    private String message_id;
    /**
     * Ordering key for paging and for maxLocalSeq; higher means newer.
     */
    private long seq;
    private String content;
    private String recalll_content;
    private int recall_type;
    private int status;
    private int type;
    private long created_at;
    private String description;
    /**
     * Conversation key. 0 means not derived yet; getGroupId() fills it in on first use, for
     * example -200 for a chat with user 200.
     */
    private int groupId;
    private int sender_id;
    /**
     * 0 means unread: readMessage selects rows with 0 and sets them to ChatStatus.READ.
     */
    private int read_status; // 已读状态
    private boolean is_report;
    private int is_payment;
    private String dialog_fr; // 视频邀请来源

    /**
     * The wire-format type string, such as "image/normal". It is not in the persisting
     * constructor, so for loaded rows it is rebuilt from type.
     */
    private String content_type;
    /**
     * Both user objects are resolved lazily, from sender_id and groupId, by getSender() and
     * getReceiver().
     */
    private ChatUserDM sender;
    private ChatUserDM receiver;
    private boolean is_paid;
    private boolean is_sound;
    private boolean prompts;

    //批量已读的消息seq
    private long read_chat_seq;

    //撤回
    private String recall_chat_id;
    //已付费查看的消息ID
    private String see_id;


    /**
     * Returns null while DaoManager has no session yet, so anything reaching the DAO through this
     * method has to tolerate that.
     */
    @Override
    public AbstractDao dao() {
        DaoSession daoSession = DaoManager.instance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        return daoSession.getChatMsgDMDao();
    }

    /**
     * Runs only for own messages. When the server echoes a message this client sent, the pending
     * entry is taken out of selfSendCache and this incoming object adopts its localId, so update()
     * rewrites the existing row instead of inserting a second one. The result of update() decides
     * whether process() treats the message as consumed.
     */
    public boolean duplicate() {
        if (!isSelfSend()) return false;
        if (selfSendCache == null || selfSendCache.size() == 0) return false;
        if (TextUtils.isEmpty(message_id)) return false;
        ChatMsgDM msg = selfSendCache.remove(message_id);
        if (msg == null) return false;

        ModelCache.instance().addCache(this);
        localId = msg.localId;
        return update();
    }

    /**
     * Order matters: the four action checks run before type mapping, and each returns false once
     * it has handled a control message, so the mapping below never sees one. Example: content_type
     * "dialog_video/tip" with action "timeout" gives type 7 and status CALL_CANCEL (6), and the
     * method returns true.
     */
    public boolean process() {
        if (duplicate()) {
            MLog.i("chatmsg", "duplicate=>" + id);
            return false;
        }
        if (recall()) {
            MLog.i("msgrecall","撤回消息");
            return false;
        }
        if(seePrivate()){
            return false;
        }
        if(readMessage()){
            return false;
        }
        if (TextUtils.equals(content_type, "text/normal")) {
            type = ChatType.TYPE_TEXT;
        } else if (TextUtils.equals(content_type, "text/tip")) {
            type = ChatType.TYPE_TEXT_TIP;
        } else if (TextUtils.equals(content_type, "image/normal")) {
            type = ChatType.TYPE_IMAGE;
        } else if (TextUtils.equals(content_type, "image/private")) {
            type = ChatType.TYPE_PRIVATE_IMAGE;
        } else if (TextUtils.equals(content_type, "video/private")) {
            type = ChatType.TYPE_PRIVATE_VIDEO;
        } else if (TextUtils.equals(content_type, "audio/normal")) {
            type = ChatType.TYPE_AUDIO;
            // Only received voice notes start as unread, which lets the UI track playback; own
            // voice notes keep whatever status they already had.
            if (!isSelfSend()) {
                status = ChatStatus.RECEIVE_UNREAD;
            }
        } else if (TextUtils.equals(content_type, "gift/full")) {
            type = ChatType.TYPE_GIFT_FULL;
        } else if (TextUtils.equals(content_type, "gift/list")) {
            type = ChatType.TYPE_GIFT_LIST;
        } else if (TextUtils.equals(content_type, "gift/ask")) {
            type = ChatType.TYPE_GIFT_ASK;
        } else if (TextUtils.equals(content_type, "dialog_video/tip")) {
            type = ChatType.TYPE_DIALOG_VIDEO_TIP;
            // Any other action, including the default empty string, counts as an accepted call.
            if (TextUtils.equals(action, "cancel") || TextUtils.equals(action, "timeout")) {
                status = ChatStatus.CALL_CANCEL;
            } else if (TextUtils.equals(action, "reject")) {
                status = ChatStatus.CALL_REJECT;
            } else if (TextUtils.equals(action, "call")) {
                status = ChatStatus.CALL;
            } else {
                status = ChatStatus.CALL_ACCEPT;
            }
        } else if (TextUtils.equals(content_type, "dialog_audio/tip")) {
            type = ChatType.TYPE_DIALOG_AUDIO_TIP;
            if (TextUtils.equals(action, "cancel") || TextUtils.equals(action, "timeout")) {
                status = ChatStatus.CALL_CANCEL;
            } else if (TextUtils.equals(action, "reject")) {
                status = ChatStatus.CALL_REJECT;
            } else if (TextUtils.equals(action, "call")) {
                status = ChatStatus.CALL;
            } else {
                status = ChatStatus.CALL_ACCEPT;
            }
        } else if (TextUtils.equals(content_type, "notify/normal")) {
            type = ChatType.TYPE_NOTIFY_NORMAL;
        } else if (TextUtils.equals(content_type, "perform/normal")) {
            type = ChatType.TYPE_PERFORM;
        } else if (TextUtils.equals(content_type, "image/map")) {
            type = ChatType.TYPE_IMAGE_MAP;
        } else if (TextUtils.equals(content_type, "game/finger")) {
            type = ChatType.TYPE_GAME_FINGER;
        } else if (TextUtils.equals(content_type, "game/dice")) {
            type = ChatType.TYPE_GAME_DICE;
        } else if (TextUtils.equals(content_type, "red_packet/chat")) {
            type = ChatType.TYPE_RED_PACKET_CHAT;
        } else if (TextUtils.equals(content_type, "red_packet/diamond")) {
            type = ChatType.TYPE_RED_PACKET_DIAMOND;
        } else if (TextUtils.equals(content_type, "identity/tip")) {
            type = ChatType.TYPE_IDENTITY_TIP;
        } else if (TextUtils.equals(content_type, "media/feed")) {
            type = ChatType.TYPE_MEDIA_FEED;
        } else {
            type = ChatType.TYPE_UNSUPPORT;
            // The original payload is overwritten here, so an unsupported message keeps only the
            // placeholder text.
            content = "暂不支持此类消息，请升级客户端";
        }

        // sender_id has to be set before getGroupId(), because the conversation key is derived
        // from it.
        if (sender != null) {
            sender_id = sender.getId();
        }
        // Called only for its side effect of filling groupId before the message is stored.
        getGroupId();

        // Keeps the static high-water mark current for each processed message.
        if (seq > maxLocalSeq) maxLocalSeq = seq;
        return true;
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getSeq() {
        return this.seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    /**
     * Rebuilds and caches the string from type when it is empty. Any code without a mapping,
     * including TYPE_UNSUPPORT (-1), falls back to "text/tip". Example: type 16 with no
     * content_type yields "dialog_audio/tip".
     */
    public String getContent_type() {
        if (TextUtils.isEmpty(content_type)) {
            if (type == ChatType.TYPE_TEXT) {
                content_type = "text/normal";
            } else if (type == ChatType.TYPE_TEXT_TIP) {
                content_type = "text/tip";
            } else if (type == ChatType.TYPE_IMAGE) {
                content_type = "image/normal";
            } else if (type == ChatType.TYPE_PRIVATE_IMAGE) {
                content_type = "image/private";
            } else if (type == ChatType.TYPE_PRIVATE_VIDEO) {
                content_type = "video/private";
            } else if (type == ChatType.TYPE_AUDIO) {
                content_type = "audio/normal";
            } else if (type == ChatType.TYPE_GIFT_FULL) {
                content_type = "gift/full";
            } else if (type == ChatType.TYPE_GIFT_LIST) {
                content_type = "gift/list";
            } else if (type == ChatType.TYPE_GIFT_ASK) {
                content_type = "gift/ask";
            } else if (type == ChatType.TYPE_DIALOG_VIDEO_NORMAL) {
                content_type = "dialog_video/normal";
            } else if (type == ChatType.TYPE_DIALOG_VIDEO_TIP) {
                content_type = "dialog_video/tip";
            } else if (type == ChatType.TYPE_DIALOG_AUDIO_TIP) {
                content_type = "dialog_audio/tip";
            } else if (type == ChatType.TYPE_NOTIFY_NORMAL) {
                content_type = "notify/normal";
            } else if (type == ChatType.TYPE_PERFORM) {
                content_type = "perform/normal";
            } else if (type == ChatType.TYPE_IMAGE_MAP) {
                content_type = "image/map";
            } else if (type == ChatType.TYPE_GAME_FINGER) {
                content_type = "game/finger";
            } else if (type == ChatType.TYPE_GAME_DICE) {
                content_type = "game/dice";
            } else if (type == ChatType.TYPE_RED_PACKET_CHAT) {
                content_type = "red_packet/chat";
            } else if (type == ChatType.TYPE_RED_PACKET_DIAMOND) {
                content_type = "red_packet/diamond";
            } else if (type == ChatType.TYPE_IDENTITY_TIP) {
                content_type = "identity/tip";
            } else if (type == ChatType.TYPE_MEDIA_FEED) {
                content_type = "media/feed";
            } else {
                content_type = "text/tip";
            }
        }
        return content_type;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public String getContent() {
        return this.content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return this.created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Parses content as JSON and attaches the lazily resolved sender and receiver; empty content
     * gives null.
     */
    public Gift getGift() {
        if (TextUtils.isEmpty(this.content)) return null;
        Gift gift = JSON.parseObject(content, Gift.class);
        gift.setSender(getSender());
        gift.setReceiver(getReceiver());
        return gift;
    }

    public UserOnline getNotify() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JSON.parseObject(content, UserOnline.class);
    }

    public UserIdentifyAuth getIdentifyTip() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JSON.parseObject(content, UserIdentifyAuth.class);
    }

    public Audio getAudio() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JSON.parseObject(content, Audio.class);
    }

    public Video getVideo() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JSON.parseObject(content, Video.class);
    }

    public Image getImage() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JSON.parseObject(content, Image.class);
    }

    public Game getGame() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JSON.parseObject(content, Game.class);
    }

    public MediaFeed getMediaFeed() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JSON.parseObject(content, MediaFeed.class);
    }

    public UserOnline getUserOnline() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JSON.parseObject(content, UserOnline.class);
    }

    /**
     * Returns the text carried inside the JSON payload. If parsing throws, or if a null parse
     * result makes getContent() throw, the error is logged and the raw content string is returned
     * instead, so plain text payloads still display.
     */
    public String getTextContent() {
        try {
            Content texts = JSON.parseObject(content, Content.class);
            return texts.getContent();
        } catch (Exception e) {
            MLog.e("chatmsg", "解析文本消息异常：" + e.getMessage());
        }
        return content;
    }

    /**
     * Does the same as getTextContent, but on the stored recall content.
     */
    public String getRecallTextContent() {
        try {
            Content texts = JSON.parseObject(recalll_content, Content.class);
            return texts.getContent();
        } catch (Exception e) {
            MLog.e("chatmsg", "解析文本消息异常：" + e.getMessage());
        }
        return recalll_content;
    }

    /**
     * Unlike getGift, this attaches only the sender.
     */
    public Gift getAskGift() {
        if (TextUtils.isEmpty(this.content)) return null;
        Gift gift = JSON.parseObject(content, Gift.class);
        gift.setSender(getSender());
        return gift;
    }

    public ImageMap getImageMap() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JSON.parseObject(content, ImageMap.class);
    }

    public Tease getPerform() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JSON.parseObject(content, Tease.class);
    }

    public RedPacket getRedPacket() {
        if (TextUtils.isEmpty(this.content)) return null;
        return JSON.parseObject(content, RedPacket.class);
    }

    /**
     * Looks only in ModelCache, which loadCache fills with up to 500 of the newest rows keyed on
     * id, and never queries the database; it returns null for a message outside the cache.
     */
    public static ChatMsgDM findFirstById(String id) {
        ChatMsgDM chatMsg = (ChatMsgDM) ModelCache.instance().get(ChatMsgDM.class, String.valueOf(id));
        if (chatMsg != null) {
            return chatMsg;
        }
        return null;
    }

    /**
     * Resolved once and then reused. A sender_id of 0 or below leaves the sender null.
     */
    public ChatUserDM getSender() {
        if (sender == null && sender_id > 0) {
            sender = ChatUserDM.findFirstById(sender_id);
        }
        return sender;
    }

    public void setSender(ChatUserDM sender) {
        this.sender = sender;
    }

    /**
     * For an own message the receiver is the user whose id is |groupId|; for example groupId -300
     * gives user 300. For any other message the lookup uses |sender_id|. The result is cached once
     * it is non-null.
     */
    public ChatUserDM getReceiver() {
        if (receiver == null) {
            if (sender_id == Integer.valueOf(RuntimeData.getInstance().getUserId())) {
                receiver = ChatUserDM.findFirstById(Math.abs(groupId));//自己发送群的绝对值等于接受者ID
            } else {
                receiver = ChatUserDM.findFirstById(Math.abs(sender_id));
            }
        }
        return receiver;
    }

    public void setReceiver(ChatUserDM receiver) {
        this.receiver = receiver;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public boolean isGift() {
        return type == ChatType.TYPE_GIFT_LIST || type == ChatType.TYPE_GIFT_FULL;
    }

    public boolean isAskGift() {
        return type == ChatType.TYPE_GIFT_ASK;
    }

    public boolean isImage() {
        return type == ChatType.TYPE_IMAGE;
    }

    public boolean isPrivateImage() {
        return type == ChatType.TYPE_PRIVATE_IMAGE;
    }

    public boolean isPrivateVideo() {
        return type == ChatType.TYPE_PRIVATE_VIDEO;
    }

    public boolean isImageMap() {
        return type == ChatType.TYPE_IMAGE_MAP;
    }

    public boolean isDialogTip() {
        return type == ChatType.TYPE_DIALOG_VIDEO_TIP;
    }

    public boolean isDialogAudioTip() {
        return type == ChatType.TYPE_DIALOG_AUDIO_TIP;
    }

    public boolean isText() {
        return type == ChatType.TYPE_TEXT;
    }

    public boolean isTextTip() {
        return type == ChatType.TYPE_TEXT_TIP;
    }

    public boolean isIdentityTip() {
        return type == ChatType.TYPE_IDENTITY_TIP;
    }

    public boolean isMediaFeed() {
        return type == ChatType.TYPE_MEDIA_FEED;
    }

    public boolean isAudio() {
        return type == ChatType.TYPE_AUDIO;
    }

    public boolean isNotify() {
        return type == ChatType.TYPE_NOTIFY_NORMAL;
    }

    public boolean isPerform() {
        return type == ChatType.TYPE_PERFORM;
    }

    public boolean isGameFinger() {
        return type == ChatType.TYPE_GAME_FINGER;
    }

    public boolean isGameDice() {
        return type == ChatType.TYPE_GAME_DICE;
    }

    public boolean isRedPacketChat() {
        return type == ChatType.TYPE_RED_PACKET_CHAT;
    }

    public boolean isRedPacketDiamond() {
        return type == ChatType.TYPE_RED_PACKET_DIAMOND;
    }

    /**
     * isTimeout, isCancel, isReject and isAccept look only at video call tips, while isCall also
     * covers audio call tips.
     */
    public boolean isTimeout() {
        return type == ChatType.TYPE_DIALOG_VIDEO_TIP && TextUtils.equals(action, "timeout");
    }

    public boolean isCancel() {
        return type == ChatType.TYPE_DIALOG_VIDEO_TIP && TextUtils.equals(action, "cancel");
    }

    public boolean isReject() {
        return type == ChatType.TYPE_DIALOG_VIDEO_TIP && TextUtils.equals(action, "reject");
    }

    public boolean isAccept() {
        return type == ChatType.TYPE_DIALOG_VIDEO_TIP && TextUtils.equals(action, "accept");
    }

    public boolean isCall() {
        return (type == ChatType.TYPE_DIALOG_VIDEO_TIP || type == ChatType.TYPE_DIALOG_AUDIO_TIP) && TextUtils.equals(action, "call");
    }

    public boolean isTip() {
        return type == ChatType.TYPE_TEXT_TIP;
    }

    public boolean isRead() {
        return TextUtils.equals(action, "read");
    }

    public boolean isOpenVip() {
        return TextUtils.equals(action, "open_vip");
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Derived once and cached while non-zero. Example with own id 100: an incoming message from
     * 200 gives -200, and an own message to user 300 gives -300.
     */
    public int getGroupId() {
        if (groupId == 0) {
            // Stays 0 when we are the sender and the receiver cannot be resolved yet.
            int senderId = getSender() != null ? sender.getId() : sender_id;
            if (senderId == Integer.valueOf(RuntimeData.getInstance().getUserId())) {//群ID 表示双方的兼容用法
                groupId = getReceiver() != null ? -Integer.valueOf(receiver.getId()) : 0;
            } else {
                groupId = -senderId;
            }
        }
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getSender_id() {
        return sender_id;
    }

    public void setSender_id(int sender_id) {
        this.sender_id = sender_id;
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getMessage_id() {
        return message_id;
    }

    public void setMessage_id(String message_id) {
        this.message_id = message_id;
    }

    /**
     * The chat-list key is the signed conversation id as text, for example "-200".
     */
    public String chatListKey() {
        return String.valueOf(getGroupId());
    }

    /**
     * Returns the other party: the receiver for own messages and the sender otherwise, caching
     * whichever it resolves.
     */
    public ChatUserDM chatListUser() {
        if (this.sender_id == Integer.valueOf(RuntimeData.getInstance().getUserId())) {
            receiver = getReceiver();
            return receiver;
        } else {
            sender = getSender();
            return sender;
        }
    }

    /**
     * Builds the one-line preview for the chat list. Text kinds show the parsed text, and calls
     * still in CALL status get the "unanswered" label. Notify, identity and media feed messages
     * give an empty preview, and anything else gets the same placeholder that process() writes for
     * unsupported messages.
     */
    public String chatListContent() {
        if (isText()) {
            return getTextContent();
        } else if (isTextTip()) {
            return getTextContent();
        } else if (isAudio()) {
            return "[语音]";
        } else if (isImage()) {
            return "[图片]";
        } else if (isPrivateImage()) {
            return "[私密图片]";
        } else if (isPrivateVideo()) {
            return "[私密视频]";
        } else if (isDialogTip()) {
            if (status == ChatStatus.CALL) return  "[未接通视频通话]";
            else return "[视频通话]";
        } else if (isDialogAudioTip()) {
            if (status == ChatStatus.CALL) return  "[未接通语音通话]";
            else return "[语音通话]";
        } else if (isGift()) {
            if (isSelfSend()) {
                return "[赠送礼物]";
            }
            return "[收到礼物]";
        } else if (isAskGift()) {
            if (isSelfSend()) {
                return "[求赏礼物]";
            } else {
                return "[求赏礼物]";
            }
        } else if (isPerform()) {
            return "[挑逗]";
        } else if (isNotify()) {
            return "";
        } else if (isIdentityTip()) {
            return "";
        } else if (isMediaFeed()) {
            return "";
        } else if (isImageMap()) {
            return "[位置]";
        } else if (isGameFinger()) {
            return "[猜拳]";
        } else if (isGameDice()) {
            return "[骰子]";
        } else if (isRedPacketChat()) {
            return "[红包]恭喜发财，大吉大利";
        } else if (isRedPacketDiamond()) {
            return "[你收到一个钻石红包]";
        } else {
            return "暂不支持此类消息，请升级客户端";
        }
    }

    /**
     * Resolves both users and content_type before insertion so the row and the ModelCache copy are
     * complete. sender_id is taken from the sender object only when it is still 0.
     */
    @Override
    public boolean beforeCreate() {
        getReceiver();
        getSender();//创建之前先把用户Model解析
        getContent_type();
        if (sender != null && sender_id == 0) {
            sender_id = sender.getId();
        }
        return super.beforeCreate();
    }

    /**
     * An own message with no server id is kept in selfSendCache, under the localId the insert has
     * just assigned, so that duplicate() can merge the server echo into it later. Identity tips
     * and media feeds never touch the chat list, and for them the method returns false.
     */
    @Override
    public boolean afterCreate() {
        if (TextUtils.isEmpty(id) && isSelfSend()) {
            MLog.i("chatmsg", "我自己发送的消息:" + id);
            if (selfSendCache == null) {
                selfSendCache = new Hashtable<>();
            }
            MLog.i("chatmsg", "消息的自增长localId:" + localId);
            selfSendCache.put(String.valueOf(localId), this);
        }
        MLog.i("chatmsg", "消息的自增长seq:" + seq);
        MLog.i("chatmsg", "本地消息最大maxLocalSeq:" + maxLocalSeq);
        if (seq > maxLocalSeq) maxLocalSeq = seq;
        if (isIdentityTip() || isMediaFeed()) {
            return false;
        }else {
            return ChatListDM.updateByChatMsg(this, false);
        }
    }

    /**
     * For a batch insert, diamond red packets are also written to the ChatPropertyDM table in one
     * call. The status-1 check against the currently open chat runs only when the list is created,
     * which means only for the first diamond packet in the batch.
     */
    @Override
    public boolean afterCreate(List<ChatMsgDM> objects) {
        List<ChatPropertyDM> chatPropertyDMS = null;
        // 钻石红包插入钻石红包表
        for (ChatMsgDM msg : objects) {
            if (msg.isRedPacketDiamond()) {
                ChatPropertyDM chatPropertyDM = new ChatPropertyDM(msg);
                if (chatPropertyDMS == null) {
                    chatPropertyDMS = new ArrayList<>();
                    // Compares as strings, so the int sender_id is concatenated with "" to match
                    // the string id that getCurrentChatUSerId returns.
                    if (TextUtils.equals(ChatListDM.getCurrentChatUSerId(), "" + msg.getSender_id())) {
                        chatPropertyDM.setStatus(1);
                    }
                }
                chatPropertyDMS.add(chatPropertyDM);
            }
        }
        if (chatPropertyDMS != null) {
            ChatPropertyDM.dbOperator().create(chatPropertyDMS);
        }

        // The chat list is refreshed once for the whole batch, not once per message.
        return ChatListDM.updateByChatMsgs(objects);
    }

    /**
     * Uses the same filter as afterCreate: identity tips and media feeds never reach the chat
     * list.
     */
    @Override
    public boolean afterUpdate() {
        if (isIdentityTip() || isMediaFeed()) {
            return false;
        }
        return ChatListDM.updateByChatMsg(this, false);
    }

    /**
     * An updated row with a newer seq also raises the high-water mark.
     */
    @Override
    public boolean beforeUpdate() {
        if (seq > maxLocalSeq) maxLocalSeq = seq;
        return super.beforeUpdate();
    }

    /**
     * Highest seq seen locally. It is static and shared by all instances; loadCache overwrites it
     * with the newest stored seq when rows exist, and process, afterCreate, recall and
     * beforeUpdate only raise it.
     */
    public static long maxLocalSeq;

    /**
     * Clears and reloads the message cache. Rows are ordered by seq descending and limited to 500,
     * so index 0 holds the highest seq, and that becomes maxLocalSeq. When the table is empty,
     * maxLocalSeq keeps its previous value.
     */
    public static synchronized void loadCache() {
        ModelCache.instance().removeAll(ChatMsgDM.class);

        ModelCache.instance().cacheOnField(ChatMsgDM.class, "id", 500, true);
        List<ChatMsgDM> messages = dbOperator().findBy(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder qb) {
                qb.orderDesc(ChatMsgDMDao.Properties.Seq).limit(500);
            }
        });
        if (messages.size() > 0) {
            maxLocalSeq = messages.get(0).seq;
            ModelCache.instance().addCache(messages);
        }
        MLog.i(Const.SJ, "本地最大seq：" + maxLocalSeq);
    }

    //获取群的历史消息
    public static List<ChatMsgDM> getGroupMessages(final int groupId, final long minSeq, final long minLocalId) {
        // Pages one conversation's history. Passing both minSeq and minLocalId as 0 loads the
        // newest page; otherwise only rows with seq at most minSeq - 1 qualify, and minLocalId
        // only serves to tell the first page apart. Example: minSeq 120 yields the 50 newest rows
        // with seq 119 or lower.
        List<ChatMsgDM> messages = dbOperator().findAll(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder query) {
                if (minSeq == 0 && minLocalId == 0) {
                    query.where(ChatMsgDMDao.Properties.GroupId.eq(groupId));
                } else {
                    query.where(ChatMsgDMDao.Properties.GroupId.eq(groupId), ChatMsgDMDao.Properties.Seq.le(minSeq - 1));
                }
                // localId breaks ties between rows with equal seq, such as unsent messages.
                query.orderDesc(ChatMsgDMDao.Properties.Seq, ChatMsgDMDao.Properties.LocalId)
                        .limit(50);
            }
        });
        if (messages.size() > 0) {
            // The query returns newest first; reversing gives the oldest-first order a
            // conversation displays in.
            Collections.reverse(messages);
        }
        return messages;
    }

    /**
     * Deletes every stored message of one conversation.
     */
    public static void deleteByGroupId(final String groupId) {
        dbOperator().deleteBy(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder query) {
                query.where(ChatMsgDMDao.Properties.GroupId.eq(groupId));
            }
        });
    }

    //获取与用户的历史消息
    public static List<ChatMsgDM> getUserMessages(final int userId, final long minSeq, final long minLocalId) {
        // One-to-one chats are stored under the negated user id, so user 200 is read from group
        // -200.
        return getGroupMessages(-userId, minSeq, minLocalId);
    }

    //获取所有的聊天图片
    public static List<ChatMsgDM> getAllImageMessages(final int userId) {
        // Unlike getUserMessages, this compares the argument with groupId as given, so callers
        // pass the signed conversation key. It matches normal images, private images already paid
        // for, and private images the current user sent.
        return dbOperator().findAll(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder query) {
                query.where(ChatMsgDMDao.Properties.GroupId.eq(userId)
                        , query.or(ChatMsgDMDao.Properties.Type.eq(ChatType.TYPE_IMAGE)
                        , query.and(ChatMsgDMDao.Properties.Type.eq(ChatType.TYPE_PRIVATE_IMAGE), ChatMsgDMDao.Properties.Is_payment.eq(PayStatus.PAID))
                        , query.and(ChatMsgDMDao.Properties.Type.eq(ChatType.TYPE_PRIVATE_IMAGE), ChatMsgDMDao.Properties.Sender_id.eq(Integer.valueOf(RuntimeData.getInstance().getUserId()).intValue()))
                        )
                );
            }
        });
    }

    /**
     * Returns the newest media feed message in the chat with userId, by localId. Up to three rows
     * are fetched but only the first is used, and the result is null when there are none.
     */
    public static ChatMsgDM getNewestDynamic(final int userId) {
        List<ChatMsgDM> chatMsgDMS = dbOperator().findAll(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder query) {
                query.where(ChatMsgDMDao.Properties.GroupId.eq(-userId),
                        ChatMsgDMDao.Properties.Type.eq(ChatType.TYPE_MEDIA_FEED));
                query.orderDesc(ChatMsgDMDao.Properties.LocalId).limit(3);
            }
        });
        if (chatMsgDMS != null && chatMsgDMS.size() >= 1) {
            return chatMsgDMS.get(0);
        }
        return null;
    }

    /**
     * Keeps only the conversation with userId under both signs of its key and deletes every other
     * message.
     */
    public static void deleteExcept(final int userId) {
        dbOperator().deleteBy(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder query) {
                query.where(ChatMsgDMDao.Properties.GroupId.notEq(userId), ChatMsgDMDao.Properties.GroupId.notEq(-userId));
            }
        });
    }

    public boolean hasPaid() {
        return is_payment == PayStatus.PAID;
    }

    @Override
    public String toString() {
        return "ChatMsgDM{" +
                "localId=" + localId +
                ", id='" + id + '\'' +
                ", message_id='" + message_id + '\'' +
                ", seq=" + seq +
                ", action='" + action + '\'' +
                ", content='" + content + '\'' +
                ", status=" + status +
                ", type=" + type +
                ", created_at=" + created_at +
                ", description='" + description + '\'' +
                ", groupId=" + groupId +
                ", sender_read_statusid=" + sender_id +
                ", content_type='" + content_type + '\'' +
                ", recall_chat_id='" + recall_chat_id + '\'' +
                ", is_payment=" + is_payment +
                ", " + "batchUnReadCount=" + batchUnReadCount +
                '}';
    }

    public int getRead_status() {
        return this.read_status;
    }

    public void setRead_status(int read_status) {
        this.read_status = read_status;
    }

    public boolean isPrompts() {
        return this.prompts;
    }

    public void setPrompts(boolean prompts) {
        this.prompts = prompts;
    }

    public boolean isIs_sound() {
        return this.is_sound;
    }

    public void setIs_sound(boolean is_sound) {
        this.is_sound = is_sound;
    }

    public boolean isIs_report() {
        return this.is_report;
    }

    public void setIs_report(boolean is_report) {
        this.is_report = is_report;
    }

    /**
     * Compares the author with the logged-in user id from RuntimeData, reading that id again on
     * each call.
     */
    public boolean isSelfSend() {
        return sender_id == Integer.valueOf(RuntimeData.getInstance().getUserId());
    }

    public boolean getIs_report() {
        return this.is_report;
    }

    public long getRead_chat_seq() {
        return this.read_chat_seq;
    }

    public void setRead_chat_seq(long read_chat_seq) {
        this.read_chat_seq = read_chat_seq;
    }

    public String getRecall_chat_id() {
        return this.recall_chat_id;
    }

    public void setRecall_chat_id(String recall_chat_id) {
        this.recall_chat_id = recall_chat_id;
    }

    public String getSee_id() {
        return this.see_id;
    }

    public void setSee_id(String see_id) {
        this.see_id = see_id;
    }

    public int getIs_payment() {
        return this.is_payment;
    }

    public void setIs_payment(int is_payment) {
        this.is_payment = is_payment;
    }

    //撤回消息
    private boolean recall() {
        // Recall notices are always consumed, even when the original message is not stored
        // locally. When it is, its type becomes a text tip carrying this message's content, and
        // the row is updated.
        if (!TextUtils.equals(action, "recall")) return false;
        ChatMsgDM recallMessage = findFirstBy(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder query) {
                query.where(ChatMsgDMDao.Properties.Id.eq(recall_chat_id));
            }
        });
        if (recallMessage != null) {
            recallMessage.setType(ChatType.TYPE_TEXT_TIP);
            recallMessage.setContent(content);
            recallMessage.update();

            // If the recalled message was the newest one, afterCreate() is run on this notice so
            // the chat-list preview is refreshed too.
            if (recallMessage.getSeq() == maxLocalSeq) afterCreate();
        }
        return true;
    }

    //批量已读消息
    private boolean readMessage() {
        // Marks messages read in batches of 100 until a query finds no unread rows left. The loop
        // ends only because each batch is updated to READ (9), which no longer matches read_status
        // 0 in the next query.
        if (!TextUtils.equals(action, "read")) return false;
        while (true) {
            //取出seq不大于已读seq的未读消息，每次最多100条，更新成已读
            List<ChatMsgDM> messages = dbOperator().findAll(new QueryCondition() {
                @Override
                public void setWhereOrOrder(QueryBuilder query) {
                    query.where(ChatMsgDMDao.Properties.GroupId.eq(getGroupId()),
                            ChatMsgDMDao.Properties.Seq.le(read_chat_seq),
                            ChatMsgDMDao.Properties.Read_status.eq(0));
                    query.limit(100);
                }
            });
            if(messages == null || messages.size() == 0){
                break;
            }

            for(ChatMsgDM msg:messages){
                // Sets read_status, not status; the status field of these rows is left as it is.
                msg.setRead_status(ChatStatus.READ);
            }
            update(messages);
        }
        return true;
    }

    //将私密消息标记为已付费
    private boolean seePrivate() {
        // Marks the private message named by see_id as paid. The action is consumed even when that
        // message is not stored locally.
        if (!TextUtils.equals(action, "see")) return false;
        ChatMsgDM recallMessage = findFirstBy(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder query) {
                query.where(ChatMsgDMDao.Properties.Id.eq(see_id));
            }
        });
        if (recallMessage != null) {
            recallMessage.setIs_payment(PayStatus.PAID);
            recallMessage.update();
        }
        return true;
    }

    public boolean isRecall() {
        return TextUtils.equals(action, "recall");
    }

    public boolean isSee() {
        return TextUtils.equals(action, "see");
    }

    //失败后重发的标记
    private boolean re_send;

    public boolean isRe_send() {
        return this.re_send;
    }

    public void setRe_send(boolean re_send) {
        this.re_send = re_send;
    }

    public String getRecalll_content() {
        return recalll_content;
    }

    public void setRecalll_content(String recalll_content) {
        this.recalll_content = recalll_content;
    }

    public int getRecall_type() {
        return recall_type;
    }

    public void setRecall_type(int recall_type) {
        this.recall_type = recall_type;
    }

    //视频邀请来源
    public String getDialog_fr() {
        return dialog_fr;
    }

    public void setDialog_fr(String dialog_fr) {
        this.dialog_fr = dialog_fr;
    }

    public boolean isIs_paid() {
        return is_paid;
    }

    public void setIs_paid(boolean is_paid) {
        this.is_paid = is_paid;
    }

    /**
     * Finds the newest chat red packet from userId. If its parsed status is anything other than 3,
     * that packet is returned. Otherwise the method returns the newest message from the same user
     * with a higher seq and a created_at after the packet's now_at, falling back to the packet
     * itself; it returns null when the user has sent no chat red packet.
     */
    public static ChatMsgDM getLastRedPacketMessages(final int userId) {
        List<ChatMsgDM> messages = dbOperator().findAll(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder query) {
                query.where(ChatMsgDMDao.Properties.Sender_id.eq(userId), ChatMsgDMDao.Properties.Type.eq(ChatType.TYPE_RED_PACKET_CHAT));
                query.orderDesc(ChatMsgDMDao.Properties.Seq).limit(1);
            }
        });
        if (messages.size() > 0) {
            final long lastSeq = messages.get(0).getSeq();
            // The content is parsed without an empty check, so this relies on stored red packet
            // rows carrying JSON content.
            final RedPacket redPacket = JSONObject.parseObject(messages.get(0).getContent(), RedPacket.class);
            if (redPacket.getStatus() != 3) return messages.get(0);
            List<ChatMsgDM> newMsgs = dbOperator().findAll(new QueryCondition() {
                @Override
                public void setWhereOrOrder(QueryBuilder query) {
                    query.where(ChatMsgDMDao.Properties.Sender_id.eq(userId), ChatMsgDMDao.Properties.Seq.gt(lastSeq), ChatMsgDMDao.Properties.Created_at.gt(redPacket.getNow_at()));
                    query.orderDesc(ChatMsgDMDao.Properties.Seq).limit(1);
                }
            });
            if (newMsgs.size() > 0) return newMsgs.get(0);
            return messages.get(0);
        } else {
            return null;
        }
    }
}
