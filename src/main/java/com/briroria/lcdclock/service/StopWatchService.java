/*
 * Countdown service that stays in the foreground while counting. Bound clients call the start,
 * pause, resume and restart methods. The start variants send this service an intent carrying
 * seconds and a type; onStartCommand cancels any running timer, builds a new StopWatchTimer and
 * refreshes the countdown notification. A start with zero or fewer seconds marks the countdown
 * finished and stops the service. The sound pool and the receiver registered in onCreate let the
 * bell notification stop a ringing tone and end the service. State, seconds, listener and timer
 * are shared by all these methods.
 */
package com.briroria.lcdclock.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.timer.StopWatchTimer;
import app.ui.listener.StopWatchActionCallback;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.view.StopWatchActivity;

import java.util.Locale;

/**
 * Description: 秒表服务
 */
public class StopWatchService extends Service {

    public NotificationManager notificationManager;
    public StopBellReceiver stopBellReceiver;
    /**
     * Its load-complete listener loops whichever sample finishes loading; stopStopwatch and the
     * bell receiver stop that stream.
     */
    public SoundPool soundPool;

    /**
     * Cancelled at the start of every onStartCommand and replaced on each accepted start, so this
     * service runs at most one countdown.
     */
    public CountDownTimer timer;
    // 倒计时总秒数
    public int totalSeconds = 0;
    // 剩余秒数
    public int remainSeconds = totalSeconds;
    // 0: 初始状态 1: 正在倒计时 2：计时结束 3:计时暂停
    public int state = 0;

    // 当前响铃的流ID
    public int soundStreamId = -1;
    // 监听服务执行情况
    public StopWatchListener listener;


    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // 注册通知栏关闭广播
        stopBellReceiver = new StopBellReceiver();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the service.
        registerReceiver(stopBellReceiver, new IntentFilter("stop_watch_bell_click"));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(5).build();
        } else {
            // 老版本
            soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
        }
        // A newly loaded sample stops the previous stream, then loops until it is stopped.
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            if (soundStreamId != -1) {
                // 停止上次的声音播放
                soundPool.stop(soundStreamId);
            }
            soundStreamId = soundPool.play(sampleId, 1f, 1f, 0, -1, 1);
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        unregisterReceiver(stopBellReceiver);
        if (soundPool != null) {
            soundPool.release();
        }
    }

    /**
     * Pausing only cancels the timer and sets state 3. remainSeconds is left alone, and
     * resumeStopwatch later sends its current value.
     */
    public void pauseStopwatch() {
        if (timer != null) {
            timer.cancel();
        }
        state = 3;
        if (listener != null) {
            ((StopWatchActionCallback) listener).onStateChanged(state);
        }
    }

    /**
     * Type 2 keeps totalSeconds and counts down from remainSeconds. State becomes 1 as soon as
     * startService returns, before onStartCommand has run.
     */
    public void resumeStopwatch() {
        Intent intent = new Intent(this, StopWatchService.class);
        intent.putExtra("seconds", remainSeconds);
        intent.putExtra("type", 2);
        startService(intent);

        state = 1;
        if (listener != null) {
            ((StopWatchActionCallback) listener).onStateChanged(state);
        }
    }

    /**
     * Type 3 also keeps totalSeconds but restarts from it, so listeners are told the total as well
     * as the new state.
     */
    public void restartStopwatch() {
        Intent intent = new Intent(this, StopWatchService.class);
        intent.putExtra("seconds", totalSeconds);
        intent.putExtra("type", 3);
        startService(intent);

        state = 1;
        if (listener != null) {
            ((StopWatchActionCallback) listener).onTotalSecondsChanged(totalSeconds);
            ((StopWatchActionCallback) listener).onStateChanged(state);
        }
    }

    /**
     * Stops the tone and removes the notification before ending; onDestroy then cancels the timer.
     */
    public void stopStopwatch() {
        // 取消正在响的铃声, 通知栏
        if (soundPool != null) {
            soundPool.stop(soundStreamId);
        }
        stopForeground(true);
        stopSelf();
    }

    /**
     * Called when the screen goes away: a service that is not counting down is let go.
     */
    public void release() {
        // State 1 means counting down; a running countdown keeps the started service alive after
        // the client lets go.
        if (state != 1) {
            stopSelf();
        }
    }

    public int getState() {
        return state;
    }

    public int getRemainSeconds() {
        return remainSeconds;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind returns a new binder whose only job is to hand back this service instance.
        return new LocalBinder();
    }

    /**
     * Every notification casts the listener to StopWatchActionCallback, so a listener set here
     * must implement that interface.
     */
    public void setListener(StopWatchListener listener) {
        this.listener = listener;
    }

    // 以新的秒数启动秒表
    public void startStopwatch(int seconds) {
        // Type 1 is the only start that replaces totalSeconds with the given seconds.
        Intent intent = new Intent(this, StopWatchService.class);
        intent.putExtra("seconds", seconds);
        intent.putExtra("type", 1);
        startService(intent);

        state = 1;
        if (listener != null) {
            ((StopWatchActionCallback) listener).onStateChanged(state);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Any running countdown is cancelled first, even when the intent then turns out to be null
        // or invalid.
        if (null != timer) {
            timer.cancel();
        }
        if (intent == null) {
            return START_NOT_STICKY;
        }
        int stopWatchSeconds = intent.getIntExtra("seconds", 0);
        // Zero or negative seconds end the countdown; for example, a resume sent with
        // remainSeconds 0 resets both counters to 0 and sets state 2.
        if (stopWatchSeconds <= 0) {
            // 倒计时结束
            totalSeconds = 0;
            remainSeconds = totalSeconds;
            state = 2;
            if (listener != null) {
                ((StopWatchActionCallback) listener).onStateChanged(state);
            }
            stopForeground(true);
            stopSelf();
            return START_NOT_STICKY;
        } else {
            // A missing or unknown type stops the service without starting a timer.
            int stopWatchType = intent.getIntExtra("type", -1);
            switch (stopWatchType) {
                case 1:
                    totalSeconds = stopWatchSeconds;
                    break;
                case 2:
                case 3:
                    // 不改变总时间
                    break;
                default:
                    stopForeground(true);
                    stopSelf();
                    return START_NOT_STICKY;
            }
            // 创建倒计时
            timer = new StopWatchTimer(this, stopWatchSeconds * 1000, 1000L);
            timer.start();
            // 前台服务通知
            Notification countdownNotification = buildCountdownNotification(formatTime(stopWatchSeconds));
            // Notification id 1 is reused, so each start replaces the countdown notification
            // instead of adding another.
            startForeground(1, countdownNotification);
        }

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Tapping the notification opens StopWatchActivity; timeText is inserted into a string
     * resource.
     */
    public final Notification buildCountdownNotification(String timeText) {
        Intent notificationIntent = new Intent(this, StopWatchActivity.class);
        PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
        return new NotificationCompat.Builder(this, "channel_stopwatch_countdown")
                .setContentTitle(getString(R.string.stop_watch_title))
                .setContentText(getString(R.string.notification_text_stopwatch_countdown, timeText))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notification)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                .setContentIntent(contentPendingIntent)
                .build();
    }

    // 倒计时结束，显示前铃
    public final Notification buildBellNotification() {
        // The same broadcast serves as both content and delete intent, so tapping the bell
        // notification or its removal reaches StopBellReceiver.
        Intent intent = new Intent("stop_watch_bell_click");
        PendingIntent piIntent = PendingIntent.getBroadcast(this, 0, intent, 0);
        return new NotificationCompat.Builder(this, "channel_stopwatch_bell")
                .setContentTitle(getString(R.string.stop_watch_title))
                .setContentText(getString(R.string.notification_text_stopwatch_bell))
                .setTicker(getString(R.string.notification_text_stopwatch_bell))
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notification)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                .setContentIntent(piIntent)
                .setDeleteIntent(piIntent)
                .setOngoing(true)
                .setPriority(Notification.PRIORITY_MAX)
                .build();
    }

    // 格式化秒表时间显示, 如: 02:13
    public final String formatTime(int seconds) {
        // Minutes are not capped at 59: 133 seconds gives 02:13 and 3725 gives 62:05. The ENGLISH
        // locale keeps the digits ASCII.
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Declares no methods; callbacks go through casts to StopWatchActionCallback.
     */
    public interface StopWatchListener {
    }

    // 响铃通知被点击或移除时关闭铃声
    private class StopBellReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 响铃窗口点击取消，关闭服务
            if ("stop_watch_bell_click".equals(intent.getAction())) {
                // 取消正在响的铃声, 通知栏
                if (soundPool != null) {
                    soundPool.stop(soundStreamId);
                }
                stopForeground(true);
                stopSelf();
            }
        }
    }

    /**
     * Same-process binder that gives clients the service object directly.
     */
    public class LocalBinder extends Binder {
        public StopWatchService getService() {
            return StopWatchService.this;
        }
    }

}
