/*
 * Stand-in for the missing com.pelvolin.frame framework: the greenDAO operations the app's
 * DAO helpers inherit.
 */
package com.pelvolin.frame.db;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.query.QueryBuilder;

public abstract class BaseDaoBiz<T, S extends AbstractDaoSession> {

    public abstract S getDaoSession();

    public void deleteAll(Class<T> entityClass) {
        getDaoSession().deleteAll(entityClass);
    }

    public long insertOrReplaceObject(T object) {
        return getDaoSession().insertOrReplace(object);
    }

    public QueryBuilder<T> getQueryBuilder(Class<T> entityClass) {
        return getDaoSession().queryBuilder(entityClass);
    }
}
