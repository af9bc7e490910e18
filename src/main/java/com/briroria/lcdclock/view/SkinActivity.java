/*
 * Skin screen: a ViewPager holds two SkinFragment pages, built with arguments 0 and 1, and a
 * TabLayout shows tab titles from the skin_clock_type string array.
 */
package com.briroria.lcdclock.view;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;

import com.annimon.stream.Stream;

import app.alarm.adapter.TabPagerAdapter;
import app.ui.fragment.SkinFragment;

import com.alarmclock.digitalclock.R;
import com.briroria.lcdclock.base.BaseActivity;

public class SkinActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skin);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        String title = getResources().getString(R.string.skin_title);
        getSupportActionBar().setTitle(title);

        initView();
    }

    private void initView() {
        ViewPager viewPager = findViewById(R.id.view_pager_skin);
        TabLayout tabLayout = findViewById(R.id.view_pager_tab);
        SkinFragment smallClockFragment = SkinFragment.newInstance(0);
        SkinFragment bigClockFragment = SkinFragment.newInstance(1);

        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // Fragments and titles are set on the adapter as parallel lists in the same order.
        pagerAdapter.fragments = Stream.<Fragment>of(smallClockFragment, bigClockFragment).toList();
        String[] stringArray = getResources().getStringArray(R.array.skin_clock_type);
        pagerAdapter.titles = stringArray;
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the pager's current adapter, so the adapter must
        // be set first.
        tabLayout.setupWithViewPager(viewPager);
    }
}
