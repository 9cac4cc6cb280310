/*
 * Drives the recommend manager through real activities under Robolectric. It covers tapping the
 * small recommend view, the ad icon and its dialog, the per-package show limit, and the timed icon
 * count. The static helpers set up a store app, wait for the pool, and pull started intents;
 * RecommendFetcherTest and UpgradeManagerTest reuse them. The manager comes from getInstance. Its
 * pool and RecommendPrefs hold the state that the assertions read back.
 */
package com.dalmetec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.view.View;

import com.activity.AdDialogActivity;
import com.activity.RecommendDialogActivity;
import com.dalmetec.bean.Recommend;
import com.norrarel.music.AppHost;
import com.norrarel.music.activity.MusicActivity;
import com.norrarel.music.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class RecommendManagerTest extends AppHost {
    /**
     * These are the two apps the pool holds after start-up. The first test expects the small view
     * to show one of them and the dialog to show the other.
     */
    private static final String RADIO = "com.example.radio", PODCASTS = "com.example.podcasts";

    /** A device with the store app, so market links open. */
    public static void storeInstalled() throws Exception {
        // Registers an activity for VIEW intents with the market scheme, so a market link resolves
        // to a handler.
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName store = new ComponentName("com.android.vending", "Store");
        pm.addActivityIfNotPresent(store);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        pm.addIntentFilterForActivity(store, filter);
    }

    /** The next started activity whose class or data starts with the prefix, waiting up to ms. */
    public static Intent started(String prefix, long ms) throws Exception {
        // The check sits at the end of the loop, so with ms 0 the loop still runs once and drains
        // what has started so far.
        long end = System.currentTimeMillis() + ms;
        do {
            AppHost.settle(50);
            Intent in;
            while ((in = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                String key = in.getComponent() != null ? in.getComponent().getClassName() : String.valueOf(in.getData());
                if (key.startsWith(prefix)) return in;
            }
        } while (System.currentTimeMillis() < end);
        return null;
    }

    /** Waits until the app's start has filled the pool (from the cache or the server). */
    public static void poolReady() throws Exception {
        // Waits up to 50 rounds of 100 ms, 5000 ms in total, for both a cached list and a non-null
        // pick. It then continues without failing and waits another 200 ms.
        for (int i = 0; i < 50 && (RecommendFetcher.getCachedRecommend() == null
                || RecommendManager.getInstance().getRecommendPool().pickRandom() == null); i++) {
            AppHost.settle(100);
        }
        AppHost.settle(200);
    }

    private static View button(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Returns the first view whose text matches. If no view matches, get(0) throws.
        return found.get(0);
    }

    @Test
    public void smallRecommendAndAdIconOpenStoreThenAdDialog() throws Exception {
        storeInstalled();
        poolReady();
        AppConfig.commonInstall = true;
        MusicActivity main = Robolectric.buildActivity(MusicActivity.class).setup().get();
        // the small recommend shows one of the two apps; a tap opens its store page and records the click
        View small = main.findViewById(R.id.small_recomon);
        // The first show counts 1 for the package shown, so the count tells which of the two apps
        // the small view picked.
        String shown = RecommendPrefs.getPackageShowCount(RADIO) == 1 ? RADIO : PODCASTS;
        String other = shown.equals(RADIO) ? PODCASTS : RADIO;
        small.findViewById(R.id.recommend_icon).performClick();
        assertNotNull(started("market://details?id=" + shown, 0));
        assertFalse(RecommendPrefs.isClickable(shown));
        // A null parent shows that the small view was taken out of the layout after the tap.
        assertNull(small.getParent());
        // the ad icon opens the dialog for the other app; Install opens the store
        View icon = main.findViewById(com.dorrirel.musicdownload.downloadmusoc.musicmp3.R.id.iv_ad);
        assertEquals(View.VISIBLE, icon.getVisibility());
        icon.performClick();
        // The click sets the icon time to -1. The last test shows that getIconDisplayCount leaves
        // this value unchanged.
        assertEquals(-1, RecommendPrefs.getIconTime());
        Intent intent = started(RecommendDialogActivity.class.getName(), 3000);
        RecommendDialogActivity dialog = Robolectric.buildActivity(RecommendDialogActivity.class, intent).setup().get();
        // The dialog receives its app as a parcelable extra. With the tapped app no longer
        // clickable, only the other app could be picked.
        assertEquals(other, ((Recommend) intent.getParcelableExtra("recommend")).package_name);
        button(dialog, "Install").performClick();
        assertNotNull(started("market://details?id=" + other, 0));
        assertFalse(RecommendPrefs.isClickable(other));
        assertTrue(dialog.isFinishing());
        // nothing left to pick: the load listener's ad dialog opens
        icon.performClick();
        assertNotNull(intent = started(AdDialogActivity.class.getName(), 3000));
        // Building the ad dialog from the started intent checks that it is still open after setup.
        assertFalse(Robolectric.buildActivity(AdDialogActivity.class, intent).setup().get().isFinishing());
    }

    @Test
    public void showCountLimitClosedClickedAndInstalled() throws Exception {
        poolReady();
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecommendManager manager = RecommendManager.getInstance();
        RecommendPool pool = manager.getRecommendPool();
        // Writes a limit of 2 shows per package. commit writes it at once, so the next read sees
        // it.
        RuntimeEnvironment.getApplication().getSharedPreferences("recommend", 0).edit().putInt("showcount", 2).commit();
        Recommend a = RecommendPoolTest.recommend("com.example.a", 1);
        // A single entry with weight 1 leaves pickRandom only one choice.
        pool.replaceAll(new ArrayList<>(Arrays.asList(a)));
        // first of two shows: it stays in the pool; close hides it and raises the count to the limit
        assertTrue(manager.showSmallRecommend(activity));
        // assertSame checks that the pool still holds this exact object, not a copy.
        assertSame(a, pool.pickRandom());
        View small = activity.findViewById(R.id.small_recomon);
        small.findViewById(R.id.close_icon).performClick();
        assertNull(small.getParent());
        // A count of 2 equals the limit, so the next show call refuses and the pool is emptied, as
        // the next two asserts check.
        assertEquals(2, RecommendPrefs.getPackageShowCount("com.example.a"));
        assertFalse(manager.showSmallRecommend(activity));
        assertNull(pool.pickRandom());
        // a clicked app is dropped without counting; an installed one is counted but not shown
        RecommendPrefs.disableClick("com.example.b");
        pool.replaceAll(new ArrayList<>(Arrays.asList(RecommendPoolTest.recommend("com.example.b", 1))));
        assertFalse(manager.showSmallRecommend(activity));
        assertNull(pool.pickRandom());
        // A count of 0 shows the clicked package was removed before any show was counted.
        assertEquals(0, RecommendPrefs.getPackageShowCount("com.example.b"));
        PackageInfo info = new PackageInfo();
        info.packageName = "com.example.c";
        // installPackage makes the package appear installed to the package manager.
        shadowOf(activity.getPackageManager()).installPackage(info);
        pool.replaceAll(new ArrayList<>(Arrays.asList(RecommendPoolTest.recommend("com.example.c", 1))));
        assertFalse(manager.showSmallRecommend(activity));
        // The installed app counted one show even though showSmallRecommend returned false.
        assertEquals(1, RecommendPrefs.getPackageShowCount("com.example.c"));
    }

    @Test
    public void iconCountGrowsAfterTwoHoursAndMinusOneStays() {
        // This test does not wait for the pool; only the icon values in RecommendPrefs are read.
        RecommendManager manager = RecommendManager.getInstance();
        long now = System.currentTimeMillis();
        // The first call stores the current time as the icon time.
        manager.getIconDisplayCount();
        assertTrue(RecommendPrefs.getIconTime() >= now);
        assertEquals(0, RecommendPrefs.getIconCount());
        // One hour ago is less than the two hours required, so the count stays at 0.
        RecommendPrefs.setIconTime(now - 60 * 60 * 1000);
        manager.getIconDisplayCount();
        assertEquals(0, RecommendPrefs.getIconCount());
        // Three hours ago is past two hours, so the count goes from 0 to 1 and the time moves up
        // to now.
        RecommendPrefs.setIconTime(now - 3 * 60 * 60 * 1000);
        manager.getIconDisplayCount();
        assertEquals(1, RecommendPrefs.getIconCount());
        assertTrue(RecommendPrefs.getIconTime() >= now);
        // With the time at -1, neither the count nor the time changes.
        RecommendPrefs.setIconTime(-1);
        manager.getIconDisplayCount();
        assertEquals(-1, RecommendPrefs.getIconTime());
        assertEquals(1, RecommendPrefs.getIconCount());
    }
}
