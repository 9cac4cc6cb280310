/*
 * Checks that the downloads screen, with one saved download, starts the rating screen only after
 * AppConfig.singleYtube is set. It also checks that the listener the app stores on RatingActivity
 * logs each answer it receives. Each answer appears as a "user_action" line under the EventLogger
 * tag, in the order given.
 */
package com.norrarel.music.activity;

import static com.dalmetec.RecommendManagerTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norrarel.music.AppHost;
import com.norrarel.music.model.DownloadSong;
import com.norrarel.music.storage.db.DatabaseManager;
import com.norrarel.music.utils.AppConfig;
import com.rating.RatingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest extends AppHost {
    /**
     * Keeps only EventLogger log items that start with "user_action", in the order they were
     * logged.
     */
    private static List<String> userActions() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            if (item.msg.startsWith("user_action")) out.add(item.msg);
        }
        return out;
    }

    @Test
    public void downloadsWithFlagOpenRatingAndAnswersAreLogged() throws Exception {
        DatabaseManager.getInstance().getDownloadSongDao().insert(new DownloadSong(true, "Song", "/sdcard/a.mp3", "Album", "Artist", 1000, 7, null));
        Robolectric.buildActivity(DownloadActivity.class).setup();
        // With the flag off, started finds no RatingActivity start for the value 1000 it is given.
        assertNull(started(RatingActivity.class.getName(), 1000));
        AppConfig.singleYtube = true;
        Robolectric.buildActivity(DownloadActivity.class).setup();
        assertNotNull(started(RatingActivity.class.getName(), 3000));
        // the app's listener logs the answer the prompt gives
        Field listener = RatingActivity.class.getDeclaredField("ratingListener");
        listener.setAccessible(true);
        ((RatingActivity.RatingListener) listener.get(null)).onFiveStar();
        ((RatingActivity.RatingListener) listener.get(null)).onNoRating();
        // userActions reads the captured log again on each call, so all three checks see both
        // answers.
        assertEquals(2, userActions().size());
        assertTrue(userActions().get(0).endsWith("Five Star"));
        assertTrue(userActions().get(1).endsWith("No Ratting"));
    }
}
