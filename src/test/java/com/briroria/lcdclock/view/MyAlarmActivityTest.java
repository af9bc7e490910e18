/*
 * Robolectric tests of the alarm list, MyAlarmActivity, and the editor, EditAlarmActivity, both
 * reached from the clock's alarm button. Each test starts from an empty database, where the first
 * opening of the list adds the default 07:00 "Wake up" alarm, switched off. Changes made on screen
 * are checked in two places: the database, through stored, and the shadow AlarmManager, through
 * scheduledAlarm. That check expects exactly one RTC_WAKEUP alarm aimed at AlarmReceiver, carrying
 * the alarm as JSON and triggering at its getWeekUpTime.
 */
package com.briroria.lcdclock.view;

import static com.briroria.lcdclock.view.AlarmScreens.find;
import static com.briroria.lcdclock.view.AlarmScreens.idle;
import static com.briroria.lcdclock.view.AlarmScreens.next;
import static com.briroria.lcdclock.view.AlarmScreens.openList;
import static com.briroria.lcdclock.view.AlarmScreens.row;
import static com.briroria.lcdclock.view.AlarmScreens.stored;
import static com.briroria.lcdclock.view.AlarmScreens.system;
import static com.briroria.lcdclock.view.AlarmScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import app.alarm.data.migration.AlarmDaoImpl;
import app.config.ApiFactory;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.entity.Alarm;
import com.briroria.lcdclock.model.dao.AppDataBase;
import com.briroria.lcdclock.receiver.AlarmReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The alarm list and editor as the clock's alarm button opens them. */
@RunWith(RobolectricTestRunner.class)
public class MyAlarmActivityTest {

    @Before
    public void freshStart() {
        AlarmScreens.fresh();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The one system alarm set, checked to carry this alarm to AlarmReceiver at its next ring. */
    private static Alarm scheduledAlarm() {
        List<ScheduledAlarm> alarms = system().getScheduledAlarms();
        // More than one scheduled alarm fails here, so every test that calls this also checks that
        // no duplicate was set.
        assertEquals(1, alarms.size());
        ScheduledAlarm scheduled = alarms.get(0);
        Intent intent = shadowOf(scheduled.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
        Alarm alarm = ApiFactory.getGson().fromJson(intent.getStringExtra("alarm"), Alarm.class);
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.type);
        // The trigger time must be within a second of the next ring the alarm itself computes.
        assertTrue(Math.abs(alarm.getWeekUpTime() - scheduled.triggerAtTime) < 1000);
        return alarm;
    }

    @Test
    public void firstOpenHoldsTheDefaultAlarmOnce() throws Exception {
        MyAlarmActivity list = openList(1);
        View row = row(list, R.id.recycler_view, 0);
        assertEquals("07:00", text(row, R.id.tv_alarm_time));
        assertEquals("Wake up", text(row, R.id.tv_alarm_tag));
        assertEquals("Mon Tue Wed Thu Fri", text(row, R.id.tv_alarm_repeat));
        assertFalse(((Switch) row.findViewById(R.id.switch_alarm)).isChecked());
        // The empty-list hint stays hidden while there is a row.
        assertEquals(View.GONE, list.findViewById(R.id.iv_hint).getVisibility());

        openList(1);
        // The pause gives any second insert time to land, and the count proves the default is
        // added only once.
        Thread.sleep(300);
        assertEquals(1, stored().size());
    }

    @Test
    public void switchSetsAndCancelsTheSystemAlarm() throws Exception {
        MyAlarmActivity list = openList(1);
        Switch enable = row(list, R.id.recycler_view, 0).findViewById(R.id.switch_alarm);
        enable.performClick();
        waitFor(() -> stored().get(0).isEnable());
        assertEquals(stored().get(0).getId(), scheduledAlarm().getId());

        enable.performClick();
        waitFor(() -> !stored().get(0).isEnable());
        // Switching the alarm off cancels its system alarm.
        assertTrue(system().getScheduledAlarms().isEmpty());
    }

    @Test
    public void recycledRowLeavesItsPreviousAlarmAlone() throws Exception {
        openList(1);
        Alarm on = Alarm.builder().hour(9).minute(0).tag("Gym").ringTong("a1").isEnable(true).build();
        // The direct insert runs on its own thread so the DAO is not called on the main thread.
        Thread insert = new Thread(() -> ((AlarmDaoImpl) AppDataBase.getInstance().getDao()).insertAlarm(on));
        insert.start();
        insert.join();
        MyAlarmActivity list = openList(2);
        // a row that showed the switched-off alarm is bound again to the switched-on one
        RecyclerView.ViewHolder holder = list.adapter.onCreateViewHolder(list.findViewById(R.id.recycler_view), 0);
        list.adapter.onBindViewHolder(holder, 0);
        list.adapter.onBindViewHolder(holder, 1);
        // The pause and the idle give any stray update time to reach the database and AlarmManager
        // before the checks.
        Thread.sleep(300);
        idle();
        assertFalse(stored().get(0).isEnable());
        assertTrue(system().getScheduledAlarms().isEmpty());
    }

    @Test
    public void longPressThenDeleteRemovesRowAndSystemAlarm() throws Exception {
        MyAlarmActivity list = openList(1);
        row(list, R.id.recycler_view, 0).findViewById(R.id.switch_alarm).performClick();
        waitFor(() -> system().getScheduledAlarms().size() == 1);

        // A long press puts the rows in delete mode, which hides the switch and shows the delete
        // icon.
        row(list, R.id.recycler_view, 0).performLongClick();
        View row = row(list, R.id.recycler_view, 0);
        assertEquals(View.GONE, row.findViewById(R.id.switch_alarm).getVisibility());
        row.findViewById(R.id.iv_alarm_delete).performClick();
        waitFor(() -> stored().isEmpty());
        assertEquals(0, list.adapter.getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_hint).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_alarm_hint).getVisibility());
        assertTrue(system().getScheduledAlarms().isEmpty());

        // The list reopens with no rows, so deleting the default alarm does not bring it back.
        MyAlarmActivity again = openList(0);
        Thread.sleep(300);
        assertTrue(stored().isEmpty());
        assertEquals(0, again.adapter.getItemCount());
    }

    @Test
    public void addingAnAlarmSavesAndSchedulesIt() throws Exception {
        MyAlarmActivity list = openList(1);
        shadowOf(list).clickMenuItem(R.id.add_alarm);
        EditAlarmActivity editor = next(list, EditAlarmActivity.class);
        ((TimePicker) editor.findViewById(R.id.time_picker)).setHour(6);
        ((TimePicker) editor.findViewById(R.id.time_picker)).setMinute(30);

        editor.findViewById(R.id.alarm_setting_repeat).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog repeat = (AlertDialog) ShadowDialog.getLatestDialog();
        // Items 0 and 6 are Monday and Sunday, and they are saved below as repeat 65 = 1 + 64.
        repeat.getListView().performItemClick(null, 0, 0);
        repeat.getListView().performItemClick(null, 6, 6);
        repeat.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Mon Sun", text(editor.findViewById(R.id.alarm_setting_repeat), R.id.tv_alarm_setting_value));

        editor.findViewById(R.id.alarm_setting_tag).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != repeat);
        AlertDialog tag = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tag is cleared to empty, which is stored as "" but shown in the list as "Alarm", as
        // the last line of this test checks.
        find(tag.getWindow().getDecorView(), EditText.class).setText("");
        tag.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("", text(editor.findViewById(R.id.alarm_setting_tag), R.id.tv_alarm_setting_value));

        editor.findViewById(R.id.alarm_setting_ringtone).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        // The editor sends the current ringtone file, a1, to the picker.
        assertEquals("a1", pick.getStringExtra("ringToneFileName"));
        Intent chosen = new Intent().putExtra("ringToneRingName", "Bell").putExtra("ringToneFileName", "a41");
        // Request code 1001 returns the picked name and file; the editor shows the name and saves
        // the file, a41.
        shadowOf(editor).receiveResult(pick, 1001, chosen);
        assertEquals("Bell", text(editor.findViewById(R.id.alarm_setting_ringtone), R.id.tv_alarm_setting_value));

        Switch remind = editor.findViewById(R.id.alarm_setting_remind).findViewById(R.id.switch_alarm_setting);
        // Snoozing is on by default for a new alarm, and this click turns it off.
        assertTrue(remind.isChecked());
        remind.performClick();
        editor.findViewById(R.id.tv_alarm_save).performClick();
        assertTrue(editor.isFinishing());

        // The test waits for both the database row and the system alarm, since they are written
        // separately.
        waitFor(() -> stored().size() == 2 && system().getScheduledAlarms().size() == 1);
        Alarm saved = stored().get(1);
        // The id is copied from the saved row because the database assigns it; every other field
        // must match exactly.
        assertEquals(Alarm.builder().id(saved.getId()).hour(6).minute(30).repeat(65).tag("").ringTong("a41")
                .isRemindMeLater(false).isEnable(true).build(), saved);
        assertEquals(saved, scheduledAlarm());
        assertEquals("Alarm", text(row(openList(2), R.id.recycler_view, 1), R.id.tv_alarm_tag));
    }

    @Test
    public void tappingAnAlarmEditsAndReschedulesIt() throws Exception {
        MyAlarmActivity list = openList(1);
        row(list, R.id.recycler_view, 0).performClick();
        EditAlarmActivity editor = next(list, EditAlarmActivity.class);
        // The editor opens filled in from the default alarm.
        assertEquals("Mon Tue Wed Thu Fri", text(editor.findViewById(R.id.alarm_setting_repeat), R.id.tv_alarm_setting_value));
        assertEquals("Wake up", text(editor.findViewById(R.id.alarm_setting_tag), R.id.tv_alarm_setting_value));
        assertEquals("Morning", text(editor.findViewById(R.id.alarm_setting_ringtone), R.id.tv_alarm_setting_value));
        ((TimePicker) editor.findViewById(R.id.time_picker)).setHour(8);
        editor.findViewById(R.id.tv_alarm_save).performClick();

        waitFor(() -> stored().get(0).getHour() == 8 && system().getScheduledAlarms().size() == 1);
        // Saving an edit turns on the alarm, which was off before.
        assertTrue(stored().get(0).isEnable());
        // the schedule's copy is written beside the database update, so its enable flag may lag
        Alarm scheduled = scheduledAlarm();
        assertEquals(stored().get(0).getId(), scheduled.getId());
        assertEquals(8, scheduled.getHour());
        // An edit updates the existing row rather than adding one.
        assertEquals(1, stored().size());
    }

    @Test
    public void clockShowsTheNextEnabledAlarm() throws Exception {
        MyAlarmActivity list = openList(1);
        row(list, R.id.recycler_view, 0).findViewById(R.id.switch_alarm).performClick();
        waitFor(() -> stored().get(0).isEnable());
        // This is the clock's "MM-dd HH:mm" next-alarm format; the English locale keeps the digits
        // ASCII.
        String next = new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH).format(new Date(stored().get(0).getWeekUpTime()));
        // A new clock started after the switch reads the enabled alarm from the database.
        Activity clock = next(Robolectric.buildActivity(LaunchActivity.class).setup().get(), ClockActivity.class);
        waitFor(() -> next.equals(text(clock.getWindow().getDecorView(), R.id.tv_alarm_time)));
    }
}
