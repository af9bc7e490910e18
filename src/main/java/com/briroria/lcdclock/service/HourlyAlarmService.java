/*
 * Foreground service that speaks the current hour aloud when started with a "speakHour" extra.
 * Each start posts a notification, then reads two preferences. Speaking may be switched off
 * entirely, or silenced for hours 22 through 8 when do-not-disturb is on; in those cases the
 * service stops. Otherwise it stores the sentence in speakText and builds a TextToSpeech engine,
 * whose onInit callback speaks the sentence and attaches SpeechDoneListener.
 */
package com.briroria.lcdclock.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import app.timer.SpeechDoneListener;

import com.alarmclock.digitalclock.R;
import com.blankj.utilcode.util.SPUtils;
import com.briroria.lcdclock.view.ClockActivity;

import java.util.Locale;

/**
 * Description: 闹钟启动这个Service
 */
public class HourlyAlarmService extends Service implements TextToSpeech.OnInitListener {

    /**
     * Set in onStartCommand before the engine is built, and read later by onInit.
     */
    public String speakText;
    public TextToSpeech tts;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any speech in progress and frees the engine.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }

    /**
     * Called asynchronously after the engine is built in onStartCommand. Speech happens only on
     * SUCCESS with a usable language, and the progress listener is attached only on SUCCESS.
     * Without speech nothing will report its end, so the service stops itself here.
     */
    @Override
    public void onInit(int state) {
        if (state == TextToSpeech.SUCCESS) {
            tts.setPitch(1.0f);
            tts.setSpeechRate(1.0f);
            // Uses the device locale; LANG_MISSING_DATA and LANG_NOT_SUPPORTED are the results
            // under which nothing can be spoken.
            int setLanguage = tts.setLanguage(Locale.getDefault());
            if (setLanguage != TextToSpeech.LANG_MISSING_DATA && setLanguage != TextToSpeech.LANG_NOT_SUPPORTED) {
                String ttsString = speakText;
                // The four-argument speak with an utterance id exists only from API 21; progress
                // callbacks report the id "SPEAK".
                if (Build.VERSION.SDK_INT >= 21) {
                    tts.speak(ttsString, TextToSpeech.QUEUE_FLUSH, null, "SPEAK");
                } else {
                    tts.speak(ttsString, TextToSpeech.QUEUE_FLUSH, null);
                }
            } else {
                stopSelf();
            }
            // 通知栏的关闭
            tts.setOnUtteranceProgressListener(new SpeechDoneListener(this));
        } else {
            stopSelf();
        }
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        // A missing extra gives -1. That passes the quiet-hours test (-1 <= 8), so with
        // do-not-disturb on such a start stops.
        int alarmHour = intent.getIntExtra("speakHour", -1);
        String text = String.valueOf(alarmHour);
        PendingIntent contentPendingIntent = PendingIntent.getActivity(this, 0, new Intent(this, ClockActivity.class), 0);
        Notification notification = new NotificationCompat.Builder(this, "channel_alarm")
                .setContentTitle(getString(R.string.alarm_name))
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.notification)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.icon))
                .setContentIntent(contentPendingIntent)
                .build();
        int SERVICE_ID = 0x3;
        startForeground(SERVICE_ID, notification);

        SPUtils sp = SPUtils.getInstance("com.alarmclock.digitalclock");
        // Both preferences default to true, so with no saved settings the hour is spoken outside
        // quiet hours.
        boolean ringing = sp.getBoolean(getString(R.string.setting_now_time_key), true);
        boolean doNotDisturb = sp.getBoolean(getString(R.string.setting_do_not_disturb_key), true);
        if (ringing) {
            // Quiet hours wrap past midnight: 22, 23 and 0 through 8 inclusive. For example, hour
            // 7 is silenced and hour 9 is spoken.
            if (doNotDisturb && (alarmHour >= 22 || alarmHour <= 8)) {
                // 勿扰时段
                stopSelf();
                return START_NOT_STICKY;
            }
        } else {
            stopSelf();
            return START_NOT_STICKY;

        }
        // The hour is inserted into a formatted string resource.
        speakText = getString(R.string.now_time_content, alarmHour);
        // A start for the next hour while this instance still lives replaces the earlier engine.
        if (tts != null) {
            tts.shutdown();
        }
        tts = new TextToSpeech(this, this);

        return super.onStartCommand(intent, flags, startId);
    }
}
