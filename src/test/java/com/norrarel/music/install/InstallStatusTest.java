package com.norrarel.music.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.facebook.common.FaceBookUtils;
import com.norrarel.music.AppHost;
import com.norrarel.music.activity.SearchMusicActivity;
import com.norrarel.music.adapter.SearchPagerAdapter;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class InstallStatusTest extends AppHost {
    /** The flags as "all single common second", e.g. "1110". */
    private static String flags() {
        return "" + (AppConfig.allInstall ? 1 : 0) + (AppConfig.singleInstall ? 1 : 0)
                + (AppConfig.commonInstall ? 1 : 0) + (AppConfig.secondSearch ? 1 : 0);
    }

    private static String region(String country) {
        MusicApplication.preferences.edit().clear().commit();
        InstallTracker.getInstance().loadFlags();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(country);
        new InstallStatus().checkRegion(app);
        return flags();
    }

    /** The search screen's pages: null for the single Jamendo search (shown in content). */
    private static SearchPagerAdapter searchTabs() {
        SearchMusicActivity search = Robolectric.buildActivity(SearchMusicActivity.class).setup().get();
        ViewPager pager = search.findViewById(R.id.viewpager);
        assertEquals(pager.getAdapter() == null ? View.VISIBLE : View.GONE, search.findViewById(R.id.content).getVisibility());
        return (SearchPagerAdapter) pager.getAdapter();
    }

    /** An ad install report sets the flags once; loadFlags brings them back and they turn on the search tabs. */
    @Test
    public void adInstallReportTurnsOnSearchTabs() {
        assertNull(searchTabs());
        FaceBookUtils.report("utm_source=facebook_ads");
        assertEquals("1110", flags());
        AppConfig.allInstall = AppConfig.singleInstall = AppConfig.commonInstall = false;
        InstallTracker.getInstance().loadFlags();
        assertEquals("1110", flags());
        assertTrue(searchTabs().getCount() > 1);
    }

    /** Only the first report counts. */
    @Test
    public void installIsRecordedOnce() {
        shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("jp");
        FaceBookUtils.report("organic");
        FaceBookUtils.report("gclid=abc");
        assertEquals("0000", flags());
        assertTrue(MusicApplication.preferences.getBoolean("receiver_music", false));
    }

    /** checkRegion: listed and western countries → second search, special → all, jp/in → none, others → common; US by the hour. */
    @Test
    public void regionsPickTheFlags() throws Exception {
        assertEquals("0001", region("de"));
        assertEquals("0001", region("ca"));
        assertEquals("1110", region("br"));
        assertEquals("0000", region("jp"));
        assertEquals("0010", region("cn"));
        // US: common, plus second search by the hour of the (replacement) time server's Date header
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(new URL("https://www.google.com").openConnection().getDate());
        int hour = now.get(Calendar.HOUR_OF_DAY);
        region("us");
        AppHost.settle(1500);
        assertEquals(hour <= 8 || hour >= 19 ? "0011" : "0010", flags());
    }
}
