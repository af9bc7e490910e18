/*
 * Hands a location fix to the ClockPresenter. It stores the location, starts a weather load for
 * it, then calls ClockHelper.stopLocationUpdates; onStatusChanged does nothing.
 */
package app.alarm.presenter;

import android.location.Location;
import android.os.Bundle;

import app.util.ClockHelper;
import app.util.LocationCallback;

public class ClockLocationListener implements LocationCallback {
    public final ClockPresenter clockPresenter;

    public ClockLocationListener(ClockPresenter presenter) {
        this.clockPresenter = presenter;
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public void onLocationChanged(Location location) {
        ClockPresenter presenter = this.clockPresenter;
        // Must be stored before loadWeather, which returns without loading while location is null.
        presenter.location = location;
        presenter.loadWeather();
        ClockHelper.stopLocationUpdates();
    }
}
