/*
 * Binds the stopwatch screen to its service. On connect it stores the service on the activity,
 * installs a callback so service events reach the screen, and shows the current remaining seconds;
 * on disconnect it removes that callback.
 */
package app.ui.listener;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.briroria.lcdclock.service.StopWatchService;
import com.briroria.lcdclock.view.StopWatchActivity;

public class StopWatchConnection implements ServiceConnection {
    public final StopWatchActivity activity;

    public StopWatchConnection(StopWatchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        // The cast to LocalBinder requires that the service is the in-process StopWatchService.
        StopWatchService.LocalBinder binder = (StopWatchService.LocalBinder) service;
        // The service must be stored before the next two calls, because both read it back from the
        // activity.
        StopWatchActivity.setService(activity, binder.getService());
        StopWatchActivity.getService(activity).setListener(new StopWatchActionCallback(this));
        // The display is redrawn at once, so a countdown already running appears on the screen
        // without waiting for the next tick.
        int remainSeconds = StopWatchActivity.getService(activity).getRemainSeconds();
        activity.updateDisplay(remainSeconds);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Clearing the listener keeps the service from calling back into this screen after it is
        // disconnected.
        StopWatchActivity.getService(activity).setListener(null);
    }
}
