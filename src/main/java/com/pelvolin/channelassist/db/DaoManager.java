/*
 * Hands out one greenDAO session for the whole process and opens the database file on the first
 * call.
 */
package com.pelvolin.channelassist.db;

import com.pelvolin.channelassist.app.App;
import com.pelvolin.smartliving.greendao.dao.DaoMaster;
import com.pelvolin.smartliving.greendao.dao.DaoSession;

/**
 * 数据库会话管理，首次使用时打开数据库
 */
public class DaoManager {

    private static final String DB_NAME = "channelassist.db";

    private static DaoSession daoSession;

    /**
     * Synchronized so that two threads arriving first cannot open two helpers; App.onCreate must
     * already have set APP_CONTEXT.
     */
    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(App.APP_CONTEXT, DB_NAME);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
