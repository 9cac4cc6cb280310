/*
 * Tests the upgrade flow through the app's start-up and a local server. It covers when an upgrade
 * request is sent, what a reply changes, and how the upgrade dialog behaves. The upgrade prefs
 * hold upgrade_time, the last check, and interval_time, the wait between requests. The tests move
 * upgrade_time back to make the next request due. A reply can carry a client id, which ends up in
 * JamendoClient and in the app's preferences under clientid.
 */
package com.fensatra.upgrade;

import static com.dalmetec.RecommendManagerTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.dalmetec.RecommendFetcherTest;
import com.dalmetec.RecommendManagerTest;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.norrarel.music.AppHost;
import com.norrarel.music.activity.MusicActivity;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.jamendo.JamendoClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest extends AppHost {
    private static final String DIALOG = UpgradeDialogActivity.class.getName();

    /**
     * These are the upgrade prefs that the tests read and move back in time.
     */
    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("upgrade", 0);
    }

    @Test
    public void laterStartPastIntervalOpensDialogAndStoresClientId() throws Exception {
        RecommendManagerTest.storeInstalled();
        // The first start only stores the time, so no dialog is expected yet.
        Robolectric.buildActivity(MusicActivity.class).setup();
        long first = prefs().getLong("upgrade_time", 0);
        assertTrue(first > 0);
        // Moving the stored time one hour back makes the next start past the interval.
        prefs().edit().putLong("upgrade_time", first - 60 * 60 * 1000).commit();
        Robolectric.buildActivity(MusicActivity.class).setup();
        // The dialog intent may start only after the reply arrives, so this waits up to 5000 ms.
        Intent intent = started(DIALOG, 5000);
        UpgradeDialogActivity dialog = Robolectric.buildActivity(UpgradeDialogActivity.class, intent).setup().get();
        assertEquals("Music Plus", ((TextView) dialog.findViewById(R.id.iv_app_name)).getText().toString());
        assertEquals("A faster player and new charts.", ((TextView) dialog.findViewById(R.id.update_app_desc)).getText().toString());
        // An upgrade that is not forced shows the two-button row and hides the single store
        // button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_linear).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.upgrade_cta_tv).getVisibility());
        dialog.findViewById(R.id.ok_tv).performClick();
        assertNotNull(started("market://details?id=com.example.musicplus", 0));
        assertTrue(dialog.isFinishing());
        // The reply's client id is copied into JamendoClient and saved under clientid. Its
        // interval of 600000 ms is stored for later checks.
        assertEquals("replacement-client", JamendoClient.clientId);
        assertEquals("replacement-client", MusicApplication.preferences.getString("clientid", null));
        assertEquals(600000, prefs().getLong("interval_time", 0));
    }

    @Test
    public void forceLeavesOnlyStoreButtonAndIgnoresBack() throws Exception {
        RecommendManagerTest.storeInstalled();
        UpgradeBean bean = new UpgradeBean();
        // force 1 makes the dialog offer only the store action, with no close button.
        bean.force = 1;
        bean.packageName = "com.example.musicplus";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeDialogActivity.class).putExtra("upgradeBean", bean);
        UpgradeDialogActivity dialog = Robolectric.buildActivity(UpgradeDialogActivity.class, intent).setup().get();
        assertEquals(View.GONE, dialog.findViewById(R.id.iv_close).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_linear).getVisibility());
        // While the upgrade is forced, back does nothing, so the dialog stays open until the store
        // button is used.
        dialog.onBackPressed();
        assertFalse(dialog.isFinishing());
        dialog.findViewById(R.id.upgrade_cta_tv).performClick();
        assertNotNull(started("market://details?id=com.example.musicplus", 0));
        assertTrue(dialog.isFinishing());
    }

    /** Calls startUpgrade with the last time that long ago and waits for the reply's effects. */
    private static void startAfter(long ago) throws Exception {
        // commit writes the time before startUpgrade reads it.
        prefs().edit().putLong("upgrade_time", System.currentTimeMillis() - ago).commit();
        UpgradeManager.startUpgrade();
        AppHost.settle(500);
    }

    @Test
    public void firstCallIntervalOwnPackageAndMissingKey() throws Exception {
        String own = RuntimeEnvironment.getApplication().getPackageName();
        // The reply stops just before the interval value, so each step can append the rest. The
        // first version also has no name key.
        String reply = "{\"code\":0,\"des\":\"d\",\"force\":0,\"icon\":\"i\",\"jamendo_client_id\":\"c2\",\"interval_time\":";
        AtomicReference<String> body = new AtomicReference<>(reply + "0,\"package_name\":\"p\"}");
        AtomicInteger hits = new AtomicInteger();
        RecommendManagerTest.poolReady(); // the app's own recommend fetch is done before the swap
        HttpServer server = RecommendFetcherTest.serve(body, hits);
        try {
            // the first call only stores the time
            UpgradeManager.startUpgrade();
            AppHost.settle(300);
            // Zero hits confirms the first call made no request.
            assertEquals(0, hits.get());
            assertTrue(prefs().getLong("upgrade_time", 0) > 0);
            // within the stored interval: no request, the time is stored again
            prefs().edit().putLong("interval_time", 60000).commit();
            // 30000 ms ago is within the 60000 ms interval, so no request is made.
            startAfter(30000);
            assertEquals(0, hits.get());
            // The stored time is refreshed to now, allowing a 5000 ms margin.
            assertTrue(prefs().getLong("upgrade_time", 0) > System.currentTimeMillis() - 5000);
            // a reply lacking "name" gives nothing
            JamendoClient.clientId = "before";
            // 120000 ms ago is past 60000 ms, so this call makes one request.
            startAfter(120000);
            assertEquals(1, hits.get());
            assertEquals("before", JamendoClient.clientId);
            // this app's own package: no dialog, but the client id arrives; interval 0 is not saved
            body.set(reply + "0,\"package_name\":\"" + own + "\",\"name\":\"n\"}");
            startAfter(120000);
            assertEquals(2, hits.get());
            assertEquals("c2", JamendoClient.clientId);
            // interval_time keeps 60000 because the reply's 0 replaces nothing.
            assertEquals(60000, prefs().getLong("interval_time", 0));
            assertNull(started(DIALOG, 0));
        } finally {
            // Points requests back at the app's usual port so later tests do not use this server.
            RecommendFetcherTest.stop(server);
        }
    }
}
