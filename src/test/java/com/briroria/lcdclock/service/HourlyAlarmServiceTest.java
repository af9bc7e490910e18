/*
 * Robolectric tests of the hourly chime, HourlyAlarmService. A clock tick at exactly 10:00:00
 * starts the service, and the service speaks the hour through TextToSpeech. For hours 23 and 8, or
 * when the chime setting is off, the service creates no engine, so its tts field stays null. When
 * the engine fails to start or has no language, the service stops itself. freshStart resets the
 * skin, the settings, privacy consent and the shadow engine's languages before each test, and
 * restoreTimeZone undoes the zone change made by ClockActivityTest.setClock.
 */
package com.briroria.lcdclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.speech.tts.TextToSpeech;

import app.alarm.presenter.ClockPresenter;

import com.alarmclock.digitalclock.R;
import com.blankj.utilcode.util.SPUtils;
import com.briroria.lcdclock.base.BaseApplication;
import com.briroria.lcdclock.view.ClockActivity;
import com.briroria.lcdclock.view.ClockActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The hourly chime: the clock starts it on the full hour, and it speaks outside quiet hours when on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h450dp-land")
public class HourlyAlarmServiceTest {

    @Before
    public void freshStart() {
        BaseApplication.currentSkin = null;
        // Clearing the app's named settings file puts the chime switch and the other settings back
        // to their defaults.
        SPUtils.getInstance("com.alarmclock.digitalclock").clear();
        // Without stored consent the clock opens its privacy dialog, as ClockActivityTest shows.
        SPUtils.getInstance().put("KEY_INIT_PRIVACY_ACCESS", true);
        // The shadow engine accepts only languages registered here; the last test resets this to
        // reach the case where no language is available.
        ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
    }

    private static HourlyAlarmService chime(Intent intent) {
        // The service is created and then handed the intent once, with flags 0 and start id 1.
        HourlyAlarmService service = Robolectric.buildService(HourlyAlarmService.class, intent).create().startCommand(0, 1).get();
        // A null engine means the service chose not to speak, so there is nothing to initialise;
        // the quiet-hours test relies on that null.
        if (service.tts != null) {
            // the speech engine is ready
            shadowOf(service.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        }
        return service;
    }

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(ClockActivityTest.ZONE);
    }

    @Test
    public void fullHourStartsTheSpokenChime() {
        ClockActivity clock = ClockActivityTest.startClock().get();
        ClockPresenter presenter = (ClockPresenter) ClockActivity.getPresenter(clock);
        // the device's clock shows 10:00:00 as the clock's next tick runs
        presenter.calendar.setTimeZone(ClockActivityTest.setClock(10, 0, 0, 0));
        // Running one tick directly, without waiting on the looper, is enough for the clock to
        // start the chime.
        presenter.ticker.run();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(HourlyAlarmService.class.getName(), started.getComponent().getClassName());
        HourlyAlarmService service = chime(started);
        // The spoken text is now_time_content formatted with the hour, here 10.
        assertEquals(service.getString(R.string.now_time_content, 10), shadowOf(service.tts).getLastSpokenText());
    }

    @Test
    public void quietHoursOrChimeOffStaySilent() {
        // Hours 23 and 8 both fall in quiet hours, while 12 below is outside them and is silenced
        // only by the switch.
        assertNull(chime(new Intent().putExtra("speakHour", 23)).tts);
        assertNull(chime(new Intent().putExtra("speakHour", 8)).tts);
        SPUtils.getInstance("com.alarmclock.digitalclock").put(
                RuntimeEnvironment.getApplication().getString(R.string.setting_now_time_key), false);
        assertNull(chime(new Intent().putExtra("speakHour", 12)).tts);
    }

    @Test
    public void speechEngineThatCannotSpeakStopsTheChime() {
        // The service is built by hand rather than through chime, so initialisation can report
        // ERROR instead of SUCCESS.
        HourlyAlarmService failed = Robolectric.buildService(HourlyAlarmService.class,
                new Intent().putExtra("speakHour", 10)).create().startCommand(0, 1).get();
        shadowOf(failed.tts).getOnInitListener().onInit(TextToSpeech.ERROR);
        assertTrue(shadowOf(failed).isStoppedBySelf());

        // This drops the default locale added in freshStart, so the next engine starts but has no
        // language and never speaks.
        ShadowTextToSpeech.reset();
        HourlyAlarmService noLanguage = chime(new Intent().putExtra("speakHour", 10));
        assertNull(shadowOf(noLanguage.tts).getLastSpokenText());
        assertTrue(shadowOf(noLanguage).isStoppedBySelf());
    }
}
