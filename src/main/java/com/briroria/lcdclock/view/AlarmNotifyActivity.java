/*
 * Full-screen alarm screen that turns the screen on, shows over the lock screen and reads the
 * alarm JSON and reminder count from its start intent. Opening it sends operation 0 to
 * AlarmNotifyService and arms a five-minute AlarmFinishRunnable, which onDestroy cancels. The user
 * leaves by pressing snooze (operation 1) or by dragging the layout up at least half the screen
 * height (operation 3), and back is ignored. Each request carries the alarm JSON exactly as it was
 * received.
 */
package com.briroria.lcdclock.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.alarmclock.digitalclock.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.briroria.lcdclock.base.BaseActivity;
import com.briroria.lcdclock.entity.Alarm;
import com.briroria.lcdclock.service.AlarmNotifyService;

import app.config.ApiFactory;
import app.ui.listener.AlarmFinishRunnable;

/** 覆盖在锁屏界面之上 */
public class AlarmNotifyActivity extends BaseActivity {

    public ConstraintLayout layout;
    /**
     * Paging touch slop in pixels: the finger must move farther than this from the down point
     * before a drag scrolls the layout.
     */
    public int touchSlop;
    public float downY;
    public float currentY;
    /**
     * lastY is where the last scroll was applied, so each move scrolls only by the new distance
     * since then.
     */
    public float lastY;

    public Handler handler = new Handler();
    public String alarmJson;
    /**
     * Count of automatic snoozes so far; it starts from the intent extra and rises only through
     * snooze(true).
     */
    public int autoReminderCount = 0;
    public Runnable autoDismissRunnable = new AlarmFinishRunnable(this);

    /**
     * Static forwarders give other classes access to instance members through an explicit activity
     * argument.
     */
    public static int getAutoReminderCount(AlarmNotifyActivity activity) {
        return activity.autoReminderCount;
    }

    public static void dismissAlarm(AlarmNotifyActivity activity) {
        activity.dismissAlarm();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        setContentView(R.layout.activity_alarm_notify);

        layout = findViewById(R.id.layout_activity_alarm_notify);
        touchSlop = ViewConfiguration.get(this).getScaledPagingTouchSlop();

        initView(getIntent());
    }

    private void initView(Intent intent) {
        alarmJson = intent.getStringExtra("alarm");
        autoReminderCount = intent.getIntExtra("autoReminderCount", 0);
        // Gson returns null when the extra is missing, which takes the finish branch.
        final Alarm alarm = ApiFactory.getGson().fromJson(alarmJson, Alarm.class);
        if (null == alarm) {
            finish();
        } else {
            TextView tvAlarmTime = findViewById(R.id.tv_alarm_time);
            tvAlarmTime.setText(alarm.getDisplayTimeTag());
            Button btnRemindLater = findViewById(R.id.button_alarm_remind_later);
            // The snooze button shows only when remind-me-later is on, and INVISIBLE keeps its
            // space in the layout. Pressing it sends a manual snooze, which leaves the count
            // unchanged, then closes the screen.
            if (alarm.isRemindMeLater()) {
                btnRemindLater.setVisibility(View.VISIBLE);
                btnRemindLater.setOnClickListener(v -> {
                    snooze(false);
                    finish();
                });
            } else {
                btnRemindLater.setVisibility(View.INVISIBLE);
            }
        }

        Intent startAlarmIntent = new Intent(this, AlarmNotifyService.class);
        startAlarmIntent.putExtra("operation", 0);
        startAlarmIntent.putExtra("alarm", alarmJson);
        startService(startAlarmIntent);
        // 5 * 60 * 1000 = 300000 ms, so the runnable fires five minutes after opening unless
        // onDestroy removes it first.
        handler.postDelayed(autoDismissRunnable, 5 * 60 * 1000);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(autoDismissRunnable);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = event.getRawY();
                // Example: down at y=1000, finger now at y=950. If 50 exceeds the slop, dY = lastY
                // - currentY = 50, the layout scrolls up by 50 and lastY becomes 950. Downward
                // moves give dY <= 0 and are ignored.
                if (Math.abs(currentY - downY) > touchSlop) {
                    int dY = (int) (lastY - currentY);
                    if (dY > 0) {
                        layout.scrollBy(0, dY);
                        lastY = currentY;
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                int screenHeight = ScreenUtils.getScreenHeight();
                // Threshold is half the screen height: on a 1920-pixel screen, releasing with
                // scrollY >= 960 dismisses, and less snaps the layout back to the top.
                if (layout.getScrollY() >= screenHeight / 2) {
                    dismissAlarm();
                    finish();
                } else {
                    layout.scrollTo(0, 0);
                }
                break;
            default:
                break;
        }
        return false;
    }

    public final void dismissAlarm() {
        Intent intent = new Intent(this, AlarmNotifyService.class);
        intent.putExtra("operation", 3);
        intent.putExtra("alarm", alarmJson);
        startService(intent);
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while the alarm is showing
    }

    public static void snooze(AlarmNotifyActivity activity, boolean autoSnooze) {
        activity.snooze(autoSnooze);
    }

    public final void snooze(boolean autoSnooze) {
        // Only automatic snoozes raise the count before it is sent, so the service receives the
        // updated total.
        if (autoSnooze) {
            autoReminderCount += 1;
        }
        Intent intent = new Intent(this, AlarmNotifyService.class);
        intent.putExtra("operation", 1);
        intent.putExtra("autoReminderCount", autoReminderCount);
        intent.putExtra("alarm", alarmJson);
        startService(intent);
    }
}
