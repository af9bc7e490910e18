/*
 * Robolectric tests of a fired alarm: the AlarmNotifyActivity ringing screen, the
 * AlarmNotifyService that plays the sound, and AlarmCloseIntentService. Robolectric only records
 * the screen's startService calls, so toService pulls each recorded call and hands it to the one
 * service built in freshStart. This lets the tests read the "operation" extra, which is 0 when
 * ringing starts, 1 on snooze and 3 on dismiss. ring opens the screen with the alarm as Gson JSON,
 * which is the form AlarmReceiver and the system alarms carry. Each test starts from an empty
 * database and cleared settings, through AlarmScreens.fresh.
 */
package com.briroria.lcdclock.view;

import static com.briroria.lcdclock.view.AlarmScreens.openList;
import static com.briroria.lcdclock.view.AlarmScreens.row;
import static com.briroria.lcdclock.view.AlarmScreens.stored;
import static com.briroria.lcdclock.view.AlarmScreens.system;
import static com.briroria.lcdclock.view.AlarmScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.alarm.data.migration.AlarmDaoImpl;
import app.config.ApiFactory;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.entity.Alarm;
import com.briroria.lcdclock.model.dao.AppDataBase;
import com.briroria.lcdclock.receiver.AlarmReceiver;
import com.briroria.lcdclock.service.AlarmCloseIntentService;
import com.briroria.lcdclock.service.AlarmNotifyService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** A fired alarm: the ringing screen, its service, and the background service. */
@RunWith(RobolectricTestRunner.class)
public class AlarmNotifyActivityTest {
    private Application app;
    private AlarmNotifyService service;

    @Before
    public void freshStart() {
        AlarmScreens.fresh();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(AlarmNotifyService.class).create().get();
    }

    /** Hands the ring service the next command the screen sent it and returns that command. */
    private Intent toService() {
        Intent command = shadowOf(app).getNextStartedService();
        // Recorded starts of other services are skipped until one aimed at AlarmNotifyService
        // turns up.
        while (!AlarmNotifyService.class.getName().equals(command.getComponent().getClassName())) {
            command = shadowOf(app).getNextStartedService();
        }
        // Every forwarded command uses start id 1, as if the system had started the service.
        service.onStartCommand(command, 0, 1);
        return command;
    }

    private AlarmNotifyActivity ring(Alarm alarm, int autoReminderCount) {
        // autoReminderCount is the number of automatic snoozes so far; the unanswered-alarm test
        // feeds it back from the scheduled snooze.
        Intent intent = new Intent(app, AlarmNotifyActivity.class).putExtra("alarm", ApiFactory.getGson().toJson(alarm))
                .putExtra("autoReminderCount", autoReminderCount);
        return Robolectric.buildActivity(AlarmNotifyActivity.class, intent).setup().get();
    }

    private static void touch(AlarmNotifyActivity screen, int action, float y) {
        long now = SystemClock.uptimeMillis();
        // Only the y position matters to the drag; x is fixed at 10 and meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, 10, y, 0);
        screen.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void firedAlarmRingsThenSnoozesTenMinutes() throws Exception {
        MyAlarmActivity list = openList(1);
        // The default 07:00 "Wake up" alarm is off at first, so switching it on is what schedules
        // the one system alarm.
        row(list, R.id.recycler_view, 0).findViewById(R.id.switch_alarm).performClick();
        waitFor(() -> system().getScheduledAlarms().size() == 1);
        ScheduledAlarm fired = system().getScheduledAlarms().get(0);
        // Delivering the scheduled intent to AlarmReceiver by hand does what the system would do
        // at the trigger time, and the receiver then opens the ringing screen.
        new AlarmReceiver().onReceive(app, shadowOf(fired.operation).getSavedIntent());

        Intent opened = shadowOf(app).getNextStartedActivity();
        AlarmNotifyActivity screen = Robolectric.buildActivity(AlarmNotifyActivity.class, opened).setup().get();
        assertEquals("07:00 Wake up", ((TextView) screen.findViewById(R.id.tv_alarm_time)).getText().toString());
        assertEquals(0, toService().getIntExtra("operation", -1));
        // The shadow sound pool reports the load only when told to; after that, the service has
        // played the ringtone a1.
        shadowOf(service.soundPool).notifyResourceLoaded(R.raw.a1, true);
        assertTrue(shadowOf(service.soundPool).wasResourcePlayed(R.raw.a1));

        View snooze = screen.findViewById(R.id.button_alarm_remind_later);
        assertEquals(View.VISIBLE, snooze.getVisibility());
        snooze.performClick();
        assertTrue(screen.isFinishing());
        assertEquals(1, toService().getIntExtra("operation", -1));
        ScheduledAlarm later = system().getNextScheduledAlarm();
        // 600_000 ms is ten minutes from now, and the 5-second margin covers the time the test
        // itself takes.
        assertTrue(Math.abs(System.currentTimeMillis() + 600_000 - later.triggerAtTime) < 5000);
        // A snooze chosen by the user leaves the automatic count at 0; only the unanswered case
        // below raises it.
        assertEquals(0, shadowOf(later.operation).getSavedIntent().getIntExtra("autoReminderCount", -1));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void draggingHalfTheScreenUpDismisses() {
        Alarm alarm = Alarm.builder().id(3).hour(6).minute(5).tag("Gym").ringTong("a2").isRemindMeLater(true).build();
        AlarmNotifyActivity screen = ring(alarm, 0);
        toService();
        // A 20-pixel lift followed by release springs the layout back to scroll 0 and leaves the
        // screen open.
        touch(screen, MotionEvent.ACTION_DOWN, 400);
        touch(screen, MotionEvent.ACTION_MOVE, 380);
        touch(screen, MotionEvent.ACTION_UP, 380);
        assertEquals(0, screen.layout.getScrollY());
        assertFalse(screen.isFinishing());

        // Dragging from 400 up to 0 passes the half-screen distance, so the screen finishes and
        // sends the stop command.
        touch(screen, MotionEvent.ACTION_DOWN, 400);
        touch(screen, MotionEvent.ACTION_MOVE, 300);
        touch(screen, MotionEvent.ACTION_MOVE, 0);
        touch(screen, MotionEvent.ACTION_UP, 0);
        assertTrue(screen.isFinishing());
        assertEquals(3, toService().getIntExtra("operation", -1));
        assertTrue(shadowOf(service).isStoppedBySelf());
        // Dismissing leaves no snooze scheduled, even though this alarm allows snoozing.
        assertTrue(system().getScheduledAlarms().isEmpty());
    }

    @Test
    public void ringServiceStoppedFromOutsideReleasesItsSound() {
        ring(Alarm.builder().id(5).hour(6).minute(5).tag("Gym").ringTong("a2").build(), 0);
        toService();
        shadowOf(service.soundPool).notifyResourceLoaded(R.raw.a2, true);
        // onDestroy is called with no stop command first, as when the system ends the service.
        service.onDestroy();
        // a released player's state is 0
        assertEquals(0, (int) ReflectionHelpers.getField(service.soundPool, "mState"));
    }

    @Test
    public void unansweredAlarmSnoozesOnceByItselfThenStops() {
        Alarm alarm = Alarm.builder().id(4).hour(6).minute(5).tag("Gym").ringTong("a2").isRemindMeLater(false).build();
        AlarmNotifyActivity first = ring(alarm, 0);
        // The snooze button is hidden for an alarm with isRemindMeLater off, yet the automatic
        // snooze below still happens.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.button_alarm_remind_later).getVisibility());
        toService();
        // Five unanswered minutes make the screen finish by itself and send a snooze whose
        // autoReminderCount is 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(first.isFinishing());
        Intent snooze = toService();
        assertEquals(1, snooze.getIntExtra("operation", -1));
        assertEquals(1, snooze.getIntExtra("autoReminderCount", -1));
        // The scheduled snooze carries the raised count, which the second ring reads.
        Intent again = shadowOf(system().getNextScheduledAlarm().operation).getSavedIntent();

        AlarmNotifyActivity second = ring(alarm, again.getIntExtra("autoReminderCount", 0));
        toService();
        // Left unanswered a second time with a count of 1, the alarm is stopped with operation 3
        // instead of snoozing again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));
        assertTrue(second.isFinishing());
        assertEquals(3, toService().getIntExtra("operation", -1));
    }

    @Test
    public void backgroundServiceSwitchesOffOneTimeAndReschedulesRepeating() throws Exception {
        openList(1);
        Alarm weekdays = stored().get(0);
        Alarm once = Alarm.builder().hour(9).minute(0).tag("Once").ringTong("a1").isEnable(true).build();
        AlarmCloseIntentService close = Robolectric.buildService(AlarmCloseIntentService.class).create().get();
        // The insert and both onHandleWork calls run off the main thread, as every direct DAO call
        // in these tests does.
        Thread work = new Thread(() -> {
            once.setId((int) ((AlarmDaoImpl) AppDataBase.getInstance().getDao()).insertAlarm(once));
            close.onHandleWork(new Intent().putExtra("alarm", ApiFactory.getGson().toJson(once)));
            close.onHandleWork(new Intent().putExtra("alarm", ApiFactory.getGson().toJson(weekdays)));
        });
        work.start();
        work.join();
        // Row 1 is the one-time alarm inserted above, and it has been switched off.
        assertFalse(stored().get(1).isEnable());
        ScheduledAlarm next = system().getNextScheduledAlarm();
        // The weekday alarm is scheduled again for its next ring, and the same alarm is carried in
        // the intent's "alarm" extra.
        assertTrue(Math.abs(weekdays.getWeekUpTime() - next.triggerAtTime) < 1000);
        assertEquals(weekdays, ApiFactory.getGson().fromJson(shadowOf(next.operation).getSavedIntent().getStringExtra("alarm"), Alarm.class));
    }
}
