/*
 * Loads typefaces from the application's assets under the fonts folder and keeps each one in a
 * static map keyed by file name, so later calls reuse the loaded typeface.
 */
package app.util;

import android.graphics.Typeface;

import com.briroria.lcdclock.base.BaseApplication;

import java.util.HashMap;

public class FontCache {

    public static HashMap<String, Typeface> typefaceCache = new HashMap<>();

    public static Typeface loadFont(String asset) {
        Typeface typeface = typefaceCache.get(asset);
        if (typeface == null) {
            try {
                // Example: loadFont("digits.ttf") reads fonts/digits.ttf from the assets.
                typeface = Typeface.createFromAsset(BaseApplication.instance.getAssets(), "fonts/" + asset);
            } catch (Exception e) {
                // A failed load returns null without caching, so the next call for the same name
                // tries the load again.
                return null;
            }
            typefaceCache.put(asset, typeface);
        }
        return typeface;
    }
}
