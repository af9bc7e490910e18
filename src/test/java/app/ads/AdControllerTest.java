/*
 * Drives the singleton AdController through AdCallback and records each report in order. The tests
 * check that an ad plays only after a load report, and only once.
 */
package app.ads;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {
    private final List<String> events = new ArrayList<>();
    private final AdController.AdCallback callback = new AdController.AdCallback() {
        @Override
        public void onRewarded() {
            events.add("rewarded");
        }

        @Override
        public void onUnavailable() {
            events.add("unavailable");
        }

        @Override
        public void onDismissed() {
            events.add("dismissed");
        }
    };

    @Test
    public void anUnlockWithNoAdLoadedReportsUnavailable() {
        // Relies on no load report having reached the shared instance before this call.
        AdController.getInstance().register(callback);

        assertEquals(Arrays.asList("unavailable"), events);
    }

    @Test
    public void anAdTheSdkReportsLoadedPlaysOnceAndRewards() {
        AdController controller = AdController.getInstance();
        // Delivers a load report directly through the callback the SDK would receive.
        controller.loadCallback.onAdLoad(AdController.PLACEMENT_ID);
        controller.register(callback);
        // The first call used up the load report, so this one must report unavailable.
        controller.register(callback);

        assertEquals(Arrays.asList("rewarded", "unavailable"), events);
    }
}
