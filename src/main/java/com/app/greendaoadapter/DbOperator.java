package com.app.greendaoadapter;

import java.util.List;

/**
 * Table-wide operations of a DaoModel type, run against its dao().
 */
public interface DbOperator<T> {

    boolean create(List<T> objects);

    boolean update(List<T> objects);

    /**
     * Which row counts as first depends on the ordering the condition sets.
     */
    T findFirstBy(QueryCondition condition);

    List<T> findBy(QueryCondition condition);

    List<T> findAll(QueryCondition condition);

    void deleteBy(QueryCondition condition);

    void deleteAll();
}
