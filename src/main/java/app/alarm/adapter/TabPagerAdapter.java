/*
 * Serves a fixed list of fragments to a view pager, with each page's title taken from titles by
 * the same index.
 */
package app.alarm.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments = new ArrayList<>();

    /**
     * Must be set before any title is requested; a position past its length gets a null title, for
     * example two titles and position 2.
     */
    public String[] titles;

    public TabPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        if (titles.length > position) {
            return titles[position];
        }
        return null;
    }
}
