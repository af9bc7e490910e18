/*
 * Builds alarms a few minutes from now with Alarm.builder and checks the gap between now and
 * getWeekUpTime. Runs in plain JUnit with no Android runtime.
 */
package com.briroria.lcdclock.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

/** The next ring time, worked out from the wall clock now. */
public class AlarmTest {
    /**
     * 86,400,000 ms.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static Alarm at(Calendar time, int repeat) {
        // Only hour and minute are kept, so the seconds of the given time are dropped.
        return Alarm.builder().hour(time.get(Calendar.HOUR_OF_DAY)).minute(time.get(Calendar.MINUTE)).repeat(repeat).build();
    }

    private static Calendar inMinutes(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        return time;
    }

    /** Bit of the weekday of time: bit 0 Monday ... bit 6 Sunday. */
    private static int dayBit(Calendar time) {
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Adding 5 modulo 7 maps Monday to 0 and
        // Sunday to 6; Monday gives (2 + 5) % 7 = 0.
        return 1 << ((time.get(Calendar.DAY_OF_WEEK) + 5) % 7);
    }

    private static void assertRingsIn(long expectedMillis, Alarm alarm) {
        long delta = alarm.getWeekUpTime() - System.currentTimeMillis();
        // The 61-second margin absorbs the dropped seconds and the time the test takes to run.
        assertTrue("rings in " + delta, Math.abs(delta - expectedMillis) < 61_000);
    }

    @Test
    public void oneTimeAlarmRingsTodayOrElseTomorrow() {
        assertRingsIn(2 * 60_000, at(inMinutes(2), 0));
        assertRingsIn(DAY - 2 * 60_000, at(inMinutes(-2), 0));
    }

    @Test
    public void repeatingAlarmRingsOnTheNextChosenDay() {
        Calendar later = inMinutes(2);
        Calendar earlier = inMinutes(-2);
        assertRingsIn(2 * 60_000, at(later, dayBit(later)));
        // The alarm's weekday is today but its time has passed, so it next rings a week later.
        assertRingsIn(7 * DAY - 2 * 60_000, at(earlier, dayBit(earlier)));
        // Every day is chosen, so it rings tomorrow at that time.
        assertRingsIn(DAY - 2 * 60_000, at(earlier, 0x7f));
        Calendar tomorrow = inMinutes(-2);
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Only tomorrow's weekday is set, so the gap is a day less two minutes.
        assertRingsIn(DAY - 2 * 60_000, at(earlier, dayBit(tomorrow)));
    }

    @Test
    public void repeatWithNoWeekdayNeverRings() {
        // Bit 7 lies past Sunday, so no weekday is chosen and the result is 0.
        assertEquals(0, at(inMinutes(2), 0x80).getWeekUpTime());
    }
}
