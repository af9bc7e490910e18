/*
 * Shows a full-screen clock in one of three skin styles (digital text, analog hands or flip pages)
 * and serves as the WeatherView of a ClockPresenter. onCreate picks the skin from memory, saved
 * preferences or the default asset. It then inflates the matching layout, places and styles views
 * from the skin's device layout, and starts image loads, the location permission request and the
 * refresh task. The presenter and listener objects push results back through the show methods and
 * markSegmentDone, and the static accessors expose fields to them. showTime keeps lastHour and
 * lastMinute so onResume can redraw after a settings change, and a gesture listener turns vertical
 * drags into window brightness and single taps into hiding the corner icons.
 */
package com.briroria.lcdclock.view;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.IdRes;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Group;
import android.support.design.widget.Snackbar;
import android.support.v4.view.GestureDetectorCompat;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.ads.AdController;
import app.config.ApiFactory;
import app.config.AppSetting;
import app.ui.contract.WeatherPresenter;
import app.ui.contract.WeatherView;
import app.alarm.presenter.ClockPresenter;
import app.ui.listener.BackgroundTarget;
import app.ui.listener.ClockBackgroundTarget;
import app.ui.listener.ClockRefreshRunnable;
import app.ui.listener.DigitImageTarget;
import app.ui.listener.FlipBackgroundTarget;
import app.ui.listener.HourHandTarget;
import app.ui.listener.MinuteHandTarget;
import app.ui.listener.PermissionCallback;
import app.ui.listener.SecondHandTarget;
import app.ui.fragment.PrivacyDialogFragment;
import app.util.ClockHelper;
import app.util.FontCache;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.alarmclock.digitalclock.R;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.briroria.lcdclock.base.BaseActivity;
import com.briroria.lcdclock.base.BaseApplication;
import com.briroria.lcdclock.entity.Skin;
import com.briroria.lcdclock.entity.Weather;
import com.briroria.lcdclock.view.custom.FlipLayout;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * 时钟页面
 */

public class ClockActivity extends BaseActivity implements WeatherView {

    // 星期
    public TextView weekdayText;
    // 天气图标
    public ImageView weatherIcon;
    public TextView temperatureText;
    public ImageView settingsButton;
    public ImageView alarmButton;
    public ImageView stopWatchButton;
    public ImageView changeSkinButton;
    /**
     * Also made clickable in onCreate, where it opens the same alarm screen as alarmButton.
     */
    public TextView alarmTimeText;
    /**
     * Group of corner icons that toggleCornerIcons hides and shows as one; its current visibility
     * decides which way the toggle goes.
     */
    public Group cornerIconsGroup;
    /**
     * Sized from the skin's clock screen in onCreate, then scaled up by toggleCornerIcons while
     * the icons are hidden and back down when they return.
     */
    public View clockContainer;
    public TextView secondDivision;
    public TextView hourMinuteDivision;
    // 年月日
    public TextView dateText;
    // 分
    public TextView minuteText;
    // 时
    public TextView hourText;
    // 秒
    public TextView secondText;
    // AM PM 文本
    public TextView amPmText;
    // 广告容器
    public FrameLayout adContainer;
    // 手势监听
    public GestureDetectorCompat gestureDetector;
    // 模拟时钟
    public ImageView analogDial;
    /**
     * Looked up only for the analog skin type (1); for the other types these stay null.
     */
    public ImageView analogDialCenter;
    public ImageView analogHour;
    public ImageView analogMinute;
    public ImageView analogSecond;

    /**
     * Last angle, in degrees, each analog hand was rotated to. Zero means no angle yet, so the
     * next showTime or showSecond computes an absolute angle from the time instead of adding one
     * step.
     */
    public float hourDegree = 0;
    public float minuteDegree = 0;
    public float secondDegree = 0;

    /**
     * Flip 时钟的时针分针
     */
    public FlipLayout hourFlip;
    /**
     * Looked up only for the flip skin type (2); for the other types these stay null.
     */
    public ImageView hourLeftAnchor;
    public ImageView hourRightAnchor;
    public FlipLayout minuteFlip;
    public ImageView minuteLeftAnchor;
    public ImageView minuteRightAnchor;

    /**
     * Skin chosen in onCreate; its type (0 digital, 1 analog, 2 flip) selects the layout and the
     * branch taken in showTime and showSecond.
     */
    public Skin skin;
    /**
     * 记录各类时钟资源是否已准备完成
     */
    public boolean hourSegmentDone = false;
    public boolean minuteSegmentDone = false;
    public boolean secondSegmentDone = false;
    public boolean tenSegmentDone = false;
    public boolean tenMinuteSegmentDone = false;
    public boolean hourPairDone = false;
    public boolean minutePairDone = false;

    public WeatherPresenter presenter;
    public AppSetting appSetting;
    /**
     * Brightness level from 0 to 255, captured on each touch down; onScroll adds the drag distance
     * to this baseline.
     */
    public int brightness = 0;
    public PrivacyDialogFragment privacyDialog;
    /**
     * Last 24-hour time passed to showTime, kept so onResume can draw it again.
     */
    public int lastHour;
    public int lastMinute;
    /**
     * Two minutes in milliseconds: 2 * 60 * 1000 = 120000. This class only stores it and returns
     * it from getHideDelay.
     */
    public long hideDelay = 2 * 60 * 1000;

    // 供外部回调访问的静态方法
    public static long getHideDelay(ClockActivity activity) {
        return activity.hideDelay;
    }

    public static FrameLayout getAdContainer(ClockActivity activity) {
        return activity.adContainer;
    }

    public static ImageView getHourRightAnchor(ClockActivity activity) {
        return activity.hourRightAnchor;
    }

    public static ImageView getMinuteLeftAnchor(ClockActivity activity) {
        return activity.minuteLeftAnchor;
    }

    public static ImageView getMinuteRightAnchor(ClockActivity activity) {
        return activity.minuteRightAnchor;
    }

    public static ImageView getAnalogDial(ClockActivity activity) {
        return activity.analogDial;
    }

    public static ImageView getAnalogHour(ClockActivity activity) {
        return activity.analogHour;
    }

    public static ImageView getAnalogMinute(ClockActivity activity) {
        return activity.analogMinute;
    }

    public static ImageView getAnalogSecond(ClockActivity activity) {
        return activity.analogSecond;
    }

    public static WeatherPresenter getPresenter(ClockActivity activity) {
        return activity.presenter;
    }

    public static ImageView getSettingsButton(ClockActivity activity) {
        return activity.settingsButton;
    }

    public static int getBrightness(ClockActivity activity) {
        return activity.brightness;
    }

    /**
     * Returns the refresh task that onCreate runs once and onDestroy removes from handler.
     */
    public static Runnable getTickTask(ClockActivity activity) {
        return activity.tickTask;
    }

    public static Handler getHandler(ClockActivity activity) {
        return activity.handler;
    }

    public static long getTickInterval(ClockActivity activity) {
        return activity.tickInterval;
    }

    public static FlipLayout getHourFlip(ClockActivity activity) {
        return activity.hourFlip;
    }

    public static FlipLayout getMinuteFlip(ClockActivity activity) {
        return activity.minuteFlip;
    }

    public static ImageView getHourLeftAnchor(ClockActivity activity) {
        return activity.hourLeftAnchor;
    }

    /**
     * Stores the new baseline and hands the same value back, so a caller can assign it and use it
     * in one expression.
     */
    public static int setBrightness(ClockActivity activity, int brightness) {
        activity.brightness = brightness;
        return brightness;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one used when opening SkinActivity. On RESULT_OK the activity is
        // recreated, so onCreate runs again and builds the layout for whatever skin
        // BaseApplication.currentSkin holds now. Other results are ignored.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            recreate();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取皮肤
        boolean skinLoaded = true;
        // The skin is looked up in this order: the one BaseApplication already holds, then the
        // JSON saved under current_skin in the named preferences, then skin_default/config.json
        // from the assets. Only the asset branch can clear skinLoaded.
        if (BaseApplication.currentSkin == null) {
            String configJson = SPUtils.getInstance("com.alarmclock.digitalclock").getString("current_skin");
            if (StringUtils.isEmpty(configJson)) {
                // 读取默认配置文件
                AssetManager assets = BaseApplication.instance.getResources().getAssets();
                // try-with-resources closes the asset stream even when parsing throws; the reader
                // is closed explicitly only on success.
                try (InputStream inputStream = assets.open("skin_default/config.json")) {
                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                    BaseApplication.currentSkin = ApiFactory.getGson().fromJson(inputStreamReader, Skin.class);
                    inputStreamReader.close();
                    BaseApplication.setCurrentSkin(BaseApplication.currentSkin);
                } catch (IOException e) {
                    // 读取失败时不使用皮肤
                    skinLoaded = false;
                }
            } else {
                // Parsing into BaseApplication.currentSkin lets a later onCreate in the same
                // process skip the preferences read.
                BaseApplication.currentSkin = ApiFactory.getGson().fromJson(configJson, Skin.class);
            }
        }
        this.skin = skinLoaded ? BaseApplication.currentSkin : null;


        // The skin type picks one of three layouts. Every findViewById below depends on this call
        // having set the content view first.
        switch (this.skin.getType()) {
            case 0:
                setContentView(R.layout.activity_clock_digital);
                break;
            case 1:
                setContentView(R.layout.activity_clock_analog);
                break;
            case 2:
                setContentView(R.layout.activity_clock_page);
                break;
        }

        // These static fields are set before AppSetting is constructed. appSetting is then what
        // onResume and showTime use to read the date, weekday and 24-hour settings.
        AppSetting.prefs = SPUtils.getInstance("com.alarmclock.digitalclock");
        AppSetting.resources = BaseApplication.instance.getResources();
        this.appSetting = new AppSetting();

        // The presenter gets this activity as its view. It is stored as a WeatherPresenter and
        // cast back to ClockPresenter wherever its own methods such as updateTime and
        // loadLatestAlarm are needed.
        this.presenter = new ClockPresenter(this);

        // 找到控件
        this.weatherIcon = findViewById(R.id.iv_weather);

        this.temperatureText = findViewById(R.id.tv_temperature);
        this.alarmTimeText = findViewById(R.id.tv_alarm_time);
        this.dateText = findViewById(R.id.tv_date);
        this.cornerIconsGroup = findViewById(R.id.group_corner_icons);
        this.weekdayText = findViewById(R.id.tv_week_day);
        this.hourText = findViewById(R.id.tv_hour);
        this.minuteText = findViewById(R.id.tv_minute);
        this.secondText = findViewById(R.id.tv_second);
        this.hourMinuteDivision = findViewById(R.id.tv_hour_minute_division);
        this.secondDivision = findViewById(R.id.tv_second_division);
        this.amPmText = findViewById(R.id.tv_am_pm);
        this.adContainer = findViewById(R.id.container_ad);
        // onTouchEvent feeds touch events to this detector; the listener reads and writes the
        // brightness field.
        this.gestureDetector = new GestureDetectorCompat(this, new BrightnessGestureListener());

        // 设置
        this.settingsButton = findViewById(R.id.iv_settings);
        this.settingsButton.setOnClickListener(v -> {
            startActivity(new Intent(this, SettingActivity.class));
        });
        // 闹钟设置
        this.alarmButton = findViewById(R.id.iv_alarm);
        this.alarmButton.setOnClickListener(v -> {
            startActivity(new Intent(this, MyAlarmActivity.class));
        });
        // 文字闹钟入口
        findViewById(R.id.tv_alarm_time).setOnClickListener(v -> {
            startActivity(new Intent(this, MyAlarmActivity.class));
        });
        // 秒表
        this.stopWatchButton = findViewById(R.id.iv_stop_watch);
        this.stopWatchButton.setOnClickListener(v -> {
            startActivity(new Intent(this, StopWatchActivity.class));
        });
        // 皮肤
        this.changeSkinButton = findViewById(R.id.iv_change_skin);
        this.changeSkinButton.setOnClickListener(v -> {
            // Request code 1 ties the result back to the check in onActivityResult.
            startActivityForResult(new Intent(this, SkinActivity.class), 1);
        });

        // 设置 icon 颜色
        int iconColor = Color.parseColor(skin.getIconColor());
        this.settingsButton.setColorFilter(iconColor);
        this.alarmButton.setColorFilter(iconColor);
        this.stopWatchButton.setColorFilter(iconColor);
        this.changeSkinButton.setColorFilter(iconColor);
        this.weatherIcon.setColorFilter(iconColor);

        // 设置背景
        ConstraintLayout clockLayout = findViewById(R.id.layout_activity_clock);
        // Background color and image are both optional. When both are set, the color is applied at
        // once and the image is handed to ClockBackgroundTarget once Glide has loaded it.
        if (!StringUtils.isEmpty(skin.getBackgroundColor())) {
            clockLayout.setBackgroundColor(Color.parseColor(skin.getBackgroundColor()));
        }
        if (!StringUtils.isEmpty(skin.getBackgroundImage())) {
            String backgroundImageDir = "file:///android_asset/skin_" + skin.getName() + "/";
            String imageUrl = backgroundImageDir + skin.getBackgroundImage();
            RequestBuilder<Drawable> backgroundRequest = Glide.with(this).load(imageUrl);
            backgroundRequest.into(new ClockBackgroundTarget(this, clockLayout));
        }

        Skin.Layout layout = skin.getDeviceLayout();
        // 容器
        this.clockContainer = findViewById(R.id.container_clock);
        // The skin gives the clock area size as floats, and the casts drop the fraction, so 300.9
        // becomes 300.
        ViewGroup.LayoutParams layoutParams = clockContainer.getLayoutParams();
        layoutParams.width = (int) layout.getClockScreen().getWidth();
        layoutParams.height = (int) layout.getClockScreen().getHeight();
        clockContainer.setLayoutParams(layoutParams);

        // These positions are applied for every skin type, before the type-specific branch adds
        // its own views.
        applyPosition(R.id.iv_weather, layout.getWeather());
        applyPosition(R.id.tv_temperature, layout.getTemperature());
        applyPosition(R.id.tv_date, layout.getDate());
        applyPosition(R.id.tv_week_day, layout.getWeekday());
        applyPosition(R.id.tv_am_pm, layout.getAmPm());

        // 设置字体和颜色
        Typeface typeface = FontCache.loadFont(skin.getFontFamily());
        this.temperatureText.setTypeface(typeface);
        this.alarmTimeText.setTypeface(typeface);
        this.dateText.setTypeface(typeface);
        this.weekdayText.setTypeface(typeface);
        this.amPmText.setTypeface(typeface);

        int color = Color.parseColor(skin.getFontColor());
        this.amPmText.setTextColor(color);
        this.alarmTimeText.setTextColor(color);

        // page turning 使用 icon 颜色
        if (skin.getType() == 2) {
            color = Color.parseColor(skin.getIconColor());
            this.dateText.setTextColor(color);
            this.weekdayText.setTextColor(color);
            this.temperatureText.setTextColor(color);
        } else {
            this.dateText.setTextColor(color);
            this.weekdayText.setTextColor(color);
            this.temperatureText.setTextColor(color);
        }

        ClockHelper.autoSizeText(this.temperatureText);
        ClockHelper.autoSizeText(this.dateText);
        ClockHelper.autoSizeText(this.weekdayText);
        ClockHelper.autoSizeText(this.amPmText);

        switch (skin.getType()) {
            case 0:
                layout = skin.getDeviceLayout();
                applyPosition(R.id.tv_hour, layout.getHour());
                applyPosition(R.id.tv_minute, layout.getMinute());
                applyPosition(R.id.tv_second, layout.getSecond());

                // 设置样式
                typeface = FontCache.loadFont(skin.getFontFamily());
                this.hourText.setTypeface(typeface);
                this.minuteText.setTypeface(typeface);
                this.secondText.setTypeface(typeface);
                this.hourMinuteDivision.setTypeface(typeface);
                this.secondDivision.setTypeface(typeface);

                color = Color.parseColor(skin.getFontColor());
                this.hourText.setTextColor(color);
                this.minuteText.setTextColor(color);
                this.secondText.setTextColor(color);
                this.hourMinuteDivision.setTextColor(color);
                this.secondDivision.setTextColor(color);

                ClockHelper.autoSizeText(this.hourText);
                ClockHelper.autoSizeText(this.minuteText);
                ClockHelper.autoSizeText(this.secondText);
                ClockHelper.autoSizeText(this.hourMinuteDivision);
                ClockHelper.autoSizeText(this.secondDivision);

                // 是否显示秒刻度
                this.secondText.setVisibility(skin.isShowSecond() ? View.VISIBLE : View.GONE);
                this.secondDivision.setVisibility(skin.isShowSecond() ? View.VISIBLE : View.GONE);
                // 是否显示分割线
                this.hourMinuteDivision.setVisibility(skin.isDigitalShowColon() ? View.VISIBLE : View.GONE);

                // The digital skin needs no images, and flag 0 alone satisfies the check in
                // markSegmentDone, so the presenter is asked for the time straight away.
                markSegmentDone(0);
                break;
            case 1:
                layout = skin.getDeviceLayout();
                applyPosition(R.id.iv_analog_dial, layout.getAnalogDial());
                applyPosition(R.id.view_analog_dial_center, layout.getAnalogCenter());

                this.analogDial = findViewById(R.id.iv_analog_dial);
                this.analogDialCenter = findViewById(R.id.iv_analog_dial_center);
                this.analogHour = findViewById(R.id.iv_analog_hour);
                this.analogMinute = findViewById(R.id.iv_analog_minute);
                this.analogSecond = findViewById(R.id.iv_analog_second);
                String analogImageDir = "file:///android_asset/skin_" + skin.getName() + "/";
                // Images come from a density folder inside the skin's assets. Exact matches for
                // medium, high, xhigh and xxhigh pick their own folder; any other density, such as
                // 420 or 640 dpi or anything below medium, falls back to drawable-xxxhdpi.
                DisplayMetrics metrics = getResources().getDisplayMetrics();
                String densityImageDir = "drawable-xxxhdpi";
                switch (metrics.densityDpi) {
                    case DisplayMetrics.DENSITY_MEDIUM:
                        densityImageDir = "drawable-mdpi";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        densityImageDir = "drawable-hdpi";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        densityImageDir = "drawable-xhdpi";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        densityImageDir = "drawable-xxhdpi";
                        break;
                }
                analogImageDir += densityImageDir + "/";


                // Each image is loaded into its own target object, which gets this activity (and,
                // for the hands, the device layout) to apply the result. The center image goes
                // straight into its ImageView.
                RequestBuilder<Drawable> dialRequest = Glide.with(this).load(analogImageDir + skin.getAnalogClockBackground());
                dialRequest.into(new DigitImageTarget(this));
                RequestBuilder<Drawable> hourRequest = Glide.with(this).load(analogImageDir + skin.getAnalogClockHourImage());
                hourRequest.into(new HourHandTarget(this, layout));
                RequestBuilder<Drawable> minuteRequest = Glide.with(this).load(analogImageDir + skin.getAnalogClockMinuteImage());
                minuteRequest.into(new MinuteHandTarget(this, layout));
                RequestBuilder<Drawable> secondRequest = Glide.with(this).load(analogImageDir + skin.getAnalogClockSecondImage());
                secondRequest.into(new SecondHandTarget(this, layout));
                Glide.with(this).load(analogImageDir + skin.getAnalogClockCenterImage()).into(this.analogDialCenter);
                break;
            case 2:
                layout = skin.getDeviceLayout();
                applyPosition(R.id.flip_hour, layout.getHour());
                applyPosition(R.id.flip_minute, layout.getMinute());

                this.hourFlip = findViewById(R.id.flip_hour);
                this.hourLeftAnchor = findViewById(R.id.iv_hour_left_anchor);
                this.hourRightAnchor = findViewById(R.id.iv_hour_right_anchor);

                this.minuteFlip = findViewById(R.id.flip_minute);
                this.minuteLeftAnchor = findViewById(R.id.iv_minute_left_anchor);
                this.minuteRightAnchor = findViewById(R.id.iv_minute_right_anchor);

                // 初始化字体
                typeface = FontCache.loadFont(skin.getFontFamily());
                this.hourFlip.setFLipTextType(typeface);
                this.minuteFlip.setFLipTextType(typeface);

                // 初始化字体颜色
                color = Color.parseColor(skin.getFontColor());
                this.hourFlip.setFLipTextColor(color);
                this.minuteFlip.setFLipTextColor(color);

                ClockHelper.autoSizeText(this.hourFlip.getmInvisibleTextView());
                ClockHelper.autoSizeText(this.hourFlip.getmVisibleTextView());
                ClockHelper.autoSizeText(this.minuteFlip.getmInvisibleTextView());
                ClockHelper.autoSizeText(this.minuteFlip.getmVisibleTextView());

                // The divider height is a string of whole dp, parsed with Integer.parseInt and
                // converted to pixels; 4 on a screen of density 3 gives 12 pixels. A non-numeric
                // value throws NumberFormatException here.
                String diff = skin.getPageTurnDividerHeight();
                View divider = findViewById(R.id.view_hour_interval);
                ViewGroup.LayoutParams layoutParams1 = divider.getLayoutParams();
                layoutParams1.width = 0;
                layoutParams1.height = ConvertUtils.dp2px(Integer.parseInt(diff));
                divider.setLayoutParams(layoutParams1);

                divider = findViewById(R.id.view_minute_interval);
                layoutParams1 = divider.getLayoutParams();
                layoutParams1.width = 0;
                layoutParams1.height = ConvertUtils.dp2px(Integer.parseInt(diff));
                divider.setLayoutParams(layoutParams1);

                // Same density folder choice as for the analog skin above.
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                String pageTurnImageDir = "file:///android_asset/skin_" + skin.getName() + "/";
                densityImageDir = "drawable-xxxhdpi";
                switch (displayMetrics.densityDpi) {
                    case DisplayMetrics.DENSITY_MEDIUM:
                        densityImageDir = "drawable-mdpi";
                        break;
                    case DisplayMetrics.DENSITY_HIGH:
                        densityImageDir = "drawable-hdpi";
                        break;
                    case DisplayMetrics.DENSITY_XHIGH:
                        densityImageDir = "drawable-xhdpi";
                        break;
                    case DisplayMetrics.DENSITY_XXHIGH:
                        densityImageDir = "drawable-xxhdpi";
                        break;
                }
                pageTurnImageDir += densityImageDir + "/";


                RequestBuilder<Drawable> pageBackgroundRequest = Glide.with(this).load(pageTurnImageDir + skin.getPageTurnClockBackgroundImage());
                pageBackgroundRequest.into(new FlipBackgroundTarget(this));
                RequestBuilder<Drawable> anchorRequest = Glide.with(this).load(pageTurnImageDir + skin.getPageTurnClockAnchoImage());
                anchorRequest.into(new BackgroundTarget(this));
                break;
        }

        // 权限
        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION)
                .callback(new PermissionCallback(this))
                .request();

        // Runs the refresh task once now, after the skin views, image targets and presenter exist;
        // ClockRefreshRunnable received this activity when the field was set.
        tickTask.run();

        // 检查隐私
        boolean hasInitPrivacy = SPUtils.getInstance().getBoolean("KEY_INIT_PRIVACY_ACCESS", false);
        if (!hasInitPrivacy) {
            // 没有这个标记，显示对话框
            privacyDialog = new PrivacyDialogFragment();
            // Not cancelable, so back presses and taps outside do not dismiss it.
            privacyDialog.setCancelable(false);
            privacyDialog.show(getSupportFragmentManager(), "Privacy");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The presenter is told first, then any pending post of tickTask is removed from handler
        // so it does not run again for this instance.
        presenter.onDestroy();
        handler.removeCallbacks(tickTask);
        AdController.getInstance().release();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Date and weekday are shown unless their settings are stored as false; when nothing is
        // saved, the default true applies.
        if (appSetting.getBooleanPref(R.string.setting_display_date_key, true)) {
            dateText.setVisibility(View.VISIBLE);
        } else {
            dateText.setVisibility(View.GONE);
        }
        if (appSetting.getBooleanPref(R.string.setting_display_week_key, true)) {
            weekdayText.setVisibility(View.VISIBLE);
        } else {
            weekdayText.setVisibility(View.GONE);
        }
        // AM/PM is hidden in 24-hour mode and shown otherwise.
        if (appSetting.is24HourFormat()) {
            amPmText.setVisibility(View.GONE);
        } else {
            amPmText.setVisibility(View.VISIBLE);
        }

        // Redraws the last shown time, so a change to the 24-hour setting shows up without waiting
        // for the next tick. Before the first update, both values are 0. The analog skin has no
        // 12/24-hour display, and a redraw would move its hands on by a minute.
        if (skin.getType() != Skin.TYPE_ANALOG) {
            showTime(lastHour, lastMinute);
        }
        ((ClockPresenter) presenter).loadLatestAlarm();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the gesture detector first; its result is ignored, and the
        // activity's own handling still runs.
        gestureDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    /**
     * Field initializers run when the activity is constructed, before onCreate, so handler,
     * tickTask and tickInterval exist when onCreate calls tickTask.run(). new Handler() binds to
     * the looper of the thread that constructs the activity.
     */
    public Handler handler = new Handler();
    public Runnable tickTask = new ClockRefreshRunnable(this);
    /**
     * One minute in milliseconds: 60 * 1000 = 60000, exposed through getTickInterval.
     */
    public long tickInterval = 60 * 1000;

    /**
     * Turns a vertical drag into window brightness and a confirmed single tap into
     * toggleCornerIcons.
     */
    private class BrightnessGestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * True only when the current touch went down at or below the action-bar height from the
         * top; onScroll ignores drags that start higher.
         */
        public boolean brightnessGesture = false;

        @Override
        public boolean onDown(MotionEvent e) {
            int actionBarHeight = BarUtils.getActionBarHeight();
            int currentBrightness = 0;
            brightnessGesture = e.getY() >= actionBarHeight;
            // A negative window brightness means the window follows the system setting, so the
            // level is read from Settings.System (0 to 255) instead; if that setting is missing,
            // the baseline stays 0. Otherwise the 0 to 1 window value is scaled, so 0.5 becomes
            // 127.
            float screenBrightness = getWindow().getAttributes().screenBrightness;
            if (screenBrightness < 0) {
                try {
                    currentBrightness = Settings.System.getInt(Utils.getApp().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                } catch (Settings.SettingNotFoundException ex) {
                    ex.printStackTrace();
                }
            } else {
                currentBrightness = (int) (255 * screenBrightness);
            }
            // Storing the baseline on each down lets onScroll measure from the start of the drag
            // instead of adding small steps.
            brightness = currentBrightness;
            // Returning true from onDown lets the detector go on to report scrolls and taps for
            // this touch.
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (!brightnessGesture) {
                return false;
            }
            // granularity is screen pixels per brightness level. e1 is the down event, so the
            // total upward distance since the touch began is divided by it and added to the
            // baseline. For example, a height of 2040 gives 8, and a drag 400 pixels up from 100
            // gives 100 + 50 = 150; dragging down gives a negative change.
            int screenHeight = ScreenUtils.getScreenHeight();
            int granularity = screenHeight / 255;
            int newBrightness = (int) ((e1.getY() - e2.getY()) / granularity + brightness);
            // Results below 0 become 1, and results above 255 become 255.
            if (newBrightness < 0) {
                newBrightness = 1;
            } else if (newBrightness > 255) {
                newBrightness = 255;
            }
            // 应用
            Window localWindow = getWindow();
            WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
            // The level is turned back into the window's 0 to 1 range, so 150 becomes about 0.59.
            // Only this window's attributes change, not the system setting.
            localLayoutParams.screenBrightness = (newBrightness / 255.0F);
            localWindow.setAttributes(localLayoutParams);
            // 保存
            SPUtils.getInstance("com.alarmclock.digitalclock").put("brightness", newBrightness);
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {

            // Confirmed single taps arrive only after the detector has ruled out a double tap.
            toggleCornerIcons();
            return true;
        }
    }

    /**
     * 记录资源是否准备完成，全部就绪后刷新时间
     */
    public final void markSegmentDone(int type) {
        // Unknown types return before the readiness check, so they never trigger an update.
        switch (type) {
            case 0:
                hourSegmentDone = true;
                break;
            case 1:
                minuteSegmentDone = true;
                break;
            case 2:
                secondSegmentDone = true;
                break;
            case 3:
                tenSegmentDone = true;
                break;
            case 4:
                tenMinuteSegmentDone = true;
                break;
            case 5:
                hourPairDone = true;
                break;
            case 6:
                minutePairDone = true;
                break;
            default:
                return;
        }
        // The resources count as ready in three ways: flag 0 alone, flags 1 to 4 together, or
        // flags 5 and 6 together. Once a group is complete, each later call with a known type asks
        // for updateTime again. For example, marking 5 and then 6 updates once, and marking 6 a
        // second time updates again.
        if ((hourSegmentDone) ||
                (minuteSegmentDone && secondSegmentDone && tenSegmentDone && tenMinuteSegmentDone) ||
                (hourPairDone && minutePairDone)) {
            ((ClockPresenter) presenter).updateTime();
        }
    }

    /**
     * Static form of markSegmentDone for callers that hold only the activity reference.
     */
    public static void markSegmentDoneOf(ClockActivity activity, int type) {
        activity.markSegmentDone(type);
    }

    public final void applyPosition(@IdRes int id, Skin.Position position) {
        // Places the view by the skin's top and left margins, so it must be a direct child of a
        // ConstraintLayout or the cast throws ClassCastException. A negative width or height keeps
        // the layout's own value, so a width of -1 leaves the XML width. Any background color on
        // the view is cleared.
        View view = findViewById(id);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) view.getLayoutParams();
        layoutParams.topMargin = (int) position.getTop();
        layoutParams.leftMargin = (int) position.getLeft();
        if (position.getWidth() >= 0) {
            layoutParams.width = (int) position.getWidth();
        }
        if (position.getHeight() >= 0) {
            layoutParams.height = (int) position.getHeight();
        }
        view.setLayoutParams(layoutParams);
        view.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public void showWeekday(String weekday) {
        weekdayText.setText(weekday);
    }

    @Override
    public void showNextAlarm(String alarmTime) {
        this.alarmTimeText.setText(alarmTime);
    }

    @Override
    public void showToast(String msg, Integer duration, Boolean isSuccess) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showDate(String date) {
        dateText.setText(date);
    }

    @Override
    public void showLocationDisabled() {
        // The snackbar is anchored to adContainer, and its action opens the system location
        // settings. The intent is started from the application context, which requires
        // FLAG_ACTIVITY_NEW_TASK.
        Snackbar.make(adContainer, R.string.message_enable_location, Snackbar.LENGTH_LONG)
                .setAction(R.string.message_goto_setting, v -> {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                })
                .show();
    }

    public void toggleCornerIcons() {
        // invisible is true when the icons are visible now and about to be hidden. In that case
        // the clock grows from 1 to 1.2 times its size; otherwise it shrinks back from 1.2 to 1.
        boolean invisible = cornerIconsGroup.getVisibility() == View.VISIBLE;
        cornerIconsGroup.setVisibility(invisible ? View.GONE : View.VISIBLE);

        float fromX = invisible ? 1f : 1.2f;
        float toX = invisible ? 1.2f : 1f;
        float fromY = invisible ? 1f : 1.2f;
        float toY = invisible ? 1.2f : 1f;
        ScaleAnimation scaleAnimation = new ScaleAnimation(fromX,
                toX,
                fromY,
                toY,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        // Scaling pivots on the container's center over 500 ms, and fillAfter keeps the final
        // scale, so the enlarged size lasts while the icons are hidden.
        scaleAnimation.setDuration(500);
        scaleAnimation.setInterpolator(new LinearInterpolator());
        scaleAnimation.setFillEnabled(true);
        scaleAnimation.setFillAfter(true);
        clockContainer.startAnimation(scaleAnimation);
    }

    @Override
    public void showTime(int hour, int minute) {
        boolean am = hour < 12;
        amPmText.setText(getString(am ? R.string.time_am : R.string.time_pm));
        // In 12-hour mode, hours show as 1 to 12: 0 and 12 are shown as 12, and 15 as 03. The AM/PM
        // label above comes from the raw 24-hour value.
        int displayHour = !appSetting.is24HourFormat() ? (hour + 11) % 12 + 1 : hour;
        switch (skin.getType()) {
            case 0:
                // Both parts are zero-padded to two digits with English digits, so 9:05 shows as
                // 09 and 05 whatever the device locale.
                String hourStr = String.format(Locale.ENGLISH, "%02d", displayHour);
                String minuteStr = String.format(Locale.ENGLISH, "%02d", minute);

                hourText.setText(hourStr);
                minuteText.setText(minuteStr);
                break;
            case 1: {
                // On the first call, the hour angle is computed from the time at 30 degrees per
                // hour plus 0.5 per minute, so 3:20 gives 90 + 10 = 100, and the minute angle is
                // 20 * 6 = 120. Later calls ignore hour and minute and add one minute's step (0.5
                // and 6 degrees) to the last angle, so the angles keep growing past 360.
                float hourDegree = this.hourDegree == 0 ? hour * 60 / 2 + 0.5f * minute : this.hourDegree + 0.5f;
                float minuteDegree = this.minuteDegree == 0 ? minute * 6 : this.minuteDegree + 6;

                // The pivot is the horizontal center and bottom edge of the hand image, so the
                // hand turns about its bottom center. The animation runs from the previous angle
                // to the new one in 500 ms, and fillAfter holds the hand there afterwards.
                Animation rotateAnim = new RotateAnimation(this.hourDegree, hourDegree, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                rotateAnim.setFillEnabled(true);
                rotateAnim.setFillAfter(true);
                rotateAnim.setDuration(500);
                rotateAnim.setInterpolator(new LinearInterpolator());
                analogHour.startAnimation(rotateAnim);

                rotateAnim = new RotateAnimation(this.minuteDegree, minuteDegree, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                rotateAnim.setFillEnabled(true);
                rotateAnim.setFillAfter(true);
                rotateAnim.setDuration(500);
                rotateAnim.setInterpolator(new LinearInterpolator());
                analogMinute.startAnimation(rotateAnim);

                // Saving the new angles makes them the starting points of the next animation.
                this.hourDegree = hourDegree;
                this.minuteDegree = minuteDegree;
                break;
            }
            case 2: {
                hourStr = String.format(Locale.ENGLISH, "%02d", displayHour);
                minuteStr = String.format(Locale.ENGLISH, "%02d", minute);

                // The hour page flips only when its visible text differs from the new hour, while
                // the minute page flips on every call. The value is set one below the target
                // before flip is called with 1, and the last argument passes the 24-hour setting.
                if (!hourStr.equals(hourFlip.getmVisibleTextView().getText())) {
                    hourFlip.setCurrentValue(Integer.parseInt(hourStr) - 1);
                    hourFlip.flip(1, true, true, appSetting.is24HourFormat());
                }

                minuteFlip.setCurrentValue(Integer.parseInt(minuteStr) - 1);
                minuteFlip.flip(1, true, false, appSetting.is24HourFormat());
                break;
            }
        }

        // Stored after drawing so that onResume can redraw the same time.
        this.lastHour = hour;
        this.lastMinute = minute;
    }

    @Override
    public void showSecond(int second) {
        // Nothing is drawn when the skin hides seconds, and the flip skin (type 2) has no case
        // here.
        if (!skin.isShowSecond()) {
            return;
        }

        switch (skin.getType()) {
            case 0:
                String secondStr = String.format(Locale.ENGLISH, "%02d", second);
                secondText.setText(secondStr);
                break;
            case 1:
                // Same accumulation as the hands in showTime: the first call uses second * 6, so
                // 45 gives 270, and later calls add 6. The 1000 ms animation makes the hand sweep
                // through a whole second for each step.
                float secondDegree = this.secondDegree == 0 ? second * 6 : this.secondDegree + 6;


                Animation secondRotateAnim = new RotateAnimation(this.secondDegree, secondDegree,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                secondRotateAnim.setFillEnabled(true);
                secondRotateAnim.setFillAfter(true);
                secondRotateAnim.setDuration(1000);
                secondRotateAnim.setInterpolator(new LinearInterpolator());
                analogSecond.startAnimation(secondRotateAnim);
                analogSecond.animate();

                this.secondDegree = secondDegree;
                break;
        }
    }

    @Override
    public void showWeather(Weather weather) {
        // The icon is found by name at runtime, so each weather code needs a drawable called
        // weather_icon_ followed by the code; getIdentifier returns 0 when no such drawable
        // exists.
        String resId = "weather_icon_" + weather.getCode();
        int iconResId = getResources().getIdentifier(resId, "drawable", getPackageName());
        weatherIcon.setImageResource(iconResId);

        // The temperature is formatted into the Celsius string resource as its argument.
        temperatureText.setText(getString(R.string.temperature_unit_celsius, weather.getTemperature()));
    }

}
