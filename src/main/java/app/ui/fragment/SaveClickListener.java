/*
 * Combines the two picker values into one number, first × 60 plus second, and hands it to the
 * host's onTimeChosen; for 2 and 5 that is 125.
 */
package app.ui.fragment;

import android.view.View;

public class SaveClickListener implements View.OnClickListener {
    public final StopwatchFragment stopwatch;

    public SaveClickListener(StopwatchFragment stopwatch) {
        this.stopwatch = stopwatch;
    }

    @Override
    public void onClick(View view) {
        int total = (60 * Integer.parseInt(StopwatchFragment.getHours(stopwatch))) + Integer.parseInt(StopwatchFragment.getMinutes(stopwatch));
        StopwatchFragment.getListener(stopwatch).onTimeChosen(total);
    }
}
