/*
 * Shared steps of the alarm screen tests. fresh resets the database singleton and the settings,
 * waitFor polls while running the main looper, and openList follows the real path from launcher to
 * clock to alarm list. stored reads every alarm from the database, and system exposes the shadow
 * AlarmManager whose scheduled alarms the tests check. Every test calls fresh before the other
 * steps.
 */
package com.briroria.lcdclock.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import app.alarm.data.migration.AlarmDaoImpl;

import com.alarmclock.digitalclock.R;
import com.blankj.utilcode.util.SPUtils;
import com.briroria.lcdclock.entity.Alarm;
import com.briroria.lcdclock.model.dao.AppDataBase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;

/** Shared steps of the alarm screen tests: a fresh app, the way in from the clock, polling. */
final class AlarmScreens {

    static void fresh() {
        // The database is closed and the static instance cleared, so the next getInstance opens a
        // new one; otherwise one test's rows would carry into the next.
        if (AppDataBase.instance != null) {
            AppDataBase.instance.close();
        }
        AppDataBase.instance = null;
        SPUtils.getInstance("com.alarmclock.digitalclock").clear();
        SPUtils.getInstance().put("KEY_INIT_PRIVACY_ACCESS", true);
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each of up to 200 rounds advances looper time by 50 ms and sleeps 10 ms of real time, so
        // background threads such as the io scheduler can finish; that is up to 10 seconds of
        // looper time.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // The final check fails the test if the condition never became true.
        assertTrue(done.getAsBoolean());
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The activity that from started is built and set up from its intent; the type passed in
        // is not checked against that intent.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The alarm list as the clock's alarm button opens it, once its rows are loaded. */
    static MyAlarmActivity openList(int rows) throws InterruptedException {
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Activity clock = next(launcher, ClockActivity.class);
        clock.findViewById(R.id.iv_alarm).performClick();
        MyAlarmActivity list = next(clock, MyAlarmActivity.class);
        waitFor(() -> list.adapter.alarms.size() == rows);
        return list;
    }

    /** The row view at position, once the list has laid it out. */
    static View row(Activity screen, int listId, int position) {
        RecyclerView recycler = screen.findViewById(listId);
        // Running 100 ms of the main looper lets the pending layout pass bind the rows; until then
        // the holder at a position may not exist.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view of this type under root. */
    static <V extends View> V find(View root, Class<V> type) {
        // The search is depth-first and checks the root before its children; null means no view of
        // that type exists.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                V found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static List<Alarm> stored() {
        // The query runs on the io scheduler while the test thread blocks for its result, so the
        // DAO is never called on the main thread.
        return ((AlarmDaoImpl) AppDataBase.getInstance().getDao()).getAllAlarms()
                .subscribeOn(Schedulers.io()).blockingGet();
    }

    static ShadowAlarmManager system() {
        Context app = RuntimeEnvironment.getApplication();
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }
}
