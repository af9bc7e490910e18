/*
 * Schedules an exact wake-up broadcast to AlarmReceiver for an alarm. The alarm travels inside the
 * intent as Gson JSON, and the alarm's id keys the pending intent, so each alarm has only one
 * pending wake-up.
 */
package app.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import app.config.ApiFactory;

import com.briroria.lcdclock.entity.Alarm;
import com.briroria.lcdclock.receiver.AlarmReceiver;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AlarmScheduler {

    // Delay before a snoozed alarm rings again
    public static int snoozeMillis = 10 * 60 * 1000;

    public static void scheduleAlarm(Context context, Alarm alarm, final boolean snoozed, int autoReminderCount) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A snoozed alarm rings snoozeMillis from now; for example, snoozing at 07:00 gives 07:10.
        // Otherwise the alarm's own wake-up time is used.
        final long triggerTime = snoozed ? System.currentTimeMillis() + snoozeMillis : alarm.getWeekUpTime();
        if (alarmManager != null) {
            String alarmLog = "setSystemAlarm: alarm data" + ApiFactory.getGson().toJson(alarm);
            Intent intent = new Intent(context, AlarmReceiver.class);
            intent.putExtra("alarm", ApiFactory.getGson().toJson(alarm));
            // The reminder count is attached only to snoozed alarms, so a normal scheduling
            // carries no count.
            if (snoozed) {
                intent.putExtra("autoReminderCount", autoReminderCount);
            }

            // Using the alarm id as the request code with FLAG_UPDATE_CURRENT means rescheduling
            // the same alarm reuses its pending intent and updates its extras; AlarmManager then
            // replaces the earlier alarm for it.
            PendingIntent pi = PendingIntent.getBroadcast(
                    context.getApplicationContext(), alarm.getId(), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            if (Log.isLoggable("SystemAlarmUtils", Log.INFO)) {
                DateFormat dateFormat = SimpleDateFormat.getDateTimeInstance();
                final Date date = new Date(triggerTime);
                String timeLog = "setSystemAlarm: alarm week up time: " + dateFormat.format(date);
            }

            // RTC_WAKEUP takes wall-clock time and wakes the device; when no AlarmManager is
            // available, nothing is scheduled.
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pi);
        }
    }
}
