/*
 * Reads app settings from shared preferences, resolving each key from a string resource.
 */
package app.config;

import android.content.res.Resources;
import android.support.annotation.StringRes;

import com.alarmclock.digitalclock.R;
import com.blankj.utilcode.util.SPUtils;

import lombok.Data;

@Data
public class AppSetting {
    /**
     * Both static fields must be assigned before any getter runs, or the lookup throws a
     * NullPointerException.
     */
    public static Resources resources;
    public static SPUtils prefs;

    public boolean is24HourFormat() {
        // The 24-hour format is on when the preference has never been saved.
        return getBooleanPref(R.string.setting_24_hour_key, true);
    }

    public final boolean getBooleanPref(@StringRes int keyResId, boolean defaultValue) {
        String key = resources.getString(keyResId);

        return prefs.getBoolean(key, defaultValue);
    }

}
