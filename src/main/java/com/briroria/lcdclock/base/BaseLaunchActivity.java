/*
 * Launch trampoline: on creation it starts the activity class that a subclass returns from
 * getLaunchTarget, suppresses the transition animation and finishes itself, so it never shows a
 * screen of its own.
 */
package com.briroria.lcdclock.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

/**
 * 欢迎界面的通用操作
 */
public abstract class BaseLaunchActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 获取下一个界面
        startActivity(new Intent(this, getLaunchTarget()));
        // 关闭活动切换动画
        overridePendingTransition(0, 0);
        finish();
    }

    public abstract Class<?> getLaunchTarget();

}
