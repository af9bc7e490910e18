/*
 * Static state and helpers that screens call directly: autosizing text views, stopping location
 * updates, a blocking weather request parsed with Gson, and reading skin configs from the assets
 * into an Rx emitter. The location fields are shared statics. ForwardingLocationListener reads
 * locationCallback on every fix, so swapping that field redirects fixes without touching the
 * platform registration.
 */
package app.util;

import android.content.res.AssetManager;
import android.location.LocationManager;
import android.support.v4.widget.TextViewCompat;
import android.util.TypedValue;
import android.widget.TextView;

import app.config.ApiFactory;

import com.alarmclock.digitalclock.R;
import com.annimon.stream.Optional;
import com.briroria.lcdclock.base.BaseApplication;
import com.briroria.lcdclock.entity.Skin;
import com.briroria.lcdclock.entity.Weather;
import com.google.gson.JsonParseException;

import io.reactivex.ObservableEmitter;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Static helpers that the screens share: text sizing, location, weather and the skin list.
 */
public class ClockHelper {

    /**
     * Sizes the text to fill its view, whose box the skin sets.
     */
    public static void autoSizeText(TextView textView) {
        // Tries sizes 1 px apart between 8 and 1000 px.
        autoSizeText(textView, 8, 1000);
    }

    /**
     * Sizes the text to fill its view, between the smallest and the largest size in pixels.
     */
    public static void autoSizeText(TextView textView, int minSize, int maxSize) {
        // A step of 1 makes every whole pixel size a candidate, so the chosen size fits the box to
        // the pixel.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(textView, minSize, maxSize, 1,
                TypedValue.COMPLEX_UNIT_PX);
    }

    /**
     * The location service, the listener that gets the fixes and the platform listener that hands
     * them on; shared by every caller.
     */
    public static LocationManager locationManager;
    public static LocationCallback locationCallback;
    public static ForwardingLocationListener platformListener;

    /**
     * Stops the location updates.
     */
    public static void stopLocationUpdates() {
        // Does nothing until both fields are set, and leaves locationCallback as it is.
        if (locationManager != null && platformListener != null) {
            locationManager.removeUpdates(platformListener);
        }
    }

    /**
     * Asks the weather service (its address is the weather_server_url setting) for the weather at
     * the coordinates; empty when nothing usable came back.
     */
    public static Optional<Weather> fetchWeather(double latitude, double longitude) {
        // The coordinates are appended as Java prints doubles: 52.5 and 13.4 give
        // lat=52.5&lon=13.4.
        String url = BaseApplication.instance.getString(R.string.weather_server_url)
                + "weather?lat=" + latitude + "&lon=" + longitude;
        Request request = new Request.Builder().url(url).build();
        // execute() blocks until the answer arrives, so callers must be off the main thread.
        // Try-with-resources closes the response on every path.
        try (Response response = ApiFactory.getHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return Optional.empty();
            }
            // Gson gives null for an empty body, and ofNullable turns that into empty.
            return Optional.ofNullable(ApiFactory.getGson().fromJson(response.body().string(), Weather.class));
        } catch (IOException | JsonParseException e) {
            // Only I/O and JSON errors become empty; any other exception reaches the caller.
            return Optional.empty();
        }
    }

    /**
     * Emits each skin in the assets (skin_<name>/config.json) of the tab's type, then completes:
     * tab 0 holds the digital skins (type 0), tab 1 the analog and page-turning ones.
     */
    public static void loadSkins(AssetManager assets, int skinType, ObservableEmitter<Skin> emitter) {
        try {
            // A device lists the top folders, Robolectric every file path: keep each skin folder once.
            Set<String> dirs = new LinkedHashSet<>();
            for (String entry : assets.list("")) {
                if (entry.startsWith("skin_")) {
                    // "skin_a/config.json" becomes "skin_a". The linked set keeps first-seen order
                    // and drops the repeat when "skin_a" itself is listed too.
                    dirs.add(entry.split("/")[0]);
                }
            }
            for (String dir : dirs) {
                // A skin folder without config.json throws here and ends the stream with onError.
                // Skins already emitted stay emitted.
                try (Reader reader = new InputStreamReader(assets.open(dir + "/config.json"), "UTF-8")) {
                    Skin skin = ApiFactory.getGson().fromJson(reader, Skin.class);
                    // True when both sides agree: a digital skin on tab 0, or a non-digital skin
                    // on any other tab. So every skinType except 0 acts as tab 1.
                    if ((skin.getType() == Skin.TYPE_DIGITAL) == (skinType == 0)) {
                        emitter.onNext(skin);
                    }
                }
            }
            // Reached only after every folder was read without failure.
            emitter.onComplete();
        } catch (Exception e) {
            emitter.onError(e);
        }
    }
}
