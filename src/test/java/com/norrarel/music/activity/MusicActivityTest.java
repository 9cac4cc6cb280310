/*
 * Checks the main screen's tab strip, search button, drawer menu and play bar, and the order in
 * which Back closes things: the player goes first, then the drawer, and a third Back leaves the
 * activity running. idle() takes the place of the frames the host never draws. A new intent with
 * the notification extra must show the player fragment again.
 */
package com.norrarel.music.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.norrarel.music.AppHost;
import com.norrarel.music.fragment.PlayFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MusicActivityTest extends AppHost {
    private static void tapTab(MusicActivity a, String title) {
        ArrayList<View> found = new ArrayList<>();
        // Tabs are found by a content description that matches the title string, and the first
        // match is clicked.
        a.findViewById(R.id.main_tab_indicator).findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        idle(a);
    }

    /** A second of frames; the host draws no frames, so the drawer's slide is stepped as a draw would. */
    private static void idle(MusicActivity a) {
        // Twenty steps of 50 ms make up the second.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            a.findViewById(R.id.drawer_layout).computeScroll();
        }
    }

    private static boolean playerShown(MusicActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // The check stops at the first PlayFragment found. Shown means it is added and not
            // hidden.
            if (f instanceof PlayFragment) return f.isAdded() && !f.isHidden();
        }
        return false;
    }

    /** Drawer, the two tabs, search, the play bar, Back in its order, the notification extra. */
    @Test
    public void drawerTabsSearchPlayerBackAndNotification() {
        ActivityController<MusicActivity> c = Robolectric.buildActivity(MusicActivity.class).setup();
        MusicActivity a = c.get();
        ViewPager pager = a.findViewById(R.id.viewpager);
        DrawerLayout drawer = a.findViewById(R.id.drawer_layout);
        tapTab(a, a.getString(R.string.local_music));
        // The local music tab is pager page 1 and the online tab is page 0.
        assertEquals(1, pager.getCurrentItem());
        tapTab(a, a.getString(R.string.online_music));
        assertEquals(0, pager.getCurrentItem());

        a.findViewById(R.id.iv_search).performClick();
        // The search click only records the intent for SearchMusicActivity, so nothing is built.
        assertEquals(SearchMusicActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.iv_menu).performClick();
        idle(a);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        a.findViewById(R.id.fl_play_bar).performClick();
        idle(a);
        assertTrue(playerShown(a));

        a.onBackPressed();
        idle(a);
        assertFalse(playerShown(a));
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        a.onBackPressed();
        idle(a);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        a.onBackPressed();
        // A third Back, with nothing left open, does not finish the activity.
        assertFalse(a.isFinishing());

        // newIntent hands the intent to the live activity, with no new instance built.
        c.newIntent(new Intent(a, MusicActivity.class).putExtra("example.music.notification", true));
        idle(a);
        assertTrue(playerShown(a));
    }
}
