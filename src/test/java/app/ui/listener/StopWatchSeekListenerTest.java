/*
 * Checks how StopWatchSeekListener turns seek bar progress into the activity's chosen seconds and
 * its time text.
 */
package app.ui.listener;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.widget.SeekBar;

import com.briroria.lcdclock.service.StopWatchService;
import com.briroria.lcdclock.view.StopWatchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StopWatchSeekListenerTest {

    @Test
    public void stepsAreOneMinuteToTwentyThenFiveToFiftyThenTen() {
        StopWatchService service = Robolectric.buildService(StopWatchService.class).create().get();
        // Makes the activity's bindService connect to this service instance, which must exist
        // before the activity is set up.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), StopWatchService.class), service.onBind(null));
        StopWatchActivity activity = Robolectric.buildActivity(StopWatchActivity.class).setup().get();
        StopWatchSeekListener listener = new StopWatchSeekListener(activity);
        SeekBar bar = activity.seekBar;
        // Pairs of progress and seconds. Each step adds one minute up to 20 (1200 s), then five
        // minutes up to 26 (3000 s), then ten minutes, so 30 gives 3000 + 4 × 600 = 5400.
        int[][] steps = {{0, 0}, {1, 60}, {20, 1200}, {21, 1500}, {26, 3000}, {27, 3600}, {30, 5400}};
        for (int[] step : steps) {
            listener.onProgressChanged(bar, step[0], true);
            assertEquals("progress " + step[0], step[1], activity.selectedSeconds);
            // The text is compared with the activity's own formatter, so this checks agreement
            // with formatSeconds, not the format itself.
            assertEquals(activity.formatSeconds(step[1]), activity.timeView.getText().toString());
        }
    }
}
