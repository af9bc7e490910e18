/*
 * Background handling of a fired alarm when no alarm screen is shown. The alarm is rebuilt from
 * its JSON extra; a one-shot alarm is then disabled in the database, while a repeating one is
 * scheduled again.
 */
package com.briroria.lcdclock.service;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.JobIntentService;

import app.alarm.data.migration.AlarmDaoImpl;
import app.config.ApiFactory;
import app.util.AlarmScheduler;

import com.briroria.lcdclock.entity.Alarm;
import com.briroria.lcdclock.model.dao.AppDataBase;

/**
 * Description: 闹钟该次数触发时数据库的更新 和 重新安排闹钟时间
 */
public class AlarmCloseIntentService extends JobIntentService {

    @Override
    public void onHandleWork(@NonNull Intent intent) {
        String alarmJson = intent.getStringExtra("alarm");
        Alarm alarm = ApiFactory.getGson().fromJson(alarmJson, Alarm.class);
        // Only a repeat value of exactly 0 takes the one-shot path; every other value, negative
        // included, is rescheduled.
        if (alarm.getRepeat() == 0) {
            alarm.setEnable(false);
            ((AlarmDaoImpl) AppDataBase.getInstance().getDao()).updateAlarm(alarm);
        } else {
            AlarmScheduler.scheduleAlarm(this, alarm, false, 0);
        }
    }

}
