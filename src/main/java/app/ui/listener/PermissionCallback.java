/*
 * Handles the outcome of a runtime permission request from the clock screen. A grant asks the
 * presenter for a location; a denial shows a short snackbar instead.
 */
package app.ui.listener;

import android.support.design.widget.Snackbar;

import app.alarm.presenter.ClockPresenter;

import com.blankj.utilcode.util.PermissionUtils;
import com.briroria.lcdclock.view.ClockActivity;

public class PermissionCallback implements PermissionUtils.SimpleCallback {
    public final ClockActivity activity;

    public PermissionCallback(ClockActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGranted() {
        ((ClockPresenter) ClockActivity.getPresenter(activity)).requestLocation();
    }

    @Override
    public void onDenied() {
        // The snackbar is anchored on the settings button view, which gives Snackbar a parent in
        // which to show the message.
        Snackbar.make(ClockActivity.getSettingsButton(activity), "Request permission failed", Snackbar.LENGTH_SHORT).show();
    }
}
