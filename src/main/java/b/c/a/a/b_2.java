package b.c.a.a;

import a.a.c.b.m;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * The platform listener kept in {@link m#b_4}; it hands each fix and status change on to the
 * listener currently held in {@link m#a}.
 */
public class b_2 implements LocationListener {

    public b_2(Object unused) {
    }

    @Override
    public void onLocationChanged(Location location) {
        if (m.a != null) {
            m.a.a(location);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
        if (m.a != null) {
            m.a.a(provider, status, extras);
        }
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
