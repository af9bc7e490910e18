/*
 * Passes stopwatch service events on to the stopwatch screen through the activity held by the
 * connection. It switches the pause button icon by state, redraws the time display, and shows a
 * bell dialog when the countdown ends.
 */
package app.ui.listener;

import android.support.v7.app.AlertDialog;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.service.StopWatchService;
import com.briroria.lcdclock.view.StopWatchActivity;

public class StopWatchActionCallback implements StopWatchService.StopWatchListener {
    public final StopWatchConnection connection;

    public StopWatchActionCallback(StopWatchConnection connection) {
        this.connection = connection;
    }

    public void onStateChanged(int state) {
        // State 1 shows the suspend icon; states 2 and 3 show the start icon; any other value
        // leaves the icon unchanged.
        switch (state) {
            case 1:
                StopWatchActivity.getPauseButton(connection.activity).setImageResource(R.drawable.suspend);
                break;
            case 2:
            case 3:
                StopWatchActivity.getPauseButton(connection.activity).setImageResource(R.drawable.start);
                break;
        }
    }

    /**
     * Total and remaining seconds both go through the same updateDisplay call, so the screen shows
     * whichever value arrived last.
     */
    public void onTotalSecondsChanged(int totalSeconds) {
        connection.activity.updateDisplay(totalSeconds);
    }

    public void onSecondsChanged(int seconds) {
        connection.activity.updateDisplay(seconds);
    }

    /**
     * Called from the timer's onFinish after the state has become 2. The dialog cannot be
     * cancelled, so it closes only through its button, which stops the stopwatch on the service.
     */
    public void onBell() {
        new AlertDialog.Builder(connection.activity, R.style.AppTheme_Dialog)
                .setTitle(connection.activity.getString(R.string.stop_watch_title))
                .setMessage(connection.activity.getString(R.string.notification_text_stopwatch_bell))
                .setCancelable(false)
                .setPositiveButton("确定", (dialog1, which) -> StopWatchActivity.getService(connection.activity).stopStopwatch())
                .show();
    }
}
