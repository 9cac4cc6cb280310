package com.norrarel.music.activity;

import static com.dalmetec.RecommendManagerTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import com.dalmetec.RecommendManagerTest;
import com.norrarel.music.AppHost;
import com.norrarel.music.model.DownloadSong;
import com.norrarel.music.storage.db.DatabaseManager;
import com.norrarel.music.utils.AppConfig;
import com.rating.RatingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RatingPromptTest {

    @BeforeClass
    public static void host() throws Exception {
        AppHost.network();
    }

    private static List<String> userActions() {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EventLogger")) {
            if (item.msg.startsWith("user_action")) out.add(item.msg);
        }
        return out;
    }

    private static RatingBar stars(View v) {
        if (v instanceof RatingBar) return (RatingBar) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            RatingBar found = stars(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void downloadsWithFlagOpenRatingFiveStarAndClose() throws Exception {
        RecommendManagerTest.storeInstalled();
        DatabaseManager.getInstance().getDownloadSongDao().O00000Oo(new DownloadSong(true, "Song", "/sdcard/a.mp3", "Album", "Artist", 1000, 7, null));
        Robolectric.buildActivity(DownloadActivity.class).setup();
        assertNull(started(RatingActivity.class.getName(), 1000));
        AppConfig.singleYtube = true;
        Robolectric.buildActivity(DownloadActivity.class).setup();
        Intent intent = started(RatingActivity.class.getName(), 3000);
        assertNotNull(intent);
        // five stars: the store opens and the listener logs it
        RatingActivity rating = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
        RatingBar stars = stars(rating.getWindow().getDecorView());
        long t = SystemClock.uptimeMillis();
        float x = stars.getWidth() - 1, y = stars.getHeight() / 2f;
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        stars.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        assertNotNull(started("market://details?id=" + rating.getPackageName(), 0));
        assertTrue(rating.isFinishing());
        // any other close: no store, the listener logs no rating
        rating = Robolectric.buildActivity(RatingActivity.class, intent).setup().get();
        rating.onBackPressed();
        assertNull(started("market://", 0));
        assertTrue(rating.isFinishing());
        assertEquals(2, userActions().size());
        assertTrue(userActions().get(0).endsWith("Five Star"));
        assertTrue(userActions().get(1).endsWith("No Ratting"));
    }
}
