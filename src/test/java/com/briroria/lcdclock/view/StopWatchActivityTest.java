/*
 * Robolectric tests of the countdown screen reached from the clock's stopwatch button, wired to a
 * real StopWatchService that is created in setup and registered for binding. Robolectric only
 * records the start commands the service sends itself, so run() replays them into the service and
 * then advances the main looper by a given time. The real CountDownTimer is switched on so that
 * those advances fire its ticks. Helpers drive the seek bar and the wheels with synthetic touch
 * events, and read the time text, the notification text and the pause icon. The tests cover
 * starting from the seek bar, the per-second countdown, pause, restart, the time panel, the bell
 * at zero and time formatting.
 */
package com.briroria.lcdclock.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.service.StopWatchService;
import com.zyyoona7.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StopWatchActivityTest {
    static {
        // A static initialiser sets the property before any test in the class runs, so
        // CountDownTimer ticks follow the looper time that run() advances.
        System.setProperty("robolectric.useRealCountDownTimer", "true");
    }

    private Context app;
    private StopWatchService service;
    private StopWatchActivity screen;

    @Before
    public void openFromClock() {
        app = RuntimeEnvironment.getApplication();
        // A single service instance is created here; registering its binder means every
        // bindService call for this component connects to this same object.
        service = Robolectric.buildService(StopWatchService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, StopWatchService.class), service.onBind(null));
        Activity launcher = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Activity clock = Robolectric.buildActivity(ClockActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        clock.findViewById(R.id.iv_stop_watch).performClick();
        screen = Robolectric.buildActivity(StopWatchActivity.class,
                shadowOf(clock).getNextStartedActivity()).setup().get();
        // run(0) delivers any commands queued while the screen opened, without moving the clock.
        run(0);
    }

    /** Hands the service the commands it sent itself, then lets the clock run. */
    private void run(long millis) {
        Intent intent;
        // Drains every started-service intent; only those addressed to StopWatchService reach it,
        // all others are dropped, and the start id is always 1.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (StopWatchService.class.getName().equals(intent.getComponent().getClassName())) {
                service.onStartCommand(intent, 0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at the given point with meta state 0, recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private void dragSeekBarTo(int progress) {
        SeekBar bar = screen.findViewById(R.id.seek_bar_watch);
        float y = bar.getHeight() / 2f;
        float left = bar.getPaddingLeft();
        // x is the left padding plus the track width scaled by progress/max; for example, a 1000
        // px track with no padding and max 100 puts progress 22 at x = 220.
        float x = left + (bar.getWidth() - left - bar.getPaddingRight()) * progress / bar.getMax();
        // The press starts at the track's left edge and then moves, so the bar sees a drag, and
        // the release is what starts the countdown.
        touch(bar, MotionEvent.ACTION_DOWN, left, y);
        touch(bar, MotionEvent.ACTION_MOVE, x, y);
        touch(bar, MotionEvent.ACTION_UP, x, y);
        run(0);
    }

    private void spin(int wheelId, int items) {
        WheelView wheel = screen.findViewById(wheelId);
        // Treats the wheel as five rows of equal height, presses in the third row and drags up by
        // the given number of rows.
        float h = wheel.getHeight() / 5f;
        touch(wheel, MotionEvent.ACTION_DOWN, 10, 2 * h);
        touch(wheel, MotionEvent.ACTION_MOVE, 10, 2 * h - items * h);
        touch(wheel, MotionEvent.ACTION_UP, 10, 2 * h - items * h);
    }

    private String shown() {
        return ((TextView) screen.findViewById(R.id.tv_watch_time)).getText().toString();
    }

    private String notificationText(int id) {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads EXTRA_TEXT from the posted notification; id 1 carries the countdown and id 2 the
        // bell.
        Notification notification = shadowOf(manager).getNotification(id);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    private int pauseIcon() {
        ImageView button = screen.findViewById(R.id.iv_watch_pause);
        // The shadow records which drawable resource the icon came from, so it can be compared
        // with R.drawable ids.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void seekBarReleaseStartsTheChosenCountdown() {
        // Progress 22 gives a 30:00 countdown that starts on release, with service state 1 and the
        // suspend icon shown.
        dragSeekBarTo(22);
        assertEquals("30:00", shown());
        assertEquals(1, service.getState());
        assertEquals(R.drawable.suspend, pauseIcon());
    }

    @Test
    public void displayAndNotificationCountDownEachSecond() {
        // Progress 1 gives a one-minute countdown, so each second of looper time lowers the
        // display and the notification together: 00:59, then 00:58.
        dragSeekBarTo(1);
        run(1000);
        assertEquals("00:59", shown());
        assertEquals(app.getString(R.string.notification_text_stopwatch_countdown, "00:59"), notificationText(1));
        run(1000);
        assertEquals("00:58", shown());
        assertEquals(app.getString(R.string.notification_text_stopwatch_countdown, "00:58"), notificationText(1));
    }

    @Test
    public void pauseButtonPausesAndResumes() {
        dragSeekBarTo(1);
        // Paused at 00:58, five more seconds leave the display unchanged and the icon becomes
        // start; resuming and one more second give 00:57.
        run(2000);
        screen.findViewById(R.id.iv_watch_pause).performClick();
        run(5000);
        assertEquals("00:58", shown());
        assertEquals(R.drawable.start, pauseIcon());
        screen.findViewById(R.id.iv_watch_pause).performClick();
        run(1000);
        assertEquals("00:57", shown());
        assertEquals(R.drawable.suspend, pauseIcon());
    }

    @Test
    public void restartButtonStartsTheTotalAgain() {
        dragSeekBarTo(1);
        run(5000);
        // Restart after five seconds resets the display at once to the full 01:00 and counts down
        // again from there.
        screen.findViewById(R.id.iv_watch_restart).performClick();
        assertEquals("01:00", shown());
        run(1000);
        assertEquals("00:59", shown());
    }

    @Test
    public void timePanelStartsChosenCountdownAndCancelHidesIt() {
        View frame = screen.findViewById(R.id.basic_frame);
        // The menu item opens the time panel; cancel hides the frame and also takes tv_cancel out
        // of the view hierarchy.
        shadowOf(screen).clickMenuItem(R.id.stop_watch);
        run(0);
        assertEquals(View.VISIBLE, frame.getVisibility());
        screen.findViewById(R.id.tv_cancel).performClick();
        run(0);
        assertEquals(View.GONE, frame.getVisibility());
        assertNull(screen.findViewById(R.id.tv_cancel));
        // back hides the panel and keeps the screen
        shadowOf(screen).clickMenuItem(R.id.stop_watch);
        run(0);
        // Back with the panel open only hides the panel and leaves the screen running.
        screen.onBackPressed();
        run(0);
        assertEquals(View.GONE, frame.getVisibility());
        assertFalse(screen.isFinishing());

        shadowOf(screen).clickMenuItem(R.id.stop_watch);
        run(0);
        spin(R.id.wheel_second, 2);
        spin(R.id.wheel_minute, 30);
        screen.findViewById(R.id.tv_save).performClick();
        run(1000);
        assertEquals(View.GONE, frame.getVisibility());
        assertEquals("02:29", shown());

        // choosing 90 turns the seconds wheel back to 0, and the countdown starts from 90:00
        shadowOf(screen).clickMenuItem(R.id.stop_watch);
        run(0);
        spin(R.id.wheel_minute, 1);
        spin(R.id.wheel_second, 91);
        screen.findViewById(R.id.tv_save).performClick();
        run(1000);
        assertEquals("89:59", shown());
    }

    @Test
    public void atZeroTheBellRingsUntilTheDialogStopsIt() {
        dragSeekBarTo(1);
        // 61 seconds runs past zero; the service then switches its foreground notification to id 2
        // with the bell text.
        run(61000);
        assertEquals("00:00", shown());
        assertEquals(2, shadowOf(service).getLastForegroundNotificationId());
        assertEquals(app.getString(R.string.notification_text_stopwatch_bell), notificationText(2));
        // The bell plays only once its sound has loaded, so the test reports the load by hand
        // before checking playback.
        shadowOf(service.soundPool).notifyResourceLoaded(R.raw.a41, true);
        assertTrue(shadowOf(service.soundPool).wasResourcePlayed(R.raw.a41));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's positive button makes the service stop itself.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void timeShowsWholeMinutesAndSeconds() {
        // Minutes are not wrapped into hours: 125 s is 2*60+5, shown as 02:05, and 3700 s is
        // 61*60+40, shown as 61:40; the service's formatter works the same way, so 3725 s is
        // 62:05.
        assertEquals("02:05", screen.formatSeconds(125));
        assertEquals("61:40", screen.formatSeconds(3700));
        assertEquals("00:00", service.formatTime(0));
        assertEquals("62:05", service.formatTime(3725));
    }
}
