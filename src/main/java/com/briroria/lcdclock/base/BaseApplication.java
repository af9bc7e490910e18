/*
 * Process-wide setup: at creation it configures Baidu statistics, publishes itself as a static
 * instance, prepares and starts the ad controller, initialises the utility library and registers
 * three notification channels on Android 8 and later. It also holds the current skin and saves it
 * as JSON whenever it changes. It reports the distribution channel read from manifest metadata.
 */
package com.briroria.lcdclock.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.multidex.MultiDexApplication;

import app.ads.AdController;
import app.config.ApiFactory;

import c.a.a.a.f_2;

import com.alarmclock.digitalclock.R;
import com.baidu.mobstat.StatService;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.briroria.lcdclock.entity.Skin;

public class BaseApplication extends MultiDexApplication {

    /**
     * Assigned in onCreate only after super.onCreate, so it stays null until the application
     * object has been created.
     */
    public static volatile BaseApplication instance;

    public static Skin currentSkin;
    /**
     * The argument must be non-null, because calcDeviceLayout is called on it; the skin is laid
     * out before the shared Gson serialises it into the "current_skin" key of the app's
     * preferences file.
     */
    public static void setCurrentSkin(Skin currentSkin) {
        BaseApplication.currentSkin = currentSkin;
        BaseApplication.currentSkin.calcDeviceLayout();
        // 记录皮肤改变
        SPUtils.getInstance("com.alarmclock.digitalclock").put("current_skin", ApiFactory.getGson().toJson(BaseApplication.currentSkin));
    }

    /**
     * Set by the field initializer, so it marks when the application object was constructed,
     * before onCreate runs.
     */
    public long startTime = System.currentTimeMillis();

    public long getStartTime() {
        return startTime;
    }

    /**
     * 在此初始化广告
     */
    public final void initAd() {
        // 仅生成日志文本
        String message = "initAd: app发布渠道为: " + getChannel();
        AdController.getInstance().init(this);
    }

    public final void initAdSdk() {
        AdController.setInitErrorListener(e -> {

        });
    }

    @Override
    public void onCreate() {
        // 关闭日志
        StatService.setDebugOn(false);
        // 设置百度统计事件发布Key
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);

        StatService.setDebugOn(false);
        // 设置百度统计事件发布Key
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setStartType(true);
        StatService.autoTrace(this);

        // The statistics settings above are applied before the base setup; everything below runs
        // after it.
        super.onCreate();
        instance = this;

        f_2.a(this, new b.f.a.a_2());
        AdController.prepare();
        initAdSdk();
        // Initialises the utility library that SPUtils and AppUtils depend on, so calls to them
        // are only valid after this point.
        Utils.init(this);
        initAd();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26; creating a channel again with an existing ID on a later
        // launch does not add a duplicate.
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("channel_stopwatch_countdown"
                    , getString(R.string.setting_get_pro_version_summary), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
            channel = new NotificationChannel("channel_stopwatch_bell"
                    , getString(R.string.setting_get_pro_version_key), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
            channel = new NotificationChannel("channel_alarm"
                    , getString(R.string.setting_feedback_title), NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * 获取发布渠道信息等
     *
     * @return 返回渠道号
     */
    public String getChannel() {
        ApplicationInfo appInfo ;
        try {
            appInfo = BaseApplication.this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            // Returns an empty string when the package lookup fails; if the manifest lacks the
            // CHANNEL_VALUE key, getString returns null instead.
            return "";
        }
        return appInfo.metaData.getString("CHANNEL_VALUE");
    }

}
