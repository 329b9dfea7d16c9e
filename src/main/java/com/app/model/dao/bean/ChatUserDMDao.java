/*
 * Maps ChatUserDM objects to rows of CHAT_USER_DM for greenDAO, keyed by the Long localId in _id,
 * while the separate int ID column holds the user's own id. createTable also builds a unique index
 * on ID, so the table can hold at most one row per user id. ChatUserDM.save therefore looks the id
 * up first and merges into the row it finds, because a second insert with the same id would
 * violate that index. The Properties ordinals, createTable's column order, the bind slots and the
 * cursor offsets share one seven-column order and must change together.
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
 * DAO for table "CHAT_USER_DM".
*/
public class ChatUserDMDao extends AbstractDao<ChatUserDM, Long> {

    public static final String TABLENAME = "CHAT_USER_DM";

    /**
     * Properties of entity ChatUserDM.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key is LocalId, not Id, so load and delete by key use the local row id,
         * never the user id.
         */
        public final static Property LocalId = new Property(0, Long.class, "localId", true, "_id");
        /**
         * ChatUserDM.findFirstById queries on this property; the unique index makes at most one
         * match possible.
         */
        public final static Property Id = new Property(1, int.class, "id", false, "ID");
        public final static Property Nickname = new Property(2, String.class, "nickname", false, "NICKNAME");
        public final static Property Avatar_url = new Property(3, String.class, "avatar_url", false, "AVATAR_URL");
        public final static Property Age = new Property(4, String.class, "age", false, "AGE");
        public final static Property Sex = new Property(5, int.class, "sex", false, "SEX");
        public final static Property Remark = new Property(6, String.class, "remark", false, "REMARK");
    }


    public ChatUserDMDao(DaoConfig config) {
        super(config);
    }
    
    public ChatUserDMDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same "IF NOT EXISTS " prefix goes into both the table and the index statement, so a
        // repeated call with true skips both, and a repeated call with false fails at the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Besides the table, this creates the unique index IDX_CHAT_USER_DM_ID on ID; inserting a
        // second row with an ID already present makes SQLite throw a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"CHAT_USER_DM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: localId
                "\"ID\" INTEGER NOT NULL ," + // 1: id
                "\"NICKNAME\" TEXT ," + // 2: nickname
                "\"AVATAR_URL\" TEXT ," + // 3: avatar_url
                "\"AGE\" TEXT ," + // 4: age
                "\"SEX\" INTEGER NOT NULL ," + // 5: sex
                "\"REMARK\" TEXT );"); // 6: remark
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_CHAT_USER_DM_ID ON \"CHAT_USER_DM\"" +
                " (\"ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // SQLite drops the table's indexes together with the table, so the unique index needs no
        // separate statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHAT_USER_DM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ChatUserDM entity) {
        // Clearing first keeps a reused statement from carrying the previous entity's nickname,
        // avatar, age or remark into slots left unbound below.
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        // The user id is bound even when it is 0; ChatUserDM.save skips ids of 0 or below, so rows
        // written through save always have a positive ID.
        stmt.bindLong(2, entity.getId());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String avatar_url = entity.getAvatar_url();
        if (avatar_url != null) {
            stmt.bindString(4, avatar_url);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(5, age);
        }
 
        // Sex is always bound and stored as 0 when unset, a value that ChatUserDM.merge treats as
        // "no value" and never copies over a stored one.
        stmt.bindLong(6, entity.getSex());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ChatUserDM entity) {
        // Binds exactly as the DatabaseStatement form does, for the platform SQLiteStatement; both
        // must stay in step.
        stmt.clearBindings();
 
        Long localId = entity.getLocalId();
        if (localId != null) {
            stmt.bindLong(1, localId);
        }
 
        stmt.bindLong(2, entity.getId());
 
        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(3, nickname);
        }
 
        String avatar_url = entity.getAvatar_url();
        if (avatar_url != null) {
            stmt.bindString(4, avatar_url);
        }
 
        String age = entity.getAge();
        if (age != null) {
            stmt.bindString(5, age);
        }
 
        stmt.bindLong(6, entity.getSex());
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(7, remark);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Offset is where this table's columns begin in the cursor; with offset 0, _id is column 0
        // and remark is column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ChatUserDM readEntity(Cursor cursor, int offset) {
        // Text columns are checked with isNull so a missing nickname or remark reads back as null,
        // which getShowName and merge test with TextUtils.isEmpty.
        ChatUserDM entity = new ChatUserDM( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // localId
            cursor.getInt(offset + 1), // id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nickname
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // avatar_url
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // age
            cursor.getInt(offset + 5), // sex
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // remark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ChatUserDM entity, int offset) {
        // Overwrites every field of the given entity, including localId, from the same offsets as
        // the constructing form.
        entity.setLocalId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.getInt(offset + 1));
        entity.setNickname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar_url(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAge(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSex(cursor.getInt(offset + 5));
        entity.setRemark(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ChatUserDM entity, long rowId) {
        // The new row id becomes localId, which makes hasKey true; ChatUserDM.save then treats the
        // object as already stored and returns early.
        entity.setLocalId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ChatUserDM entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getLocalId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ChatUserDM entity) {
        // A set localId means the row exists, so greenDAO updates rather than inserts it.
        return entity.getLocalId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows the update that ChatUserDM.merge calls after copying fields.
        return true;
    }
    
}
