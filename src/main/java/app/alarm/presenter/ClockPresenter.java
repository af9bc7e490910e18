/*
 * Drives the clock screen. updateTime fills the shared Calendar, pushes the time, seconds, weekday
 * and date to the WeatherView, then runs the ClockTicker, which keeps itself going through the
 * Handler. requestLocation checks that a network or GPS provider is on, registers a
 * ClockLocationListener as ClockHelper's static callback, uses a last known location at once and
 * asks for hourly updates; each fix then flows into loadWeather. loadWeather fetches on io and
 * shows the result on the main thread. loadLatestAlarm shows the earliest enabled alarm, or an off
 * text, and onDestroy disposes subscriptions, drops the view, stops location updates and removes
 * the pending tick.
 */
package app.alarm.presenter;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;

import app.alarm.data.migration.AlarmDaoImpl;
import app.config.LanguageList;
import app.mvp.base.BasePresenter;
import app.ui.contract.WeatherPresenter;
import app.ui.contract.WeatherView;
import app.util.ClockHelper;
import app.util.ForwardingLocationListener;

import com.alarmclock.digitalclock.R;
import com.annimon.stream.Stream;
import com.blankj.utilcode.util.Utils;
import com.briroria.lcdclock.base.BaseApplication;
import com.briroria.lcdclock.entity.Alarm;
import com.briroria.lcdclock.model.dao.AppDataBase;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Calendar;
import java.util.Locale;

public class ClockPresenter extends BasePresenter<WeatherView> implements WeatherPresenter {
    /**
     * Created by updateTime and reused by ClockTicker on every tick; it is null until updateTime
     * has run.
     */
    public Calendar calendar;
    /**
     * The fix used for weather, written by the location listener, assignLocation and
     * requestLocation.
     */
    public Location location;
    /**
     * Created with no looper argument, so ticks run on the looper of the thread that built the
     * presenter.
     */
    public final Handler handler = new Handler();
    /**
     * The same Runnable object is posted on each tick and passed to removeCallbacks, which lets
     * onDestroy cancel the pending tick.
     */
    public Runnable ticker = new ClockTicker(this);

    public ClockPresenter(WeatherView weatherView) {
        super(weatherView);
    }

    public static Location assignLocation(ClockPresenter clockPresenter, Location location) {
        clockPresenter.location = location;
        return location;
    }

    public void updateTime() {
        this.calendar = Calendar.getInstance();
        int hour = this.calendar.get(Calendar.HOUR_OF_DAY);
        int minute = this.calendar.get(Calendar.MINUTE);
        this.view.showTime(hour, minute);
        this.view.showSecond(this.calendar.get(Calendar.SECOND));
        updateWeekday(this.calendar);
        updateDate(this.calendar);
        // Runs the first tick synchronously; the ticker then posts itself for each following
        // second.
        this.ticker.run();
    }

    @SuppressLint({"MissingPermission"})
    public void requestLocation() {
        if (BaseApplication.instance.getSystemService(Context.LOCATION_SERVICE) == null) {
            return;
        }
        LocationManager locationManager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        boolean providerEnabled = false;
        // Either a network or a GPS provider being enabled is enough to continue.
        if (locationManager != null && (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))) {
            providerEnabled = true;
        }
        if (!providerEnabled) {
            this.view.showLocationDisabled();
            return;
        }
        ClockLocationListener clockLocationListener = new ClockLocationListener(this);
        // The manager and listener are kept in static fields of ClockHelper, shared by every
        // caller.
        ClockHelper.locationManager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        LocationManager sharedLocationManager = ClockHelper.locationManager;
        if (sharedLocationManager != null) {
            if (sharedLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                    || ClockHelper.locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                // The static callback is replaced on each call, so the latest listener is the one
                // stored in ClockHelper.
                ClockHelper.locationCallback = clockLocationListener;
                Criteria criteria = new Criteria();
                // Only enabled providers are considered.
                criteria.setAccuracy(Criteria.ACCURACY_FINE);
                criteria.setSpeedRequired(false);
                criteria.setCostAllowed(false);
                criteria.setBearingRequired(false);
                criteria.setAltitudeRequired(false);
                criteria.setPowerRequirement(Criteria.POWER_LOW);
                // Passing true limits the choice to providers that are currently enabled.
                String bestProvider = sharedLocationManager.getBestProvider(criteria, true);
                Location lastKnownLocation = ClockHelper.locationManager.getLastKnownLocation(bestProvider);
                if (lastKnownLocation != null) {
                    ClockPresenter clockPresenter = clockLocationListener.clockPresenter;
                    // A last known fix is used only when none is held yet, so a repeated call does
                    // not overwrite a stored location.
                    if (clockPresenter.location == null) {
                        clockPresenter.location = lastKnownLocation;
                        clockLocationListener.clockPresenter.loadWeather();
                    }
                }
                // The platform listener is created once and reused across calls.
                if (ClockHelper.platformListener == null) {
                    ClockHelper.platformListener = new ForwardingLocationListener();
                }
                // Asks for updates at most once an hour (3600000 ms) with no minimum distance.
                ClockHelper.locationManager.requestLocationUpdates(bestProvider, 3600000, 0, ClockHelper.platformListener);
            }
        }
    }

    public final void loadWeather() {
        if (this.location != null) {
            // The coordinates are read before the async call, so the fetch uses the location held
            // at call time.
            double latitude = this.location.getLatitude();
            double longitude = this.location.getLongitude();
            addDisposable(Observable.fromCallable(() -> ClockHelper.fetchWeather(latitude, longitude)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(result -> {
                // An empty result shows nothing and leaves the previous weather on screen.
                if (result.isPresent()) {
                    this.view.showWeather(result.get());
                }
            }));
        }
    }

    @Override
    public void onDestroy() {
        CompositeDisposable compositeDisposable = this.disposables;
        if (compositeDisposable != null) {
            // Disposed before the view is cleared, so no pending callback reaches a null view.
            compositeDisposable.dispose();
        }
        if (this.view != null) {
            this.view = null;
        }
        if (this.disposables != null) {
            this.disposables = null;
        }
        ClockHelper.stopLocationUpdates();
        // Removes the queued tick so the ticker stops posting itself after destroy.
        this.handler.removeCallbacks(this.ticker);
    }

    public static void refreshWeather(ClockPresenter clockPresenter) {
        clockPresenter.loadWeather();
    }

    public final void updateDate(Calendar calendar) {
        String str;
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH starts at 0, so adding 1 gives 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Application application = BaseApplication.instance;
        // From API 24 the first entry of the locale list is used; older versions read the single
        // configuration locale.
        Locale locale = Build.VERSION.SDK_INT >= 24 ? application.getResources().getConfiguration().getLocales().get(0) : application.getResources().getConfiguration().locale;
        // Languages in LanguageList, compared by upper-cased code, get year-month-day, and all
        // others get day-month-year; %02d pads only to two digits, so day 5 and month 3 print as
        // 05 and 03 while the year prints in full.
        if (LanguageList.languages.contains(locale.getLanguage().toUpperCase())) {
            str = String.format(Locale.ENGLISH, "%02d-%02d-%02d", Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
        } else {
            str = String.format(Locale.ENGLISH, "%02d-%02d-%02d", Integer.valueOf(day), Integer.valueOf(month), Integer.valueOf(year));
        }
        this.view.showDate(str);
    }

    public final void updateClock(Calendar calendar) {
        this.view.showTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    public final void updateSecond(int second) {
        this.view.showSecond(second);
    }

    public void loadLatestAlarm() {
        // Loading runs on io and filtering and sorting on computation; only the formatted result
        // is shown on the main thread.
        addDisposable(((AlarmDaoImpl) AppDataBase.getInstance().getDao()).getAllAlarms().subscribeOn(Schedulers.io()).observeOn(Schedulers.computation()).map(list -> {
            // the enabled alarm that rings first
            return Stream.of(list).filter(Alarm::isEnable)
                    .sorted((first, second) -> (int) (first.getWeekUpTime() - second.getWeekUpTime())).findFirst();
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(latest -> {
            // When no alarm is enabled, the alarm_off text is shown instead of a time.
            if (latest.isPresent()) {
                long weekUpTime = latest.get().getWeekUpTime();
                Calendar instance = Calendar.getInstance();
                instance.setTimeInMillis(weekUpTime);
                int month = instance.get(Calendar.MONTH) + 1;
                int day = instance.get(Calendar.DAY_OF_MONTH);
                int hour = instance.get(Calendar.HOUR_OF_DAY);
                int minute = instance.get(Calendar.MINUTE);
                // For example, a trigger at 07:05 on the 9th with Calendar.MONTH 2 prints "03-09
                // 07:05".
                String format = String.format(Locale.ENGLISH, "%02d-%02d %02d:%02d", Integer.valueOf(month), Integer.valueOf(day), Integer.valueOf(hour), Integer.valueOf(minute));
                this.view.showNextAlarm(format);
            } else {
                String string = BaseApplication.instance.getString(R.string.alarm_off);
                this.view.showNextAlarm(string);
            }
        }));
    }

    public final void updateWeekday(Calendar calendar) {
        String str;
        String[] stringArray = BaseApplication.instance.getResources().getStringArray(R.array.all_alarm_repeat_weekdays_short);
        // the array starts with Monday, Calendar starts with Sunday
        switch (calendar.get(Calendar.DAY_OF_WEEK)) {
            // Calendar.SUNDAY is 1, so it maps to the seventh entry (index 6), while MONDAY (2)
            // maps to index 0.
            case 1:
                str = stringArray[6];
                break;
            case 2:
                str = stringArray[0];
                break;
            case 3:
                str = stringArray[1];
                break;
            case 4:
                str = stringArray[2];
                break;
            case 5:
                str = stringArray[3];
                break;
            case 6:
                str = stringArray[4];
                break;
            case 7:
                str = stringArray[5];
                break;
            default:
                // Values outside 1 to 7 show an empty weekday.
                str = "";
                break;
        }
        this.view.showWeekday(str);
    }
}
