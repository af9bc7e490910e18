/*
 * Forwards a click on its view to the onCancel callback of the listener held by the stopwatch
 * fragment.
 */
package app.ui.fragment;

import android.view.View;

public class CancelClickListener implements View.OnClickListener {
    public final StopwatchFragment stopwatch;

    public CancelClickListener(StopwatchFragment stopwatch) {
        this.stopwatch = stopwatch;
    }

    @Override
    public void onClick(View view) {
        StopwatchFragment.getListener(stopwatch).onCancel();
    }
}
