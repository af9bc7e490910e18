package app.alarm.presenter;

import a.a.c.b.m;

import android.location.Location;
import android.os.Bundle;

import b.c.a.a.c_2;

/**
 * Forwards location fixes to the presenter.
 */
public class ClockLocationListener implements c_2 {
    public final ClockPresenter clockPresenter;

    public ClockLocationListener(ClockPresenter presenter) {
        this.clockPresenter = presenter;
    }

    /**
     * Status changes are ignored.
     */
    public void a(String provider, int status, Bundle extras) {
    }

    public void a(Location location) {
        // the message is built but not logged
        new StringBuilder().append("onLocationChanged: ").append(location).toString();
        ClockPresenter presenter = this.clockPresenter;
        // Every new fix replaces the stored location and triggers a weather load.
        presenter.location = location;
        presenter.loadWeather();
        m.b();
    }
}
