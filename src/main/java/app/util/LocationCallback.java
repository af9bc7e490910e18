/*
 * What ForwardingLocationListener forwards from the platform: each location fix and each provider
 * status change, with the platform's arguments unchanged.
 */
package app.util;

import android.location.Location;
import android.os.Bundle;

/**
 * Receives the location fixes and status changes that the platform listener
 * {@link ForwardingLocationListener} hands on.
 */
public interface LocationCallback {

    void onLocationChanged(Location location);

    void onStatusChanged(String provider, int status, Bundle extras);
}
