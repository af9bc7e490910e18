/*
 * Turns the alarm repeat mask into text and loads the bundled ringtone list, resolving each
 * entry's file name to a raw resource id. findRingTone reloads and re-resolves the whole list on
 * every call.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

import app.config.ApiFactory;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.base.BaseApplication;
import com.briroria.lcdclock.entity.RingTone;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Shared JSON and ringtone-list helpers.
 */
public class JsonHelper {

    public static boolean hasKey(JsonObject json, String key) {
        return json.has(key);
    }

    /**
     * The repeat mask (bit 0 Monday ... bit 6 Sunday) as the short names of its days, Monday
     * first, or the no-repeat label when no day is set.
     */
    public static String formatRepeat(int repeat) {
        // Resources come from BaseApplication.instance, so the application must exist before this
        // is called.
        Resources resources = BaseApplication.instance.getResources();
        String[] days = resources.getStringArray(R.array.all_alarm_repeat_weekdays_short);
        StringBuilder text = new StringBuilder();
        // Only bits below the array's length are read, and higher bits are ignored. With English
        // resources, 0x41 has bits 0 and 6 set and gives "Mon Sun".
        for (int i = 0; i < days.length; i++) {
            if ((repeat & (1 << i)) != 0) {
                // The space goes only before the second and later days.
                text.append(text.length() == 0 ? "" : " ").append(days[i]);
            }
        }
        return text.length() == 0 ? resources.getString(R.string.alarm_repeat_once) : text.toString();
    }

    public static String repeatToText(int repeat) {
        return formatRepeat(repeat);
    }

    /**
     * The ringtones that ship with the app (assets/ringtones.json), each with its R.raw id.
     */
    public static RingTone[] getRingTones() {
        Context context = BaseApplication.instance;
        try (Reader reader = new InputStreamReader(context.getAssets().open("ringtones.json"), StandardCharsets.UTF_8)) {
            RingTone[] ringTones = ApiFactory.getGson().fromJson(reader, RingTone[].class);
            for (RingTone ringTone : ringTones) {
                // getIdentifier returns 0 when no raw resource has that name, so such a tone keeps
                // raw id 0.
                ringTone.setRawId(context.getResources().getIdentifier(ringTone.getFileName(), "raw", context.getPackageName()));
            }
            return ringTones;
        } catch (IOException e) {
            // Turns a missing or unreadable asset into an unchecked exception, so callers need no
            // try block.
            throw new IllegalStateException("ringtones.json unreadable", e);
        }
    }

    /**
     * The ringtone with this file name, or null.
     */
    public static RingTone findRingTone(String fileName) {
        for (RingTone ringTone : getRingTones()) {
            // Calling equals on the entry's name means a null fileName matches nothing and the
            // method returns null.
            if (ringTone.getFileName().equals(fileName)) {
                return ringTone;
            }
        }
        return null;
    }

    public static boolean matchesRawId(int rawId, RingTone ringTone) {
        return ringTone.getRawId() == rawId;
    }
}
