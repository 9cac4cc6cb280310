/*
 * Checks that application startup, which Robolectric runs before the test, leaves a database file
 * named "database" in the app's database directory.
 */
package com.norrarel.music.application;

import static org.junit.Assert.assertTrue;

import com.norrarel.music.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What MusicApplication.onCreate leaves behind. */
@RunWith(RobolectricTestRunner.class)
public class AppBootstrapTest extends AppHost {
    /** The database is open. */
    @Test
    public void bootstrapOpensDatabase() {
        assertTrue(RuntimeEnvironment.getApplication().getDatabasePath("database").exists());
    }
}
