/*
 * Checks the three Online charts: each one asks the Jamendo track API with its own order value and
 * fills its list, the floating button opens Downloads, a new screen reads the charts from
 * DataCache, and a failed reply shows the fail view. A request hook registered before each test
 * records the order of every Jamendo request in the shared orders list. The serverDown flag
 * decides what that hook returns, so a test that sets it first sees every chart request fail.
 */
package com.norrarel.music.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Parcel;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.norrarel.music.AppHost;
import com.norrarel.music.activity.DownloadActivity;
import com.norrarel.music.activity.MusicActivity;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.model.JamendoModel;
import com.norrarel.music.utils.DataCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SheetListFragmentTest extends AppHost {
    /** The orders of the Jamendo track requests the app sent, seen through the JDK's response-cache hook. */
    private final List<String> orders = Collections.synchronizedList(new ArrayList<>());
    /**
     * Volatile because the request hook reads it off the test thread.
     */
    private volatile boolean serverDown;

    @Before
    public void watchRequests() {
        // nothing cached from an earlier test: an entry that expired is dropped
        for (String type : new String[]{"HOT_SONG_TYPE", "NEW_SONG_TYPE", "POP_SONG_TYPE"}) {
            // Each of the three chart keys is overwritten, so the first screen must ask the server
            // for all three charts; the three-order assertion depends on this.
            DataCache.get(MusicApplication.appContext).put(type, new JamendoModel(), -1);
        }
        AppHost.down(uri -> {
            // Requests outside the Jamendo API path are not recorded and return false.
            if (!uri.getPath().startsWith("/api.jamendo.com/")) return false;
            // Keeps only the order value: a query "limit=50&order=popularity_total&format=json"
            // gives "popularity_total"; a null query becomes the string "null", which the pattern
            // leaves unchanged.
            orders.add(String.valueOf(uri.getQuery()).replaceAll(".*order=([a-z_]+).*", "$1"));
            return serverDown;
        });
    }

    /**
     * Finds the OnlineFragment among the activity's fragments and returns its pager; it fails the
     * test rather than returning null.
     */
    private static ViewPager charts(MusicActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof OnlineFragment) return f.getView().findViewById(R.id.online_viewpager);
        }
        throw new AssertionError("no Online tab");
    }

    /**
     * The test reads this fragment's view, so getItem must hand back the fragment already in the
     * pager.
     */
    private static Fragment chart(ViewPager charts, int i) {
        return ((FragmentPagerAdapter) charts.getAdapter()).getItem(i);
    }

    /** Rows of the chart once it answered (0 if it did not within 5 s). */
    private static int rows(ViewPager charts, int i) throws InterruptedException {
        RecyclerView list = chart(charts, i).getView().findViewById(R.id.lv_sheet);
        // Polls at most 25 times at 200 ms; an empty list after that returns 0, and the row
        // assertion then fails.
        for (int t = 0; t < 25 && list.getAdapter().getItemCount() == 0; t++) AppHost.settle(200);
        return list.getAdapter().getItemCount();
    }

    /** Each chart asks the server in its own order, fills its list, the FAB opens Downloads; a reload comes from the cache. */
    @Test
    public void chartsLoadInTheirOrderThenFromCache() throws Exception {
        MusicActivity a = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ViewPager charts = charts(a);
        assertEquals(12, rows(charts, 0));
        // Charts 1 and 2 are opened one after the other, so their requests follow the first one in
        // the recorded order.
        charts.setCurrentItem(1);
        assertEquals(12, rows(charts, 1));
        charts.setCurrentItem(2);
        assertEquals(12, rows(charts, 2));
        assertEquals(List.of("popularity_total", "downloads_total", "listens_total"), orders);

        charts.getRootView().findViewById(R.id.online_fab).performClick();
        assertEquals(DownloadActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        MusicActivity again = Robolectric.buildActivity(MusicActivity.class).setup().get();
        assertEquals(12, rows(charts(again), 0));
        // Still three requests: the second screen filled its chart without going to the server.
        assertEquals(3, orders.size());

        // a chart handed on in a Parcel keeps each of its tracks
        JamendoModel hot = (JamendoModel) DataCache.get(MusicApplication.appContext).getAsObject("HOT_SONG_TYPE");
        Parcel parcel = Parcel.obtain();
        hot.writeToParcel(parcel, 0);
        // Rewinds the parcel so reading starts at the written chart.
        parcel.setDataPosition(0);
        JamendoModel read = JamendoModel.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(12, read.results.size());
        for (int i = 0; i < 12; i++) {
            assertEquals(hot.results.get(i).getSongName(), read.results.get(i).getSongName());
            assertEquals(hot.results.get(i).getSongUrl(), read.results.get(i).getSongUrl());
        }
    }

    /** A failed reply leaves the fail view with network_error. */
    @Test
    public void failedReplyShowsNetworkError() throws Exception {
        serverDown = true;
        MusicActivity a = Robolectric.buildActivity(MusicActivity.class).setup().get();
        View hot = chart(charts(a), 0).getView();
        for (int t = 0; t < 25 && hot.findViewById(R.id.ll_load_fail).getVisibility() != View.VISIBLE; t++) AppHost.settle(200);
        assertEquals(View.VISIBLE, hot.findViewById(R.id.ll_load_fail).getVisibility());
        assertEquals(a.getString(R.string.network_error), ((TextView) hot.findViewById(R.id.tv_load_fail_text)).getText().toString());
        // Only the visible first chart has asked, once, when the fail view appears.
        assertEquals(1, orders.size());
    }
}
