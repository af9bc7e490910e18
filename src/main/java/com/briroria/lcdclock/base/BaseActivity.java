/*
 * Base screen that keeps the display on, wakes it, dismisses the keyguard, hides the status bar
 * and applies a saved brightness when created. On stop it records in shared static flags that the
 * app has gone to the background.
 */
package com.briroria.lcdclock.base;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SPUtils;

@SuppressLint("Registered")
public class BaseActivity extends AppCompatActivity {

    /**
     * Static, so every subclass instance shares these two flags; onStop clears this one to 0
     * whenever the app leaves the foreground.
     */
    public static int resumeFlag;
    public static int backgroundFlag;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        BarUtils.setStatusBarVisibility(this, false);
        // Reads the same preferences file that BaseApplication writes the skin into; a missing or
        // zero value leaves the window at system brightness.
        int brightness = SPUtils.getInstance("com.alarmclock.digitalclock").getInt("brightness", 0);
        if (brightness > 0) {
            Window window = getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // Window brightness runs from 0 to 1, so the stored value is scaled by 255, e.g. 128
            // gives about 0.50.
            layoutParams.screenBrightness = (float) brightness / 255;
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        "ALARM_UNLOCK_TYPE_AD".hashCode();
    }

    @Override
    public void onStop() {
        super.onStop();
        // 判断是否处于后台
        if (!AppUtils.isAppForeground()) {
            backgroundFlag = 1;
            resumeFlag = 0;
        }
    }

}
