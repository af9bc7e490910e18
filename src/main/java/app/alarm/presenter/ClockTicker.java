package app.alarm.presenter;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;

import com.blankj.utilcode.util.AppUtils;
import com.briroria.lcdclock.base.BaseApplication;
import com.briroria.lcdclock.service.HourlyAlarmService;

import java.util.Calendar;

/**
 * Runs once per second and reposts itself through the presenter's handler.
 */
public class ClockTicker implements Runnable {
    public final ClockPresenter clockPresenter;

    public ClockTicker(ClockPresenter presenter) {
        this.clockPresenter = presenter;
    }

    @Override
    public void run() {
        ClockPresenter presenter = this.clockPresenter;
        presenter.calendar.setTimeInMillis(System.currentTimeMillis());
        // The calendar must be set by updateTime before the first run.
        int second = presenter.calendar.get(Calendar.SECOND);
        int minute = presenter.calendar.get(Calendar.MINUTE);
        int hour = presenter.calendar.get(Calendar.HOUR_OF_DAY);
        // Clock, weekday and date are redrawn only at second 0. In between, only the seconds
        // change.
        if (second == 0) {
            presenter.updateClock(presenter.calendar);
            presenter.updateWeekday(presenter.calendar);
            presenter.updateDate(presenter.calendar);
        }
        presenter.updateSecond(second);
        // on the full hour the weather is reloaded and the hour service is started
        if (second == 0 && minute == 0 && AppUtils.isAppForeground()) {
            presenter.loadWeather();
            Application application = BaseApplication.instance;
            Intent intent = new Intent(application, HourlyAlarmService.class);
            // HOUR_OF_DAY, so 0 to 23.
            intent.putExtra("speakHour", hour);
            application.startService(intent);
        }
        // At uptime 12345 the next run is at 12345 + (1000 - 345) = 13000. onDestroy removes this
        // same ticker to stop the loop.
        long uptimeMillis = SystemClock.uptimeMillis();
        // next tick at the start of the next second
        presenter.handler.postAtTime(presenter.ticker, (1000 - (uptimeMillis % 1000)) + uptimeMillis);
    }
}
