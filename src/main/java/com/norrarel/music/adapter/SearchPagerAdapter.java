/*
 * Builds the pages of a search pager, one SearchFragment per page, and routes each query to the
 * fragment on a chosen page. The constructor reads startup state and config flags once and picks
 * one of six fixed lists of engine arguments, which decide how many pages there are and in what
 * order. Each builder first asks the FragmentManager for a fragment already stored under the pager
 * tag for that position and creates a new one only if none is found. After construction the
 * fragments list is never changed, so getCount, getItem, search and the titles all index into the
 * same fixed list.
 */
package com.norrarel.music.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.norrarel.music.fragment.SearchFragment;
import com.norrarel.music.utils.AppConfig;
import com.norrarel.music.utils.EventLogger;
import com.norrarel.music.utils.StartupTasks;

import java.util.ArrayList;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles follow page position only, not the engine argument a page was built with; eight
     * entries cover the largest layout, which has six pages.
     */
    private String[] titles = {
            "Engine 1",
            "Engine 2",
            "Engine 3",
            "Engine 4",
            "Engine 5", "Engine 6", "Engine 7", "Engine 8"
    };

    /**
     * Holds the pages in display order; it is filled once in the constructor and then only read.
     */
    private ArrayList<SearchFragment> fragments =  new ArrayList<>();
    private FragmentManager fragmentManager;

    /**
     * Branches are tested in order and the first match wins, so the special-open flags override
     * every config flag. Under commonInstall or secondSearch, an install referrer gives layout E
     * with the second startup task, and a US open or new install gives layout F with the first. If
     * no flag matches, the list stays empty and the pager shows zero pages.
     */
    public SearchPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        // The set and order of search engines depends on startup state and config flags
        if (StartupTasks.isSpecialOpen1) {
            addFragmentsE();
            EventLogger.logSpecialOpen1();
            return;
        }
        if (StartupTasks.isSpecialOpen2) {
            addFragmentsF();
            EventLogger.logSpecialOpen2();
            return;
        }
        if (AppConfig.allInstall) {
            addFragmentsA();
        } else if (AppConfig.singleInstall || AppConfig.singleYtube) {
            addFragmentsB();
        } else if (AppConfig.commonInstall) {
            if (StartupTasks.hasInstallReferrer()) {
                addFragmentsE();
                StartupTasks.runStartupTasks2();
                return;
            }
            if (StartupTasks.isUsOpen() || StartupTasks.isNewInstall()) {
                addFragmentsF();
                StartupTasks.runStartupTasks1();
                return;
            }
            addFragmentsD();
        } else if (AppConfig.secondSearch) {
            if (StartupTasks.hasInstallReferrer()) {
                addFragmentsE();
                StartupTasks.runStartupTasks2();
                return;
            }
            if (StartupTasks.isUsOpen() || StartupTasks.isNewInstall()) {
                addFragmentsF();
                StartupTasks.runStartupTasks1();
                return;
            }
            addFragmentsC();
        }
    }

    /**
     * Five pages with engine arguments 3, 6, 11, 2, 4. Each lookup uses the tag string that
     * FragmentPagerAdapter gives the fragment at that position. After the activity is recreated,
     * the manager may already hold the fragment for that page, and the pager would show that one
     * instead of calling getItem; reusing it keeps this list pointing at the fragment actually on
     * screen.
     */
    private void addFragmentsA() {
        SearchFragment fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:0");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(3));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:1");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(6));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:2");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(11));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:3");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(2));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:4");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(4));
        } else {
            fragments.add(fragment);
        }
    }

    /**
     * Four pages with engine arguments 3, 11, 6, 4, using the same look up or create step per
     * position.
     */
    private void addFragmentsB() {
        SearchFragment fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:0");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(3));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:1");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(11));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:2");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(6));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:3");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(4));
        } else {
            fragments.add(fragment);
        }
    }

    /**
     * Four pages with engine arguments 9, 6, 11, 4; it differs from B in the first argument and
     * the order of the middle two.
     */
    private void addFragmentsC() {
        SearchFragment fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:0");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(9));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:1");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(6));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:2");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(11));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:3");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(4));
        } else {
            fragments.add(fragment);
        }
    }

    /**
     * Six pages with engine arguments 9, 6, 10, 11, 4, 3; this is the largest layout and sets the
     * minimum size of the titles array. Position 2 tests for non-null first, but the result
     * matches the other pages.
     */
    private void addFragmentsD() {
        SearchFragment fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:0");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(9));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:1");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(6));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:2");
        if (fragment != null) {
            fragments.add(fragment);
        } else {
            fragments.add(SearchFragment.newInstance(10));
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:3");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(11));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:4");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(4));
        } else {
            fragments.add(fragment);
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:5");
        if (fragment == null) {
            fragments.add(SearchFragment.newInstance(3));
        } else {
            fragments.add(fragment);
        }
    }

    /**
     * Five pages with engine arguments 3, 6, 11, 2, 4, the same order as A.
     */
    private void addFragmentsE() {
        SearchFragment fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:0");
        if (fragment != null) {
            fragments.add(fragment);
        } else {
            fragments.add(SearchFragment.newInstance(3));
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:1");
        if (fragment != null) {
            fragments.add(fragment);
        } else {
            fragments.add(SearchFragment.newInstance(6));
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:2");
        if (fragment != null) {
            fragments.add(fragment);
        } else {
            fragments.add(SearchFragment.newInstance(11));
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:3");
        if (fragment != null) {
            fragments.add(fragment);
        } else {
            fragments.add(SearchFragment.newInstance(2));
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:4");
        if (fragment != null) {
            fragments.add(fragment);
        } else {
            fragments.add(SearchFragment.newInstance(4));
        }
    }

    /**
     * Five pages with engine arguments 6, 3, 11, 2, 4; it is E with the first two pages swapped.
     */
    private void addFragmentsF() {
        SearchFragment fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:0");
        if (fragment != null) {
            fragments.add(fragment);
        } else {
            fragments.add(SearchFragment.newInstance(6));
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:1");
        if (fragment != null) {
            fragments.add(fragment);
        } else {
            fragments.add(SearchFragment.newInstance(3));
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:2");
        if (fragment != null) {
            fragments.add(fragment);
        } else {
            fragments.add(SearchFragment.newInstance(11));
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:3");
        if (fragment != null) {
            fragments.add(fragment);
        } else {
            fragments.add(SearchFragment.newInstance(2));
        }
        fragment = (SearchFragment) fragmentManager.findFragmentByTag("android:switcher:2131296766:4");
        if (fragment != null) {
            fragments.add(fragment);
        } else {
            fragments.add(SearchFragment.newInstance(4));
        }
    }

    /**
     * The position must be below getCount, or ArrayList.get throws. A reused fragment may not be
     * attached yet; in that case isAdded is false and the query is dropped without error.
     */
    public void search(String query, int position) {
        SearchFragment fragment = fragments.get(position);
        if (fragment.isAdded()) {
            fragment.submitSearch(query);
        }
    }

    @Override
    public int getCount() {
        // Reflects whichever layout the constructor chose: 4, 5 or 6 pages, or 0 if no branch
        // matched.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance rather than a new one, so the pager and search act on the
        // same object.
        return fragments.get(position);
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Safe for every position the pager can ask for, because the list never holds more than
        // six of the eight titles.
        return titles[position];
    }
}
