package com.app.greendaoadapter;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Fills the where clause and ordering of a query built by DaoModel.
 */
public interface QueryCondition {

    /**
     * Adds where conditions and ordering to the given builder in place; nothing is returned.
     */
    void setWhereOrOrder(QueryBuilder queryBuilder);
}
