package com.app.model.dao.bean;

import com.app.greendaoadapter.DaoModel;
import com.app.greendaoadapter.DbOperator;
import com.app.greendaoadapter.QueryCondition;
import com.app.model.dao.DaoManager;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * A diamond red packet received in a chat that is still to be opened. Rows are added when such
 * messages are stored (ChatMsgDM.afterCreate) and removed when the packet is opened. status 0 means
 * not yet seen, 1 seen.
 */
public class ChatPropertyDM extends DaoModel<ChatPropertyDM> {

    /**
     * The holder class is initialised on the first dbOperator() call, which creates the shared
     * operator lazily and only once.
     */
    private static class DBInstanceHolder {
        /**
         * This empty instance is used only as the operator for queries on the table. Its own
         * fields are never stored.
         */
        private static DbOperator<ChatPropertyDM> dbOperator = new ChatPropertyDM();
    }

    public static DbOperator<ChatPropertyDM> dbOperator() {
        return DBInstanceHolder.dbOperator;
    }

    private Long localId;
    /** Server id of the red packet message. */
    private String chat_id;
    /** The user who sent the packet, i.e. the chat it belongs to. */
    private int user_id;
    private long seq;
    private String content;
    private int status;
    private long created_at;

    public ChatPropertyDM() {
    }

    public ChatPropertyDM(Long localId, String chat_id, int user_id, long seq, String content, int status, long created_at) {
        this.localId = localId;
        this.chat_id = chat_id;
        this.user_id = user_id;
        this.seq = seq;
        this.content = content;
        this.status = status;
        this.created_at = created_at;
    }

    /**
     * The red packet of msg, not yet seen.
     */
    public ChatPropertyDM(ChatMsgDM msg) {
        // localId stays null, so create() inserts a new row.
        this.chat_id = msg.getId();
        this.user_id = msg.getSender_id();
        this.seq = msg.getSeq();
        this.content = msg.getContent();
        this.status = 0;
        this.created_at = msg.getCreated_at();
    }

    @Override
    public AbstractDao dao() {
        // Null when no session is open. Callers of dao() must handle a null result.
        DaoSession daoSession = DaoManager.instance().getDaoSession();
        if (daoSession == null) {
            return null;
        }
        return daoSession.getChatPropertyDMDao();
    }

    /**
     * The newest (highest seq) stored red packet from userId, or null.
     */
    public static ChatPropertyDM getChatPropertysFirst(final int userId) {
        return dbOperator().findFirstBy(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder queryBuilder) {
                // When seq values are equal, the higher localId, i.e. the later insert, wins.
                queryBuilder.where(ChatPropertyDMDao.Properties.User_id.eq(userId))
                        .orderDesc(ChatPropertyDMDao.Properties.Seq, ChatPropertyDMDao.Properties.LocalId)
                        .limit(1);
            }
        });
    }

    /**
     * Marks every red packet from userId as seen.
     */
    public static void setAllReaded(final int userId) {
        List<ChatPropertyDM> list = dbOperator().findAll(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder queryBuilder) {
                // Only rows with status 0 are loaded, so rows already seen are not rewritten.
                queryBuilder.where(ChatPropertyDMDao.Properties.User_id.eq(userId),
                        ChatPropertyDMDao.Properties.Status.eq(0));
            }
        });
        if (list.isEmpty()) {
            return;
        }
        for (ChatPropertyDM property : list) {
            property.setStatus(1);
        }
        // One update call for the whole list rather than one per row.
        dbOperator().update(list);
    }

    /**
     * Removes the red packet of message chatId in the chat with chatUserId (once it is opened).
     */
    public static void deleteByChatMsgId(final String chatId, final String chatUserId) {
        dbOperator().deleteBy(new QueryCondition() {
            @Override
            public void setWhereOrOrder(QueryBuilder queryBuilder) {
                // A row is removed only when both the message id and the user match.
                queryBuilder.where(ChatPropertyDMDao.Properties.Chat_id.eq(chatId),
                        ChatPropertyDMDao.Properties.User_id.eq(chatUserId));
            }
        });
    }

    public Long getLocalId() {
        return localId;
    }

    public void setLocalId(Long localId) {
        this.localId = localId;
    }

    public String getChat_id() {
        return chat_id;
    }

    public void setChat_id(String chat_id) {
        this.chat_id = chat_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreated_at() {
        return created_at;
    }

    public void setCreated_at(long created_at) {
        this.created_at = created_at;
    }
}
