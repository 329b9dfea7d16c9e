/*
 * Holds one DAO per entity for a single database connection and identity scope. The constructor
 * clones each DaoConfig from the map that DaoMaster built, gives the clone the requested identity
 * scope, builds the DAO on it, and registers the DAO under its entity class. The getters hand out
 * those DAO instances, for example to ChatUserDM.dao(). clear empties the four object caches
 * without touching any table.
 */
package com.app.model.dao.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

// Written by hand in the form greenDAO's generator gives its DaoSession.

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * These per-session config copies own the identity-scope caches that clear empties.
     */
    private final DaoConfig chatListDMDaoConfig;
    private final DaoConfig chatMsgDMDaoConfig;
    private final DaoConfig chatPropertyDMDaoConfig;
    private final DaoConfig chatUserDMDaoConfig;

    private final ChatListDMDao chatListDMDao;
    private final ChatMsgDMDao chatMsgDMDao;
    private final ChatPropertyDMDao chatPropertyDMDao;
    private final ChatUserDMDao chatUserDMDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope, so two sessions from the same
        // DaoMaster never share cached entities.
        chatListDMDaoConfig = daoConfigMap.get(ChatListDMDao.class).clone();
        chatListDMDaoConfig.initIdentityScope(type);

        chatMsgDMDaoConfig = daoConfigMap.get(ChatMsgDMDao.class).clone();
        chatMsgDMDaoConfig.initIdentityScope(type);

        chatPropertyDMDaoConfig = daoConfigMap.get(ChatPropertyDMDao.class).clone();
        chatPropertyDMDaoConfig.initIdentityScope(type);

        chatUserDMDaoConfig = daoConfigMap.get(ChatUserDMDao.class).clone();
        chatUserDMDaoConfig.initIdentityScope(type);

        // Each DAO receives this session, so it works against the session's configuration and
        // database.
        chatListDMDao = new ChatListDMDao(chatListDMDaoConfig, this);
        chatMsgDMDao = new ChatMsgDMDao(chatMsgDMDaoConfig, this);
        chatPropertyDMDao = new ChatPropertyDMDao(chatPropertyDMDaoConfig, this);
        chatUserDMDao = new ChatUserDMDao(chatUserDMDaoConfig, this);

        // Registering maps each entity class to its DAO, which lets the session's generic insert,
        // update, delete and load calls find the right DAO from the object's class.
        registerDao(ChatListDM.class, chatListDMDao);
        registerDao(ChatMsgDM.class, chatMsgDMDao);
        registerDao(ChatPropertyDM.class, chatPropertyDMDao);
        registerDao(ChatUserDM.class, chatUserDMDao);
    }
    
    /**
     * Only cached objects are dropped; later loads build fresh objects from the database rows.
     */
    public void clear() {
        chatListDMDaoConfig.clearIdentityScope();
        chatMsgDMDaoConfig.clearIdentityScope();
        chatPropertyDMDaoConfig.clearIdentityScope();
        chatUserDMDaoConfig.clearIdentityScope();
    }

    public ChatListDMDao getChatListDMDao() {
        return chatListDMDao;
    }

    public ChatMsgDMDao getChatMsgDMDao() {
        return chatMsgDMDao;
    }

    public ChatPropertyDMDao getChatPropertyDMDao() {
        return chatPropertyDMDao;
    }

    /**
     * ChatUserDM.dao() reaches the user table through this getter.
     */
    public ChatUserDMDao getChatUserDMDao() {
        return chatUserDMDao;
    }

}
