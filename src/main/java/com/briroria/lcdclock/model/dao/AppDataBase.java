/*
 * Room database exposing the alarm DAO, built lazily as one process-wide instance from the
 * application context held in BaseApplication.instance and stored in the file "lcd_clock.db".
 */
package com.briroria.lcdclock.model.dao;

import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import app.alarm.data.migration.AlarmDao;

import com.briroria.lcdclock.base.BaseApplication;

public abstract class AppDataBase extends RoomDatabase {

    public static final Object LOCK = new Object();
    public static AppDataBase instance;

    /**
     * The null check and the build both run under LOCK, so concurrent first callers create only
     * one database; every later call still takes the lock.
     */
    public static AppDataBase getInstance() {
        synchronized (LOCK) {
            if (instance == null) {
                BaseApplication application = BaseApplication.instance;
                instance = Room.databaseBuilder(application, AppDataBase.class, "lcd_clock.db").build();
            }
            return instance;
        }
    }

    public abstract AlarmDao getDao();

}
