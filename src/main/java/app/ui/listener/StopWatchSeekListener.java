/*
 * Maps the seek bar position to a countdown length and shows it on the screen. The countdown is
 * paused while the user drags the bar and restarted with the chosen length when the finger lifts.
 */
package app.ui.listener;

import android.widget.SeekBar;

import com.briroria.lcdclock.view.StopWatchActivity;

public class StopWatchSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final StopWatchActivity activity;

    public StopWatchSeekListener(StopWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // 1-minute steps up to 20 min, then 5-minute steps up to 50 min, then 10-minute steps
        int i;
        // Progress 27 and above adds 600 s per step beyond 3000 s; for example progress 28 gives 2
        // times 600 plus 3000, which is 4200 s or 70 minutes.
        if (progress >= 27) {
            i = progress - 26;
            if (i == 0) {
                i = 4;
            }
            StopWatchActivity.setSelectedSeconds(activity, i * 10 * 60 + 3000);
        } else if (progress >= 21) {
            i = progress - 20;
            if (i == 0) {
                i = 6;
            }
            StopWatchActivity.setSelectedSeconds(activity, i * 5 * 60 + 1200);
        } else {
            // Progress 0 to 20 gives 0 to 1200 s, one minute per step.
            StopWatchActivity.setSelectedSeconds(activity, progress * 60);
        }

        String time = StopWatchActivity.formatSecondsOf(activity, StopWatchActivity.getSelectedSeconds(activity));
        StopWatchActivity.getTimeView(activity).setText(time);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Pausing while the user drags stops the countdown from ticking during the change.
        StopWatchActivity.getService(activity).pauseStopwatch();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The countdown restarts from the newly selected length rather than resuming from where it
        // stopped.
        StopWatchActivity.getService(activity).startStopwatch(StopWatchActivity.getSelectedSeconds(activity));
    }
}
