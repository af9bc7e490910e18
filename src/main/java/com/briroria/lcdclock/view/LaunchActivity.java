/*
 * Supplies ClockActivity as the launch target for BaseLaunchActivity.
 */
package com.briroria.lcdclock.view;

import com.briroria.lcdclock.base.BaseLaunchActivity;

public class LaunchActivity extends BaseLaunchActivity {

    @Override
    public Class<?> getLaunchTarget() {
        return ClockActivity.class;
    }
}
