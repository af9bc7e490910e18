package com.briroria.lcdclock.model.dao;

import a.a.c.b.n;

import app.alarm.data.migration.AlarmDao;

import com.briroria.lcdclock.base.BaseApplication;

public abstract class AppDataBase extends n {

    public static final Object LOCK = new Object();
    public static AppDataBase instance;

    /**
     * Builds the one shared instance lazily under LOCK, so concurrent first calls create it only
     * once. It needs BaseApplication.instance to be set before the first call.
     */
    public static AppDataBase getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                BaseApplication application = BaseApplication.instance;
                // 数据库名校验
                if ("lcd_clock.db".trim().length() == 0) {
                    throw new IllegalArgumentException("Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder");
                }
                instance = new n.a_2<>(application, AppDataBase.class, "lcd_clock.db").a();
            }
            return instance;
        }
    }

    public abstract AlarmDao getDao();

}
