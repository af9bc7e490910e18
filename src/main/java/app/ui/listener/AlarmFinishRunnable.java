/*
 * When the alarm screen's timeout fires, this task dismisses the alarm if an automatic reminder
 * has already happened, otherwise snoozes it, and then closes the screen.
 */
package app.ui.listener;

import com.briroria.lcdclock.view.AlarmNotifyActivity;

public class AlarmFinishRunnable implements Runnable {
    public final AlarmNotifyActivity activity;

    public AlarmFinishRunnable(AlarmNotifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (AlarmNotifyActivity.getAutoReminderCount(activity) >= 1) {
            AlarmNotifyActivity.dismissAlarm(activity);
        } else {
            AlarmNotifyActivity.snooze(activity, true);
        }

        // The screen is closed on both branches, after the alarm has been dismissed or
        // rescheduled.
        activity.finish();
    }
}
