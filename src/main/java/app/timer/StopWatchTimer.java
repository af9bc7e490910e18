/*
 * Runs the countdown behind the stopwatch service and writes all of its results straight into that
 * service's fields. Each tick rounds the remaining time up to whole seconds, stores it on the
 * service, refreshes the countdown notification and informs any listener. On finish it zeroes the
 * time, swaps in the bell notification, sets state 2, informs the listener and asks the service's
 * sound pool to load the ring sample.
 */
package app.timer;

import android.app.Notification;
import android.media.SoundPool;
import android.os.CountDownTimer;

import app.util.JsonHelper;
import app.ui.listener.StopWatchActionCallback;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.entity.RingTone;
import com.briroria.lcdclock.service.StopWatchService;

public class StopWatchTimer extends CountDownTimer {
    public final StopWatchService service;

    public StopWatchTimer(StopWatchService service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    @Override
    public void onFinish() {
        service.remainSeconds = 0;
        // Removing the foreground notification before starting foreground again under id 2 means
        // the bell notification replaces the countdown one instead of appearing beside it.
        service.stopForeground(true);
        Notification notification = service.buildBellNotification();
        service.startForeground(2, notification);
        service.state = 2;
        // The listener is cast to StopWatchActionCallback, and the calls run in order: seconds,
        // then state, then bell, so the screen shows zero and the start icon before the bell
        // dialog opens.
        if (service.listener != null) {
            ((StopWatchActionCallback) service.listener).onSecondsChanged(service.remainSeconds);
            ((StopWatchActionCallback) service.listener).onStateChanged(service.getState());
            ((StopWatchActionCallback) service.listener).onBell();
        }

        // Only the ring tone entry matching raw resource a41 is used; when none matches, no sample
        // is loaded.
        Optional<RingTone> ringTone = Stream
                .of(JsonHelper.getRingTones())
                .filter(bean -> JsonHelper.matchesRawId(R.raw.a41, bean))
                .findFirst();

        RingTone bean = null;
        if (ringTone.isPresent()) {
            bean = ringTone.get();
        }

        if (bean != null) {
            SoundPool soundPool = service.soundPool;
            soundPool.load(service, bean.getRawId(), 1);
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Partial seconds round up: 4500 ms gives 4, plus 1, for 5, while exactly 5000 ms stays 5.
        int remainSecond = (int) millisUntilFinished / 1000;
        if (millisUntilFinished % 1000 > 0) {
            remainSecond++;
        }
        service.remainSeconds = remainSecond;

        Notification notification;

        String text = service.formatTime(remainSecond);

        notification = service.buildCountdownNotification(text);

        // Reusing id 1 replaces the existing countdown notification's text on every tick instead
        // of stacking new notifications.
        service.notificationManager.notify(1, notification);

        if (service.listener != null) {
            ((StopWatchActionCallback) service.listener).onSecondsChanged(service.remainSeconds);
        }
    }
}
