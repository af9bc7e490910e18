/*
 * Checks the card's wrapping arithmetic and its page turn under Robolectric, building a fresh card
 * for each case so no value or pending animation carries over.
 */
package com.briroria.lcdclock.view.custom;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FlipLayoutTest {

    private static String flip(int from, int steps, boolean isHour, boolean is24Hour) {
        FlipLayout card = new FlipLayout(RuntimeEnvironment.getApplication());
        card.setCurrentValue(from);
        card.flip(steps, true, isHour, is24Hour);
        // the next value waits below while the shown page turns, then shows
        String next = card.getmInvisibleTextView().getText().toString();
        // One second of looper time must finish the turn, or the visible view still holds the old
        // value and the next check fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(next, card.getmVisibleTextView().getText().toString());
        return next;
    }

    @Test
    public void wrapsMinutesAt60HoursAt24OrFrom12To1() {
        assertEquals("00", flip(59, 1, false, true));
        // 58 minutes plus 9 steps is 67, which wraps past 60 to 7 and is padded to "07".
        assertEquals("07", flip(58, 9, false, false));
        assertEquals("00", flip(23, 1, true, true));
        assertEquals("12", flip(11, 1, true, false));
        assertEquals("13", flip(12, 1, true, true));
        assertEquals("01", flip(12, 1, true, false));
    }
}
