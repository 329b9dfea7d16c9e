/*
 * Maps ChatMsgDM objects to rows of the CHAT_MSG_DM SQLite table for greenDAO. Properties gives
 * each column an ordinal, and createTable lays the columns out in that same order. bindValues
 * writes an entity into an insert or update statement, while readKey and the two readEntity
 * methods rebuild a key or an entity from a cursor row. Every one of these relies on the same
 * column order, so adding or moving a field means changing all of them together. The _id row id is
 * the entity's localId, which is written back into the entity after each insert.
 */
package com.app.model.dao.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

// Written by hand in the form greenDAO's generator gives its DAO classes.
/** 
 * DAO for table "CHAT_MSG_DM".
*/
public class ChatMsgDMDao extends AbstractDao<ChatMsgDM, Long> {

    /**
     * Must match the table name quoted in createTable and dropTable.
     */
    public static final String TABLENAME = "CHAT_MSG_DM";

    /**
     * Properties of entity ChatMsgDM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's index in the table and in a cursor row, and one less than
         * its bind position. For example, Seq has ordinal 2, is the third column SEQ, binds at
         * position 3 and is read from offset + 2. Only LocalId is the primary key, mapped to
         * SQLite's _id.
         */
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property Id = new Property(1, String.class, "id", false, "ID");
        public final static Property Seq = new Property(2, long.class, "seq", false, "SEQ");
        public final static Property Action = new Property(3, String.class, "action", false, "ACTION");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        /**
         * The field, getter, property and column all use this same spelling, so renaming one of
         * them alone breaks the mapping.
         */
        public final static Property Recalll_content = new Property(5, String.class, "recalll_content", false, "RECALLL_CONTENT");
        public final static Property Recall_type = new Property(6, int.class, "recall_type", false, "RECALL_TYPE");
        public final static Property Status = new Property(7, int.class, "status", false, "STATUS");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property Created_at = new Property(9, long.class, "created_at", false, "CREATED_AT");
        public final static Property Description = new Property(10, String.class, "description", false, "DESCRIPTION");
        public final static Property GroupId = new Property(11, int.class, "groupId", false, "GROUP_ID");
        public final static Property Sender_id = new Property(12, int.class, "sender_id", false, "SENDER_ID");
        public final static Property Read_status = new Property(13, int.class, "read_status", false, "READ_STATUS");
        /**
         * A Java boolean kept in an INTEGER column as 1 or 0.
         */
        public final static Property Is_report = new Property(14, boolean.class, "is_report", false, "IS_REPORT");
        public final static Property Is_payment = new Property(15, int.class, "is_payment", false, "IS_PAYMENT");
        public final static Property Dialog_fr = new Property(16, String.class, "dialog_fr", false, "DIALOG_FR");
    }


    public ChatMsgDMDao(DaoConfig config) {
        super(config);
    }
    
    public ChatMsgDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, this can run on every database open without failing when the table
        // already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields (long, int, boolean) are NOT NULL because those fields
        // cannot hold null, while the String and Long columns accept NULL. AUTOINCREMENT keeps
        // SQLite from reusing the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_MSG_DM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localId
                "\"ID\" TEXT ," + // 1: id
                "\"SEQ\" INTEGER NOT NULL ," + // 2: seq
                "\"ACTION\" TEXT ," + // 3: action
                "\"CONTENT\" TEXT ," + // 4: content
                "\"RECALLL_CONTENT\" TEXT ," + // 5: recalll_content
                "\"RECALL_TYPE\" INTEGER NOT NULL ," + // 6: recall_type
                "\"STATUS\" INTEGER NOT NULL ," + // 7: status
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 9: created_at
                "\"DESCRIPTION\" TEXT ," + // 10: description
                "\"GROUP_ID\" INTEGER NOT NULL ," + // 11: groupId
                "\"SENDER_ID\" INTEGER NOT NULL ," + // 12: sender_id
                "\"READ_STATUS\" INTEGER NOT NULL ," + // 13: read_status
                "\"IS_REPORT\" INTEGER NOT NULL ," + // 14: is_report
                "\"IS_PAYMENT\" INTEGER NOT NULL ," + // 15: is_payment
                "\"DIALOG_FR\" TEXT );"); // 16: dialog_fr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, the statement fails with an SQL error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_MSG_DM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatMsgDM entity) {
        // The statement is reused across entities, and a null field is simply left unbound.
        // Without clearing, that position would keep the previous entity's value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        // A null localId leaves _id unbound, so SQLite assigns the next row id on insert;
        // updateKeyAfterInsert then stores that id in the entity.
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        // Primitive fields are always bound, which matches their NOT NULL columns.
        stmt.bindLong(3, entity.getSeq());
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(4, action);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String recalll_content = entity.getRecalll_content();
        if (recalll_content != null) {
            stmt.bindString(6, recalll_content);
        }
 
        stmt.bindLong(7, entity.getRecall_type());
 
        stmt.bindLong(8, entity.getStatus());
 
        stmt.bindLong(9, entity.getType());
 
        stmt.bindLong(10, entity.getCreated_at());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(11, description);
        }
 
        stmt.bindLong(12, entity.getGroupId());
 
        stmt.bindLong(13, entity.getSender_id());
 
        stmt.bindLong(14, entity.getRead_status());
 
        // true is stored as 1 and false as 0; reading treats any nonzero value as true.
        stmt.bindLong(15, entity.getIs_report() ? 1L: 0L);
 
        stmt.bindLong(16, entity.getIs_payment());
 
        String dialog_fr = entity.getDialog_fr();
        if (dialog_fr != null) {
            stmt.bindString(17, dialog_fr);
        }
    }

    /**
     * Performs the same binding for the platform SQLiteStatement, so its positions and order must
     * stay identical to the method above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatMsgDM entity) {
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(2, id);
        }
 
        stmt.bindLong(3, entity.getSeq());
 
        String action = entity.getAction();
        if (action != null) {
            stmt.bindString(4, action);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String recalll_content = entity.getRecalll_content();
        if (recalll_content != null) {
            stmt.bindString(6, recalll_content);
        }
 
        stmt.bindLong(7, entity.getRecall_type());
 
        stmt.bindLong(8, entity.getStatus());
 
        stmt.bindLong(9, entity.getType());
 
        stmt.bindLong(10, entity.getCreated_at());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(11, description);
        }
 
        stmt.bindLong(12, entity.getGroupId());
 
        stmt.bindLong(13, entity.getSender_id());
 
        stmt.bindLong(14, entity.getRead_status());
 
        stmt.bindLong(15, entity.getIs_report() ? 1L: 0L);
 
        stmt.bindLong(16, entity.getIs_payment());
 
        String dialog_fr = entity.getDialog_fr();
        if (dialog_fr != null) {
            stmt.bindString(17, dialog_fr);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, 0 for a plain query on this
        // table. The key is the first column, and a NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatMsgDM readEntity(Cursor cursor, int offset) {
        // Arguments follow ChatMsgDM's all-fields constructor in Properties order. NOT NULL
        // columns are read without a null check, while nullable ones map NULL to null.
        ChatMsgDM entity = new ChatMsgDM( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // id
            cursor.getLong(offset + 2), // seq
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // action
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // recalll_content
            cursor.getInt(offset + 6), // recall_type
            cursor.getInt(offset + 7), // status
            cursor.getInt(offset + 8), // type
            cursor.getLong(offset + 9), // created_at
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // description
            cursor.getInt(offset + 11), // groupId
            cursor.getInt(offset + 12), // sender_id
            cursor.getInt(offset + 13), // read_status
            cursor.getShort(offset + 14) != 0, // is_report
            cursor.getInt(offset + 15), // is_payment
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16) // dialog_fr
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatMsgDM entity, int offset) {
        // Refills an existing entity in place from the row, using the same offsets as the
        // constructor form above.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSeq(cursor.getLong(offset + 2));
        entity.setAction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setRecalll_content(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRecall_type(cursor.getInt(offset + 6));
        entity.setStatus(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setCreated_at(cursor.getLong(offset + 9));
        entity.setDescription(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGroupId(cursor.getInt(offset + 11));
        entity.setSender_id(cursor.getInt(offset + 12));
        entity.setRead_status(cursor.getInt(offset + 13));
        entity.setIs_report(cursor.getShort(offset + 14) != 0);
        entity.setIs_payment(cursor.getInt(offset + 15));
        entity.setDialog_fr(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatMsgDM entity, long rowId) {
        // For an INTEGER PRIMARY KEY table, the SQLite row id is the _id value, so the entity's
        // localId now identifies its row.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatMsgDM entity) {
        // A null entity has no key, so this returns null instead of failing.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatMsgDM entity) {
        // greenDAO's save uses this to choose between update, when localId is set, and insert,
        // when it is null.
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
