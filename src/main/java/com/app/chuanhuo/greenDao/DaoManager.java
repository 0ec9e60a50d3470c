/*
 * Holds the app's single database session. init opens chuanhuo.db through DaoMaster's development
 * helper and creates one DaoSession. Every later DAO lookup reuses that session, so init must run
 * before any call to getDaoSession.
 */
package com.app.chuanhuo.greenDao;

import android.content.Context;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 数据库单例：App 启动时 init，之后各处共用一个 DaoSession
 */
public class DaoManager {
    private static final String DB_NAME = "chuanhuo.db";
    private static DaoManager instance;
    private DaoSession daoSession;

    public static synchronized DaoManager getInstance() {
        if (instance == null) {
            instance = new DaoManager();
        }
        return instance;
    }

    /**
     * Until this runs, getDaoSession returns null. Calling it again replaces the session with a
     * new one.
     */
    public void init(Context context) {
        // DevOpenHelper drops and recreates every table when the schema version rises.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
    }

    /**
     * 是否输出 SQL 日志
     */
    public void setDebug(boolean debug) {
        // These greenDAO switches are static, so they affect SQL logging for every QueryBuilder in
        // the process.
        QueryBuilder.LOG_SQL = debug;
        QueryBuilder.LOG_VALUES = debug;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }
}
