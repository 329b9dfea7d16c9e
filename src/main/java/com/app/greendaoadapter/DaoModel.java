package com.app.greendaoadapter;

import android.util.Log;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the greenDAO entities: an entity writes itself with create/update/delete, which run the
 * before/after hooks around the dao() call. The same object also serves as the DbOperator of its
 * table (queries and batch writes). Every call returns false, null or an empty list when dao()
 * gives no dao (database not open) or the statement fails.
 */
public abstract class DaoModel<T extends DaoModel> implements DbOperator<T> {

    private static final String TAG = "DaoModel";

    /**
     * The dao of this entity's table, or null when the database is not open.
     */
    public abstract AbstractDao dao();

    /**
     * Returning false stops create() before anything is written.
     */
    public boolean beforeCreate() {
        return true;
    }

    /**
     * create() ignores this return value.
     */
    public boolean afterCreate() {
        return true;
    }

    /**
     * Runs once after create(List), even for an empty list; its return value is ignored.
     */
    public boolean afterCreate(List<T> objects) {
        return true;
    }

    /**
     * Returning false stops update() before anything is written.
     */
    public boolean beforeUpdate() {
        return true;
    }

    /**
     * update() ignores this return value.
     */
    public boolean afterUpdate() {
        return true;
    }

    /**
     * delete() ignores this return value; there is no before-delete hook.
     */
    public boolean afterDelete() {
        return true;
    }

    /**
     * Inserts this object; the generated key is written back into it. A false beforeCreate stops
     * the insert. Returns whether the row was written.
     */
    public boolean create() {
        AbstractDao dao = dao();
        if (dao == null) {
            return false;
        }
        if (!beforeCreate()) {
            return false;
        }
        try {
            dao.insert(this);
        } catch (Exception e) {
            Log.e(TAG, "create: " + e.getMessage());
            return false;
        }
        // Runs only after a successful insert and cannot change create()'s result.
        afterCreate();
        return true;
    }

    /**
     * Writes this object over the row with its key. Returns whether the row was written.
     */
    public boolean update() {
        AbstractDao dao = dao();
        if (dao == null) {
            return false;
        }
        if (!beforeUpdate()) {
            return false;
        }
        try {
            dao.update(this);
        } catch (Exception e) {
            Log.e(TAG, "update: " + e.getMessage());
            return false;
        }
        afterUpdate();
        return true;
    }

    /**
     * Writes this object over the row with its key; with callHooks false the before/after update
     * hooks are skipped (a local-only change, e.g. a read flag, that others need not hear of).
     */
    public boolean update(boolean callHooks) {
        if (callHooks) {
            return update();
        }
        AbstractDao dao = dao();
        if (dao == null) {
            return false;
        }
        try {
            dao.update(this);
        } catch (Exception e) {
            Log.e(TAG, "update: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Inserts this object, or replaces the row with the same key.
     */
    public boolean createOrUpdate() {
        AbstractDao dao = dao();
        if (dao == null) {
            return false;
        }
        try {
            // No hooks run here, for either an insert or a replace.
            dao.insertOrReplace(this);
        } catch (Exception e) {
            Log.e(TAG, "createOrUpdate: " + e.getMessage());
            return false;
        }
        return true;
    }

    public boolean delete() {
        AbstractDao dao = dao();
        if (dao == null) {
            return false;
        }
        try {
            dao.delete(this);
        } catch (Exception e) {
            Log.e(TAG, "delete: " + e.getMessage());
            return false;
        }
        afterDelete();
        return true;
    }

    /**
     * Inserts all objects in one transaction, then runs afterCreate(objects) once. An empty list
     * writes nothing and still runs the hook.
     */
    @Override
    public boolean create(List<T> objects) {
        AbstractDao dao = dao();
        // A null list returns false, while an empty list returns true without touching the
        // database.
        if (dao == null || objects == null) {
            return false;
        }
        try {
            if (objects.size() > 0) {
                dao.insertInTx(objects);
            }
        } catch (Exception e) {
            Log.e(TAG, "create list: " + e.getMessage());
            return false;
        }
        afterCreate(objects);
        return true;
    }

    @Override
    public boolean update(List<T> objects) {
        AbstractDao dao = dao();
        if (dao == null || objects == null) {
            return false;
        }
        try {
            if (objects.size() > 0) {
                dao.updateInTx(objects);
            }
        } catch (Exception e) {
            Log.e(TAG, "update list: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Returns null when dao() gives no dao. A null condition adds no where clause or order, so the
     * query covers the whole table.
     */
    private QueryBuilder<T> query(QueryCondition condition) {
        AbstractDao dao = dao();
        if (dao == null) {
            return null;
        }
        QueryBuilder<T> queryBuilder = dao.queryBuilder();
        if (condition != null) {
            condition.setWhereOrOrder(queryBuilder);
        }
        return queryBuilder;
    }

    @Override
    public T findFirstBy(QueryCondition condition) {
        // findBy never returns null. All matches are loaded just to take the first one.
        List<T> list = findBy(condition);
        return list.size() > 0 ? list.get(0) : null;
    }

    @Override
    public List<T> findBy(QueryCondition condition) {
        try {
            QueryBuilder<T> queryBuilder = query(condition);
            if (queryBuilder != null) {
                return queryBuilder.list();
            }
        } catch (Exception e) {
            Log.e(TAG, "find: " + e.getMessage());
        }
        // A failed query and a query with no match both give an empty list, so the caller cannot
        // tell them apart.
        return new ArrayList<>();
    }

    @Override
    public List<T> findAll(QueryCondition condition) {
        return findBy(condition);
    }

    @Override
    public void deleteBy(QueryCondition condition) {
        try {
            // With a null condition there is no where clause, so every row of the table is
            // deleted.
            QueryBuilder<T> queryBuilder = query(condition);
            if (queryBuilder != null) {
                queryBuilder.buildDelete().executeDeleteWithoutDetachingEntities();
                // The delete bypasses greenDAO's identity scope. detachAll drops every cached
                // entity of this dao, so stale copies of deleted rows are not returned later.
                dao().detachAll();
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteBy: " + e.getMessage());
        }
    }

    @Override
    public void deleteAll() {
        AbstractDao dao = dao();
        if (dao == null) {
            return;
        }
        try {
            // No return value; a failure shows up only in the log.
            dao.deleteAll();
        } catch (Exception e) {
            Log.e(TAG, "deleteAll: " + e.getMessage());
        }
    }
}
