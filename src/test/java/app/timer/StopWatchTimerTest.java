/*
 * Checks that StopWatchTimer writes the remaining whole seconds to StopWatchService, rounding any
 * part second up.
 */
package app.timer;

import static org.junit.Assert.assertEquals;

import com.briroria.lcdclock.service.StopWatchService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StopWatchTimerTest {

    @Test
    public void ticksRoundPartSecondsUp() {
        StopWatchService service = Robolectric.buildService(StopWatchService.class).create().get();
        StopWatchTimer timer = new StopWatchTimer(service, 60000, 1000);
        // 59500 ms left reads as 60 seconds, an exact 59000 stays 59, and a single millisecond
        // still reads as 1, so the display never shows 0 while time is left.
        timer.onTick(59500);
        assertEquals(60, service.getRemainSeconds());
        timer.onTick(59000);
        assertEquals(59, service.getRemainSeconds());
        timer.onTick(1);
        assertEquals(1, service.getRemainSeconds());
    }
}
