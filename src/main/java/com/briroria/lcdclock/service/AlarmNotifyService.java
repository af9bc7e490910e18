/*
 * Foreground service that rings an alarm. Each start posts a notification titled with the alarm
 * name and showing the alarm's tag, then acts on the "operation" extra. Operation 0 loads the
 * alarm's ring tone into a SoundPool, whose load-complete listener starts looping it. Operation 1
 * hands the alarm back to AlarmScheduler with the auto-reminder count and stops; any other value
 * just stops. The pool and the current stream id are shared by the listener, stopAlarm and
 * onDestroy.
 */
package com.briroria.lcdclock.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import app.config.ApiFactory;
import app.util.JsonHelper;
import app.util.AlarmScheduler;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.entity.Alarm;
import com.briroria.lcdclock.entity.RingTone;
import com.briroria.lcdclock.view.AlarmNotifyActivity;

/**
 * Description: 闹钟Service
 * 服务启动时，通知栏前台提示，并播放闹钟
 */
public class AlarmNotifyService extends Service {

    /**
     * Created in onCreate and used until stopAlarm or onDestroy releases it.
     */
    public SoundPool soundPool;
    /**
     * -1 means nothing has played yet; each play call returns the new stream id, which replaces
     * the old one here.
     */
    public int streamId = -1;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The builder exists only from API 21; older devices use the constructor form with the
        // same five-stream limit on the system stream.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(5).build();
        } else {
            // 老版本
            soundPool = new SoundPool(5, AudioManager.STREAM_SYSTEM, 5);
        }
        // Playback waits until loading finishes, and any tone from an earlier load is stopped
        // first. Loop -1 repeats the tone until stopped, at full volume on both channels and
        // normal rate.
        soundPool.setOnLoadCompleteListener((soundPool, sampleId, status) -> {
            if (streamId != -1) {
                // 停止上次的声音播放
                soundPool.stop(streamId);
            }
            streamId = soundPool.play(sampleId, 1f, 1f, 0, -1, 1);
        });
    }

    /**
     * A service stopped from outside, not through stopAlarm, still stops its tone and releases the
     * pool.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            soundPool.stop(streamId);
            soundPool.release();
        }
    }

    public final void stopAlarm() {
        // 停止播放
        if (soundPool != null) {
            soundPool.stop(streamId);
            soundPool.release();
        }
        // Removes the notification together with the foreground state before the service ends
        // itself.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 通知栏文本信息
        String text;
        // A null intent comes from a system restart with no pending start. The notification then
        // shows the alarm name, and the service stops right away below.
        if (intent == null) {
            text = getString(R.string.alarm_name);
        } else {
            String alarmJson = intent.getStringExtra("alarm");
            Alarm alarm = ApiFactory.getGson().fromJson(alarmJson, Alarm.class);
            text = alarm.getTag();
        }
        PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, AlarmNotifyActivity.class), 0);
        // 创建前台服务通知栏
        Notification notification = new NotificationCompat.Builder(this, "channel_alarm")
                .setContentTitle(getString(R.string.alarm_name))
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notification)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                .setContentIntent(contentPendingIntent)
                .build();
        // Foreground is entered before the operation is read, so even starts that stop at once
        // have first gone foreground.
        int SERVICE_ID = 0x3;
        startForeground(SERVICE_ID, notification);

        if (intent == null) {
            stopAlarm();
            return super.onStartCommand(null, flags, startId);
        }

        int operation = intent.getIntExtra("operation", -1);
        switch (operation) {
            case 0:
                // 闹钟响铃，播放铃声
                String alarmJson = intent.getStringExtra("alarm");
                Alarm alarm = ApiFactory.getGson().fromJson(alarmJson, Alarm.class);
                // If no ring tone matches, nothing is loaded and the alarm stays silent while its
                // notification remains.
                RingTone ringTone = JsonHelper.findRingTone(alarm.getRingTong());
                if (ringTone != null) {
                    soundPool.load(this, ringTone.getRawId(), 1);
                }
                break;

            case 1:
                // 取消闹钟播放，通知重新安排时间
                String dismissAlarmJson = intent.getStringExtra("alarm");
                // Falls back to 0 when the sender added no count.
                int autoReminderCount = intent.getIntExtra("autoReminderCount", 0);
                Alarm dismissAlarm = ApiFactory.getGson().fromJson(dismissAlarmJson, Alarm.class);
                AlarmScheduler.scheduleAlarm(this, dismissAlarm, true, autoReminderCount);
                stopAlarm();
                break;

            default:
                stopAlarm();
                break;
        }

        // The superclass result lets the system restart the service with a null intent, which the
        // branch above handles.
        return super.onStartCommand(intent, flags, startId);
    }
}
