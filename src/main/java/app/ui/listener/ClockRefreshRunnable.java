/*
 * Decides on each run whether the activity's tick task keeps repeating. It measures how long the
 * application has been running and compares that with the activity's hide delay.
 */
package app.ui.listener;

import app.ads.AdController;

import com.briroria.lcdclock.base.BaseApplication;
import com.briroria.lcdclock.view.ClockActivity;

public class ClockRefreshRunnable implements Runnable {
    public final ClockActivity activity;

    public ClockRefreshRunnable(ClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final BaseApplication app = BaseApplication.instance;
        final long startTime = app.getStartTime();
        final long runningTime = System.currentTimeMillis() - startTime;
        // Example: with a hide delay of 5000 ms and 3000 ms elapsed, the tick task is posted
        // again; at 5000 ms or later the ad container is refreshed and pending ticks are removed.
        if (runningTime >= ClockActivity.getHideDelay(activity)) {
            AdController.getInstance().notifyChange(ClockActivity.getAdContainer(activity));
            // Removing pending callbacks ends the repeating cycle once the delay has passed.
            ClockActivity.getHandler(activity).removeCallbacks(ClockActivity.getTickTask(activity));
        } else {
            ClockActivity.getHandler(activity).postDelayed(ClockActivity.getTickTask(activity), ClockActivity.getTickInterval(activity));
        }
    }
}
