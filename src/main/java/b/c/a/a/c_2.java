package b.c.a.a;

import android.location.Location;
import android.os.Bundle;

/**
 * Receives the location fixes and status changes that the platform listener {@link b_2} hands on.
 */
public interface c_2 {

    void a(Location location);

    void a(String provider, int status, Bundle extras);
}
