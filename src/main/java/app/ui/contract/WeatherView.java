package app.ui.contract;

import app.mvp.base.BaseView;

import com.briroria.lcdclock.entity.Weather;

/**
 * The clock screen; each show method takes values already prepared for display.
 */
public interface WeatherView extends BaseView {

    void showLocationDisabled();
    void showNextAlarm(String alarmTime);
    void showWeather(Weather weather);
    void showSecond(int second);
    void showWeekday(String weekday);
    void showTime(int hour, int minute);
    void showDate(String date);
}
