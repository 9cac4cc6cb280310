package com.norrarel.music.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.fensatra.upgrade.UpgradeManager;
import com.norrarel.music.AppHost;
import com.norrarel.music.jamendo.JamendoClient;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 2: what MusicApplication.onCreate leaves behind. */
@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest {

    @BeforeClass
    public static void host() throws Exception {
        AppHost.network();
    }

    /** The database is open and the upgrade listener hands the Jamendo client id to the client and pref. */
    @Test
    public void bootstrapOpensDatabaseAndTakesClientIdFromUpgrade() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(app.getDatabasePath("database").exists());
        JamendoClient.clientId = null;
        // a check is due: the last one was long ago
        app.getSharedPreferences("upgrade", Context.MODE_PRIVATE).edit().putLong("upgrade_time", 1).commit();
        UpgradeManager.startUpgrade();
        for (int i = 0; i < 25 && JamendoClient.clientId == null; i++) AppHost.settle(200);
        assertEquals("replacement-client", JamendoClient.clientId);
        assertEquals("replacement-client", MusicApplication.preferences.getString("clientid", null));
    }
}
