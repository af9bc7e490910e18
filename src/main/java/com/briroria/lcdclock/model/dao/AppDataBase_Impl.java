/*
 * Concrete Room database that wires the open helper and invalidation tracker for the single alarm
 * table and hands out one lazily built AlarmDaoImpl. Room calls createOpenHelper and
 * createInvalidationTracker while initialising. AlarmDbDelegate later calls onOpen, which stores
 * the opened database and starts change tracking. getDao and clearAllTables then work through the
 * database this class holds.
 */
package com.briroria.lcdclock.model.dao;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;

import android.content.Context;

import app.alarm.data.migration.AlarmDao;
import app.alarm.data.migration.AlarmDaoImpl;
import app.alarm.data.migration.AlarmDbDelegate;

public class AppDataBase_Impl extends AppDataBase {
  /**
   * volatile so the unlocked read in getDao sees a DAO that another thread fully published inside
   * the lock.
   */
  public volatile AlarmDao _alarmDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate gets this database and schema version 1; the open helper wraps it together with
    // the two identity strings.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new AlarmDbDelegate(this, 1), "f48720a4cef00ece89abe2015a23b314", "606e1b711f122442f29cc667dc3a4357");
    final Context context = config.context;
    final String name = config.name;
    // A missing context is rejected here, before any SQLite helper is created.
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context).name(name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only the alarm table is tracked, so observers hear about changes to that table alone.
    return new InvalidationTracker(this, "alarm");
  }

  /**
   * Deletes every alarm row in one transaction.
   */
  @Override
  public void clearAllTables() {
    // Main-thread calls are refused. Because the delete runs inside a transaction, endTransaction
    // in finally rolls it back if execSQL throws before setTransactionSuccessful.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `alarm`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  /**
   * Called by AlarmDbDelegate.onOpen: the database is kept and its change tracker started.
   */
  public void onOpen(SupportSQLiteDatabase _db) {
    mDatabase = _db;
    internalInitInvalidationTracker(_db);
  }

  @Override
  public AlarmDao getDao() {
    // Double-checked locking: once the DAO exists the fast path skips the lock, and the second
    // check inside stops two racing threads from each creating one.
    if (_alarmDao != null) {
      return _alarmDao;
    } else {
      synchronized(this) {
        if(_alarmDao == null) {
          _alarmDao = new AlarmDaoImpl(this);
        }
        return _alarmDao;
      }
    }
  }
}
