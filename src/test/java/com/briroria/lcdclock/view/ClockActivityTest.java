/*
 * Robolectric tests of ClockActivity, opened through LaunchActivity on a landscape 800x450 dp
 * screen. They cover the time and date display, the next alarm, settings picked up on return,
 * weather for a location fix, the location snackbar, brightness dragging, the corner buttons, the
 * privacy dialog and the ad banner container. startClock and setClock are public because
 * HourlyAlarmServiceTest uses them too. setClock changes the JVM default zone, so restoreTimeZone
 * puts back ZONE after every test.
 */
package com.briroria.lcdclock.view;

import static com.briroria.lcdclock.view.AlarmScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.ads.AdController;
import app.alarm.data.migration.AlarmDaoImpl;

import com.alarmclock.digitalclock.R;
import com.blankj.utilcode.util.SPUtils;
import com.briroria.lcdclock.base.BaseApplication;
import com.briroria.lcdclock.entity.Alarm;
import com.briroria.lcdclock.model.dao.AppDataBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import server.WeatherServer;

/**
 * The clock screen as the app's start opens it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class ClockActivityTest {

    /**
     * This is captured at class load, before any test moves the default zone, so it holds the real
     * zone to restore.
     */
    public static final TimeZone ZONE = TimeZone.getDefault();
    /**
     * The app's settings are read from this named preferences file, which freshStart clears.
     */
    private final SPUtils prefs = SPUtils.getInstance("com.alarmclock.digitalclock");

    @Before
    public void freshStart() {
        BaseApplication.currentSkin = null;
        prefs.clear();
        SPUtils.getInstance().put("KEY_INIT_PRIVACY_ACCESS", true);
    }

    public static ActivityController<ClockActivity> startClock() {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // The launcher's startActivity call is only recorded, so the clock is built from that
        // recorded intent.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return Robolectric.buildActivity(ClockActivity.class, next).setup();
    }

    /** Sets the local time to today's h:m:s.ms by moving the device into a time zone where it is that time now. */
    public static TimeZone setClock(int hour, int minute, int second, int millis) {
        // For example, if it is now 14:00 UTC and the target is 10:00:00.000, today's 10:00 UTC
        // lies 4 hours earlier, so the zone's offset is -4 h and the local time reads 10:00 at
        // this moment.
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        long now = utc.getTimeInMillis();
        utc.set(Calendar.HOUR_OF_DAY, hour);
        utc.set(Calendar.MINUTE, minute);
        utc.set(Calendar.SECOND, second);
        utc.set(Calendar.MILLISECOND, millis);
        // The difference stays within one day, so it fits the int offset that SimpleTimeZone
        // takes.
        TimeZone zone = new SimpleTimeZone((int) (utc.getTimeInMillis() - now), "Clock");
        // Making the zone the default lets Calendar.getInstance and the clock's formatting see the
        // new time.
        TimeZone.setDefault(zone);
        return zone;
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(ZONE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTimeWeekdayDateAmPmAndNextAlarm() throws Exception {
        // With 24-hour display off, 15:04 shows as "03" with PM.
        prefs.put(RuntimeEnvironment.getApplication().getString(R.string.setting_24_hour_key), false);
        for (int hour : new int[]{6, 7}) {
            // only the 07:30 alarm is on
            Alarm alarm = new Alarm();
            alarm.setHour(hour);
            alarm.setMinute(30);
            // 127 sets all seven repeat bits, so the alarm repeats daily; the editor test shows
            // bit 0 is Monday and bit 6 is Sunday, 65 = 1 + 64.
            alarm.setRepeat(127);
            alarm.setEnable(hour == 7);
            // get() waits for the insert, which runs on its own single-thread executor and not on
            // the main thread.
            Executors.newSingleThreadExecutor().submit(() ->
                    ((AlarmDaoImpl) AppDataBase.getInstance().getDao()).insertAlarm(alarm)).get();
        }
        // The half second past 15:04:00 leaves room before the next minute while the screen
        // starts.
        setClock(15, 4, 0, 500);
        Calendar now = Calendar.getInstance();

        ClockActivity clock = startClock().get();
        // The next-alarm text fills in after an async load; since 07:30 has passed by 15:04, it is
        // tomorrow's ring, ending in "07:30".
        waitFor(() -> text(clock, R.id.tv_alarm_time).endsWith("07:30"));
        assertEquals("03", text(clock, R.id.tv_hour));
        assertEquals("04", text(clock, R.id.tv_minute));
        assertEquals("PM", text(clock, R.id.tv_am_pm));
        String[] days = clock.getResources().getStringArray(R.array.all_alarm_repeat_weekdays_short);
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7; adding 5 mod 7 maps Monday (2) to 0
        // and Sunday (1) to 6, matching a list that starts on Monday.
        assertEquals(days[(now.get(Calendar.DAY_OF_WEEK) + 5) % 7], text(clock, R.id.tv_week_day));
        assertTrue(text(clock, R.id.tv_date).contains(String.valueOf(now.get(Calendar.YEAR))));
        String second = text(clock, R.id.tv_second);
        // A change in the seconds label shows that the clock keeps ticking once started.
        waitFor(() -> !text(clock, R.id.tv_second).equals(second));

        // 12 o'clock reads 12 at noon and at midnight
        for (int hour : new int[]{12, 0}) {
            // Both 12:30 and 00:30 read "12" in 12-hour mode, told apart only by PM and AM.
            setClock(hour, 30, 0, 500);
            ClockActivity twelve = startClock().get();
            assertEquals("12", text(twelve, R.id.tv_hour));
            assertEquals(hour == 12 ? "PM" : "AM", text(twelve, R.id.tv_am_pm));
        }
    }

    @Test
    public void settingsChangedShowOnReturn() {
        ActivityController<ClockActivity> controller = startClock();
        ClockActivity clock = controller.get();
        assertEquals(View.VISIBLE, clock.findViewById(R.id.tv_week_day).getVisibility());
        // With default settings the weekday shows and AM/PM is hidden.
        assertEquals(View.GONE, clock.findViewById(R.id.tv_am_pm).getVisibility());

        clock.findViewById(R.id.iv_settings).performClick();
        Intent open = shadowOf(clock).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), open.getComponent().getClassName());
        // The clock is paused and stopped as it would be behind the settings screen, and restarted
        // after it, so the changes must be picked up on restart or resume.
        controller.pause().stop();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, open).setup();
        settings.get().findViewById(R.id.switch_display_week).performClick();
        settings.get().findViewById(R.id.switch_24_hour).performClick();
        settings.pause().stop().destroy();
        controller.restart().start().resume();

        assertEquals(View.GONE, clock.findViewById(R.id.tv_week_day).getVisibility());
        assertEquals(View.VISIBLE, clock.findViewById(R.id.tv_am_pm).getVisibility());
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static LocationManager location(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted, and both providers are switched on or off
        // together.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        return manager;
    }

    @Test
    public void showsWeatherForTheLocationFix() throws Exception {
        // The weather server is started before the clock opens, so the weather request sent at
        // start has something to answer it.
        WeatherServer.start();
        LocationManager manager = location(true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(52.4);
        fix.setLongitude(13.1);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        // Both providers return the same fix, so the clock gets it whichever one it asks.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        ClockActivity clock = startClock().get();
        // The temperature text stays empty until the weather answer arrives.
        waitFor(() -> !text(clock, R.id.tv_temperature).isEmpty());
        assertEquals("17°C", text(clock, R.id.tv_temperature));
        android.widget.ImageView icon = clock.findViewById(R.id.iv_weather);
        assertEquals(R.drawable.weather_icon_30, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void locationOffShowsSnackbar() {
        location(false);
        ClockActivity clock = startClock().get();
        // Running the main looper's posted work lets the snackbar appear in the decor view.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(clock.getWindow().getDecorView(), getString(R.string.message_enable_location)));
    }

    private static View findText(View view, String text) {
        // contentEquals compares against any CharSequence, so styled text matches too; the search
        // is depth-first and returns null when nothing matches.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void touch(Activity activity, long downTime, int action, float y) {
        // All events of one gesture share downTime, and x is fixed at 300.
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 300, y, 0);
        activity.onTouchEvent(event);
        event.recycle();
    }

    @Test
    public void dragChangesBrightnessAndTapTogglesCornerButtons() {
        // Brightness starts at 100 on the system's 0–255 scale.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 100);
        ClockActivity clock = startClock().get();
        long down = SystemClock.uptimeMillis();
        // A 100-pixel upward drag raises the brightness.
        touch(clock, down, MotionEvent.ACTION_DOWN, 400);
        touch(clock, down, MotionEvent.ACTION_MOVE, 350);
        touch(clock, down, MotionEvent.ACTION_MOVE, 300);
        touch(clock, down, MotionEvent.ACTION_UP, 300);
        int saved = prefs.getInt("brightness", 0);
        assertTrue(saved > 100);
        // The window brightness is the saved value over 255; a saved 150 would give about 0.588.
        assertEquals(saved / 255f, clock.getWindow().getAttributes().screenBrightness, 0.001f);

        View settings = clock.findViewById(R.id.iv_settings);
        // The first tap hides the corner buttons and the second shows them again.
        for (int visibility : new int[]{View.GONE, View.VISIBLE}) {
            // A second of looper time before and after each tap lets the previous step's posted
            // work finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            down = SystemClock.uptimeMillis();
            touch(clock, down, MotionEvent.ACTION_DOWN, 300);
            touch(clock, down, MotionEvent.ACTION_UP, 300);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(visibility, settings.getVisibility());
        }
    }

    @Test
    public void privacyDialogStoresConsentOnce() {
        // Clearing the default preferences removes the consent stored by freshStart, so the dialog
        // shows.
        SPUtils.getInstance().clear();
        ClockActivity clock = startClock().get();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) clock.getSupportFragmentManager().findFragmentByTag("Privacy");
        View root = dialog.getView();
        root.findViewById(R.id.btn_privacy).performClick();
        // Pressing the button before the radio is checked stores no consent.
        assertFalse(SPUtils.getInstance().getBoolean("KEY_INIT_PRIVACY_ACCESS", false));
        root.findViewById(R.id.btn_radio).performClick();
        root.findViewById(R.id.btn_privacy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SPUtils.getInstance().getBoolean("KEY_INIT_PRIVACY_ACCESS", false));
        assertNull(clock.getSupportFragmentManager().findFragmentByTag("Privacy"));

        // Once consent is stored, a new clock opens with no dialog.
        ClockActivity again = startClock().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("Privacy"));
    }

    @Test
    public void twoMinutesAfterStartBannerContainerGoesToTheAdControllerAndStaysEmpty() {
        ClockActivity clock = startClock().get();
        assertNotSame(clock.findViewById(R.id.container_ad), AdController.getInstance().bannerContainer);
        // Moving the app's start time back two minutes makes it look as if the app has run that
        // long, and one tick interval later the clock hands its container to AdController.
        BaseApplication.instance.startTime -= 2 * 60 * 1000;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(clock.tickInterval));
        FrameLayout container = clock.findViewById(R.id.container_ad);
        assertSame(container, AdController.getInstance().bannerContainer);
        // No ad view is added to the container here.
        assertEquals(0, container.getChildCount());
    }
}
