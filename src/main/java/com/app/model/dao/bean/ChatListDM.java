package com.app.model.dao.bean;

import android.text.TextUtils;

import com.app.greendaoadapter.DaoModel;
import com.app.greendaoadapter.DbOperator;
import com.app.greendaoadapter.QueryCondition;
import com.app.model.dao.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * One conversation of the chat list: the newest message with a user and the count of unread
 * messages from that user. The row key is the conversation key of the messages
 * (ChatMsgDM.chatListKey(), e.g. "-7" for user 7) and id is the other user's id.
 *
 * All rows are kept in one in-memory list (cache()), newest conversation first, which the chat
 * list page shows directly.
 */
public class ChatListDM extends DaoModel<ChatListDM> {

    private static class DBInstanceHolder {
        private static DbOperator<ChatListDM> dbOperator = new ChatListDM();
    }

    public static DbOperator<ChatListDM> dbOperator() {
        return DBInstanceHolder.dbOperator;
    }

    /** The conversation rows, newest first; loaded from the database on first use. */
    private static List<ChatListDM> cacheList = null;

    /** Id of the user whose chat page is open, or "" when none. */
    private static String currentChatUserId = "";

    private String key;
    private int id;
    private long seq;
    private String content;
    private long created_at;
    private int unReadCount;

    public ChatListDM() {
    }

    public ChatListDM(String key, int id, long seq, String content, long created_at, int unReadCount) {
        this.key = key;
        this.id = id;
        this.seq = seq;
        this.content = content;
        this.created_at = created_at;
        this.unReadCount = unReadCount;
    }

    @Override
    public AbstractDao dao() {
        DaoSession daoSession = DaoManager.instance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        return daoSession.getChatListDMDao();
    }

    private static final Comparator<ChatListDM> NEWEST_FIRST = new Comparator<ChatListDM>() {
        @Override
        public int compare(ChatListDM a, ChatListDM b) {
            if (a.created_at != b.created_at) {
                return a.created_at > b.created_at ? -1 : 1;
            }
            if (a.seq != b.seq) {
                return a.seq > b.seq ? -1 : 1;
            }
            return 0;
        }
    };

    /**
     * The live list of conversations, newest first. The same list object is returned until the
     * database is reopened.
     */
    public static synchronized List<ChatListDM> cache() {
        if (cacheList == null) {
            cacheList = new ArrayList<>(dbOperator().findAll(null));
            Collections.sort(cacheList, NEWEST_FIRST);
        }
        return cacheList;
    }

    /**
     * Forgets the list, so the next cache() reads the (newly opened) database.
     */
    public static synchronized void resetCache() {
        cacheList = null;
    }

    public static synchronized ChatListDM findChatListById(String key) {
        for (ChatListDM item : cache()) {
            if (TextUtils.equals(item.key, key)) {
                return item;
            }
        }
        return null;
    }

    public static void setCurrentUerId(String userId) {
        currentChatUserId = userId == null ? "" : userId;
    }

    public static String getCurrentChatUSerId() {
        return currentChatUserId;
    }

    /**
     * Applies a stored message to its conversation and writes the conversation row (unless batch,
     * then the caller writes it). Creates the conversation when it is new. A message at least as
     * new as the shown one becomes the preview; a newer message received from someone whose chat is
     * not open adds one unread. The message's other user is stored as well.
     */
    public static synchronized boolean updateByChatMsg(ChatMsgDM msg, boolean batch) {
        ChatListDM item = apply(msg);
        if (item == null) {
            return false;
        }
        sortCache();
        if (!batch) {
            return item.createOrUpdate();
        }
        return true;
    }

    /**
     * updateByChatMsg for each message, then writes all changed conversations in one transaction.
     */
    public static synchronized boolean updateByChatMsgs(List<ChatMsgDM> msgs) {
        if (msgs == null || msgs.isEmpty()) {
            return false;
        }
        List<ChatListDM> changed = new ArrayList<>();
        for (ChatMsgDM msg : msgs) {
            if (msg.isIdentityTip() || msg.isMediaFeed()) {
                continue;
            }
            ChatListDM item = apply(msg);
            if (item != null && !changed.contains(item)) {
                changed.add(item);
            }
        }
        if (changed.isEmpty()) {
            return false;
        }
        sortCache();
        DaoSession daoSession = DaoManager.instance().getDaoSession();
        if (daoSession == null) {
            return false;
        }
        try {
            daoSession.getChatListDMDao().insertOrReplaceInTx(changed);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    private static ChatListDM apply(ChatMsgDM msg) {
        if (msg == null) {
            return null;
        }
        ChatUserDM user = msg.chatListUser();
        ChatUserDM.save(user);

        String key = msg.chatListKey();
        ChatListDM item = findChatListById(key);
        boolean isNew = item == null;
        if (isNew) {
            item = new ChatListDM();
            item.key = key;
            item.id = user != null ? user.getId() : Math.abs(msg.getGroupId());
        }
        if (isNew || msg.getSeq() >= item.seq) {
            boolean newer = isNew || msg.getSeq() > item.seq;
            item.seq = msg.getSeq();
            item.content = msg.chatListContent();
            item.created_at = msg.getCreated_at();
            if (newer && !msg.isSelfSend()
                    && !TextUtils.equals(currentChatUserId, String.valueOf(item.id))) {
                item.unReadCount++;
            }
        }
        if (isNew) {
            cache().add(item);
        }
        return item;
    }

    private static void sortCache() {
        Collections.sort(cache(), NEWEST_FIRST);
    }

    public void resetUnReadCount() {
        unReadCount = 0;
        update();
    }

    /**
     * Deleting a conversation also takes it out of the list.
     */
    @Override
    public boolean afterDelete() {
        synchronized (ChatListDM.class) {
            if (cacheList != null) {
                cacheList.remove(this);
            }
        }
        return true;
    }

    @Override
    public void deleteAll() {
        super.deleteAll();
        synchronized (ChatListDM.class) {
            if (cacheList != null) {
                cacheList.clear();
            }
        }
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getSeq() {
        return seq;
    }

    public void setSeq(long seq) {
        this.seq = seq;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }
}
