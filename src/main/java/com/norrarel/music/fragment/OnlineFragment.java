/*
 * Shows three song-list pages as tabs, plus a floating button that opens the download screen.
 * onViewCreated finds the views and builds the pager adapter on the child fragment manager. It
 * then attaches the adapter to the ViewPager and links the TabLayout, so the tab labels come from
 * getPageTitle. Other code can call attachFab to tie the button to a RecyclerView, but only while
 * the fragment is added and its view is alive.
 */
package com.norrarel.music.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.melnykov.fab.FloatingActionButton;
import com.norrarel.music.activity.DownloadActivity;
import com.norrarel.music.application.MusicApplication;

import java.util.ArrayList;

public class OnlineFragment extends BaseFragment {

    /**
     * The four view fields are set in onViewCreated. They stay null until then.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private OnlinePagerAdapter pagerAdapter;
    private FloatingActionButton fab;

    private void setupTabs() {
        // Tab labels are read from the adapter, so this must run after viewPager.setAdapter.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout is not attached here. The returned view becomes
        // the fragment's root.
        return inflater.inflate(R.layout.online_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.online_tab);
        viewPager = view.findViewById(R.id.online_viewpager);

        // The child fragment manager ties the pages to this fragment's lifecycle rather than to
        // the activity's.
        pagerAdapter = new OnlinePagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // There are three pages and a limit of 3, so from any tab the other two pages stay in
        // range and are never destroyed while switching.
        viewPager.setOffscreenPageLimit(3);
        setupTabs();

        fab = view.findViewById(R.id.online_fab);
        fab.setOnClickListener(this::openDownloads);
    }

    /**
     * Page position indexes both fragments and titles, so the two lists must keep the same order
     * and length.
     */
    public class OnlinePagerAdapter extends FragmentPagerAdapter {

        private ArrayList<Fragment> fragments = new ArrayList<>();
        /**
         * Labels are resolved once, from the application context, when the adapter is built.
         */
        private String[] titles = {MusicApplication.appContext.getString(R.string.hot_music), MusicApplication.appContext.getString(R.string.new_music), MusicApplication.appContext.getString(R.string.pop_music)};

        public OnlinePagerAdapter(FragmentManager fm) {
            super(fm);
            // Position 0 is hot, 1 is new and 2 is pop, matching the order of titles.
            fragments.add(SheetListFragment.newInstance("HOT_SONG_TYPE"));
            fragments.add(SheetListFragment.newInstance("NEW_SONG_TYPE"));
            fragments.add(SheetListFragment.newInstance("POP_SONG_TYPE"));
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the manager has no fragment for the
            // position. It then gets one of the instances built in the constructor.
            return fragments.get(position);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    private void openDownloads(View v) {
        DownloadActivity.start(getActivity());
    }

    public void attachFab(RecyclerView recyclerView) {
        // If the fragment is detached, the call is ignored.
        if (!isAdded()) return;

        if (fab != null) {
            fab.attachToRecyclerView(recyclerView);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the button makes attachFab a no-op between onDestroyView and the next
        // onViewCreated.
        fab = null;
    }
}
