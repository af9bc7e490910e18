/*
 * Tests StopWatchService's command handling. A type-1 command with 90 seconds followed by one with
 * 0 seconds leaves the service in state 2, with nothing remaining or counted, and the service
 * stops itself. An unknown type, 7, creates no timer and also stops the service.
 */
package com.briroria.lcdclock.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopWatchServiceTest {

    /**
     * The command intent carries the duration as "seconds" and the kind of command as "type".
     */
    private Intent command(StopWatchService service, int seconds, int type) {
        return new Intent(service, StopWatchService.class).putExtra("seconds", seconds).putExtra("type", type);
    }

    @Test
    public void noTimeEndsTheCountAndAnUnknownTypeStartsNothing() {
        StopWatchService service = Robolectric.buildService(StopWatchService.class).create().get();
        service.onStartCommand(command(service, 90, 1), 0, 1);
        // The second command uses start id 2, as a second startService call would.
        service.onStartCommand(command(service, 0, 1), 0, 2);
        assertEquals(2, service.getState());
        assertEquals(0, service.getRemainSeconds());
        assertEquals(0, service.totalSeconds);
        assertTrue(shadowOf(service).isStoppedBySelf());

        StopWatchService other = Robolectric.buildService(StopWatchService.class).create().get();
        other.onStartCommand(command(other, 90, 7), 0, 1);
        assertNull(other.timer);
        assertEquals(0, other.totalSeconds);
        assertTrue(shadowOf(other).isStoppedBySelf());
    }
}
