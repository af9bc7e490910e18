/*
 * Handles a fired alarm broadcast. When the app is in the foreground it opens the alarm screen
 * with all of the broadcast's extras. Otherwise it passes only the "alarm" JSON extra to
 * AlarmCloseIntentService as queued background work.
 */
package com.briroria.lcdclock.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.blankj.utilcode.util.AppUtils;
import com.briroria.lcdclock.service.AlarmCloseIntentService;
import com.briroria.lcdclock.view.AlarmNotifyActivity;

/**
 * Description: 闹钟广播接收器
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AppUtils.isAppForeground()) {
            Intent notificationIntent = new Intent(context, AlarmNotifyActivity.class);
            // NEW_TASK is needed because the activity is started from a receiver context rather
            // than from an activity.
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            notificationIntent.putExtras(intent);
            context.startActivity(notificationIntent);

        } else {
            // 应用不在前台时交给后台服务处理
            String alarmJson = intent.getStringExtra("alarm");
            Intent serviceIntent = new Intent();
            serviceIntent.putExtra("alarm", alarmJson);
            // 1000 为任务ID
            JobIntentService.enqueueWork(context, AlarmCloseIntentService.class, 1000, serviceIntent);
        }
    }

}
