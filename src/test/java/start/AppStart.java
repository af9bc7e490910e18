/*
 * Drives one full app start and keeps an image of it: location is primed before any activity
 * exists, and the clock activity is built from the intent the launcher asked for, since
 * Robolectric only records a started activity and never launches it.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;

import com.briroria.lcdclock.view.ClockActivity;
import com.briroria.lcdclock.view.LaunchActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;

import java.io.File;
import java.io.FileOutputStream;

import server.AdServer;
import server.WeatherServer;

/**
 * The app's start under Robolectric, its host here (README): the host's and the device's part only.
 * It starts the stand-in servers the app talks to, grants the location permission, gives the device a
 * location fix, starts the launcher activity as Android does, lets the clock run a few seconds and
 * saves a screenshot to target/app-start.png. Kept out of the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h450dp-land")
public class AppStart {

    @BeforeClass
    public static void startServers() {
        WeatherServer.start();
        AdServer.start();
    }

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Both location permissions are granted before any activity is built, so checks made
        // during its setup already see them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager device = shadowOf(locationManager);
        // The network provider is enabled and the same fix is stored for network and GPS, so a
        // last-known-location query on either gets it.
        device.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(48.8566);
        fix.setLongitude(2.3522);
        // Without a time the fix would carry 0, the start of the epoch.
        fix.setTime(System.currentTimeMillis());
        device.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);
        device.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent next = shadowOf(launcher).getNextStartedActivity();
        Activity clock = Robolectric.buildActivity(ClockActivity.class, next).setup().get();
        // Sent after setup, so location listeners the clock registered on the way up get an update
        // too.
        device.simulateLocation(fix);
        // Fifty rounds advance the main looper about five seconds in 100 ms steps; the real sleep
        // gives work on other threads wall time to finish between rounds.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(100);
        }

        View screen = clock.getWindow().getDecorView();
        // The decor view is laid out for the class's landscape qualifiers, so its size is not
        // zero, which createBitmap would reject.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Relative to the working directory; the target folder must exist there or the stream
        // throws.
        File file = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
