/*
 * Shows a toolbar with a back arrow and five switches. Each switch is tied to a boolean in one
 * shared preferences file, under a key read from a string resource.
 */
package com.briroria.lcdclock.view;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.StringRes;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;

import com.alarmclock.digitalclock.R;
import com.blankj.utilcode.util.SPUtils;
import com.briroria.lcdclock.base.BaseActivity;

/**
 * One switch for each setting the app reads; each stands on when it was never saved, as its
 * readers assume.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Cleared before the toolbar becomes the action bar; the title is then set through the
        // action bar.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        // The arrow acts like the back key.
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        getSupportActionBar().setTitle(getString(R.string.setting_title));

        bindSwitch(R.id.switch_24_hour, R.string.setting_24_hour_key);
        bindSwitch(R.id.switch_display_date, R.string.setting_display_date_key);
        bindSwitch(R.id.switch_display_week, R.string.setting_display_week_key);
        bindSwitch(R.id.switch_now_time, R.string.setting_now_time_key);
        bindSwitch(R.id.switch_do_not_disturb, R.string.setting_do_not_disturb_key);
    }

    private void bindSwitch(@IdRes int switchId, @StringRes int keyResId) {
        // Readers of these settings must use the same preferences file name and key resources to
        // see the saved values.
        SPUtils prefs = SPUtils.getInstance("com.alarmclock.digitalclock");
        String key = getString(keyResId);
        SwitchCompat switchView = findViewById(switchId);
        // Restored before the listener is attached, so setting the saved state does not write it
        // back.
        switchView.setChecked(prefs.getBoolean(key, true));
        // Each toggle is saved at once; nothing is saved on leaving.
        switchView.setOnCheckedChangeListener((v, checked) -> prefs.put(key, checked));
    }
}
