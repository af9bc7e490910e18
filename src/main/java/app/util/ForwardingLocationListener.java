/*
 * Passes the platform's fix and status calls on to the current ClockHelper.locationCallback,
 * reading that field again on each call.
 */
package app.util;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * The platform listener kept in {@link ClockHelper#platformListener}; it hands each fix and status
 * change on to the listener currently held in {@link ClockHelper#locationCallback}.
 */
public class ForwardingLocationListener implements LocationListener {

    @Override
    public void onLocationChanged(Location location) {
        // With no callback set, the fix is dropped.
        if (ClockHelper.locationCallback != null) {
            ClockHelper.locationCallback.onLocationChanged(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (ClockHelper.locationCallback != null) {
            ClockHelper.locationCallback.onStatusChanged(provider, status, extras);
        }
    }

    /**
     * Provider enabled and disabled calls are not passed on; LocationCallback has no method for
     * them.
     */
    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
