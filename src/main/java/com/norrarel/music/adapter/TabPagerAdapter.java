/*
 * Supplies fragments to a ViewPager in the order they were added, titled from the online_music and
 * local_music strings. The titles are read once when the class loads, so
 * MusicApplication.appContext must be set by then. There are exactly two titles, so getPageTitle
 * throws for a third page.
 */
package com.norrarel.music.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.norrarel.music.application.MusicApplication;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private static final String[] titles = {
            MusicApplication.appContext.getString(R.string.online_music),
            MusicApplication.appContext.getString(R.string.local_music)};
    private final List<Fragment> fragments = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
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
        return titles[position];
    }
}
