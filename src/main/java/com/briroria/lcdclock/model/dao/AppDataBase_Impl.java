package com.briroria.lcdclock.model.dao;

import a.a.c.a.a.e_2;
import a.a.c.b.h;
import a.a.c.b.l;
import a.a.c.b.o;

import android.content.Context;

import app.alarm.data.migration.AlarmDao;
import app.alarm.data.migration.AlarmDaoImpl;
import app.alarm.data.migration.AlarmDbDelegate;

public class AppDataBase_Impl extends AppDataBase {
  /**
   * Volatile so the unlocked read in getDao sees an instance fully built by another thread.
   */
  public volatile AlarmDao _alarmDao;

  @Override
  public a.a.c.a.c_2 a(h config) {
    final o _openCallback = new o(config, new AlarmDbDelegate(this, 1), "f48720a4cef00ece89abe2015a23b314", "606e1b711f122442f29cc667dc3a4357");
    final Context context = config.b;
    final String name = config.c;
    if (context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final a.a.c.a.c_2.b_2 _sqliteConfig = new a.a.c.a.c_2.b_2(context, name, _openCallback);
    final a.a.c.a.c_2 _helper = ((e_2) config.a).a(_sqliteConfig);
    return _helper;
  }

  @Override
  public l c() {
    return new l(this, "alarm");
  }

  /**
   * Double-checked: once set, the DAO is returned without locking, and the second null check
   * inside the lock stops two racing threads each creating an AlarmDaoImpl.
   */
  @Override
  public AlarmDao getDao() {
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
