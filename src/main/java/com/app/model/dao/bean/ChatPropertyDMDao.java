/*
 * Maps ChatPropertyDM objects to rows of the CHAT_PROPERTY_DM table and back for greenDAO's
 * AbstractDao, keyed by the Long localId stored in the _id column. The Properties ordinals, the
 * column order in createTable, the bind slots (ordinal plus one) and the cursor offsets all follow
 * one seven-column order, so adding or moving a column means changing all four together. An insert
 * leaves _id to SQLite when localId is null, then writes the new row id back into the entity.
 * Reads either build a new entity or refill an existing one from a cursor, starting at a given
 * offset.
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
 * DAO for table "CHAT_PROPERTY_DM".
*/
public class ChatPropertyDMDao extends AbstractDao<ChatPropertyDM, Long> {

    public static final String TABLENAME = "CHAT_PROPERTY_DM";

    /**
     * Properties of entity ChatPropertyDM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag true makes _id the key column, which readKey and
         * every cursor read at offset + 0 rely on.
         */
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        public final static Property Chat_id = new Property(1, String.class, "chat_id", false, "CHAT_ID");
        /**
         * Properties typed int or long match NOT NULL columns, while the String and Long ones may
         * hold NULL.
         */
        public final static Property User_id = new Property(2, int.class, "user_id", false, "USER_ID");
        public final static Property Seq = new Property(3, long.class, "seq", false, "SEQ");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Status = new Property(5, int.class, "status", false, "STATUS");
        public final static Property Created_at = new Property(6, long.class, "created_at", false, "CREATED_AT");
    }


    public ChatPropertyDMDao(DaoConfig config) {
        super(config);
    }
    
    public ChatPropertyDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it on
        // an existing table does nothing; with false, SQLite rejects a second creation with an
        // error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id means a row inserted with _id left NULL gets a new id above every
        // id used before, even ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_PROPERTY_DM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localId
                "\"CHAT_ID\" TEXT ," + // 1: chat_id
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: user_id
                "\"SEQ\" INTEGER NOT NULL ," + // 3: seq
                "\"CONTENT\" TEXT ," + // 4: content
                "\"STATUS\" INTEGER NOT NULL ," + // 5: status
                "\"CREATED_AT\" INTEGER NOT NULL );"); // 6: created_at
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_PROPERTY_DM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatPropertyDM entity) {
        // Clearing first matters because a reused statement keeps its old values in any slot
        // skipped below; for example, a null content would otherwise be written with the previous
        // entity's content.
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        // Slot 1 stays NULL when localId is null, so an insert lets SQLite choose _id.
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        String chat_id = entity.getChat_id();
        if (chat_id != null) {
            stmt.bindString(2, chat_id);
        }
 
        // Primitive fields are always bound, so the NOT NULL columns always get a value, 0 when
        // the field was never set.
        stmt.bindLong(3, entity.getUser_id());
 
        stmt.bindLong(4, entity.getSeq());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        stmt.bindLong(6, entity.getStatus());
 
        stmt.bindLong(7, entity.getCreated_at());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatPropertyDM entity) {
        // Mirrors the DatabaseStatement form for the platform SQLiteStatement; the two must bind
        // the same slots in the same order.
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        String chat_id = entity.getChat_id();
        if (chat_id != null) {
            stmt.bindString(2, chat_id);
        }
 
        stmt.bindLong(3, entity.getUser_id());
 
        stmt.bindLong(4, entity.getSeq());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        stmt.bindLong(6, entity.getStatus());
 
        stmt.bindLong(7, entity.getCreated_at());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is the cursor index of this table's first column: with offset 3, _id is read from
        // column 3 and created_at from column 9.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatPropertyDM readEntity(Cursor cursor, int offset) {
        // Nullable columns go through isNull so that NULL comes back as null, not as 0 or an empty
        // string; NOT NULL columns are read directly.
        ChatPropertyDM entity = new ChatPropertyDM( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // chat_id
            cursor.getInt(offset + 2), // user_id
            cursor.getLong(offset + 3), // seq
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.getInt(offset + 5), // status
            cursor.getLong(offset + 6) // created_at
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatPropertyDM entity, int offset) {
        // Uses the same offsets as the constructing form, overwriting every field of the given
        // entity in place.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setChat_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_id(cursor.getInt(offset + 2));
        entity.setSeq(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStatus(cursor.getInt(offset + 5));
        entity.setCreated_at(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatPropertyDM entity, long rowId) {
        // Storing SQLite's row id in localId (for example, row 42 gives localId 42) makes hasKey
        // true, so later updates and deletes address that row.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatPropertyDM entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatPropertyDM entity) {
        // An entity counts as stored once localId is set; a null localId marks it as not yet
        // inserted.
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls run for this entity type.
        return true;
    }
    
}
