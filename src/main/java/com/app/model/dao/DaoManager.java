package com.app.model.dao;

import android.content.Context;
import android.text.TextUtils;

import com.app.model.dao.bean.ChatListDM;
import com.app.model.dao.bean.ChatMsgDM;
import com.app.model.dao.bean.DaoMaster;
import com.app.model.dao.bean.DaoSession;

/**
 * Owns the chat database of the logged-in user ("chat_<userId>.db") and hands out its session.
 * getDaoSession() is null while no database is open.
 */
public class DaoManager {

    private static final DaoManager INSTANCE = new DaoManager();

    private DaoMaster.OpenHelper helper;
    private volatile DaoSession daoSession;
    private String userId;

    private DaoManager() {
    }

    public static DaoManager instance() {
        return INSTANCE;
    }

    /**
     * Opens the database of userId, closing the one of another user first; opening the open
     * database again does nothing. helper may be null for the default helper (which recreates the
     * tables when the schema version changes). The chat list and message caches are reloaded from
     * the opened database.
     */
    public void open(Context context, String userId, DaoMaster.OpenHelper helper) {
        if (context == null || TextUtils.isEmpty(userId)) {
            return;
        }
        synchronized (this) {
            if (daoSession != null && TextUtils.equals(this.userId, userId)) {
                return;
            }
            close();
            if (helper == null) {
                helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), "chat_" + userId + ".db");
            }
            this.helper = helper;
            this.userId = userId;
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        ChatListDM.resetCache();
        ChatMsgDM.loadCache();
    }

    public synchronized void close() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
        if (helper != null) {
            helper.close();
            helper = null;
        }
        userId = null;
        ChatListDM.resetCache();
    }

    public boolean isOpened() {
        return daoSession != null;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
