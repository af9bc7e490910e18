package app.ui.contract;

import app.mvp.base.BaseView;

import com.briroria.lcdclock.entity.Weather;

/**
 * Weather screen; each show method takes values already prepared for display.
 */
public interface WeatherView extends BaseView {

    void showLoading();
    void showCity(String city);
    void showWeather(Weather weather);
    void showWeatherCode(int resId);
    void showTime(String time);
    void showTemperatureRange(int min,int max);
    void showError(String msg);
}
