/*
 * Drives the drawer's sleep timer: the test plays an hour-long song, picks a ten-minute timer and
 * checks the menu title, then switches the timer off and lets more than ten minutes pass with
 * nothing happening. Picking ten minutes again and letting the time run out must finish the
 * activity and stop the player. The time passes on Robolectric's main-looper clock, so the test
 * runs instantly.
 */
package com.norrarel.music.install;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.AppHost;
import com.norrarel.music.activity.MusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sleep timer from the drawer counts down in its menu title, then closes the app and stops playing. */
@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTest extends AppHost {
    private NavigationView drawer;

    /** Picks an entry of the drawer's timer dialog (0 off, 1 ten minutes). */
    private void pick(int entry) {
        // Opens the timer dialog through the drawer menu item, as a tap does.
        drawer.getMenu().performIdentifierAction(R.id.action_timer, 0);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Clicks the row with its real view, so the dialog's list listener gets the entry as both
        // position and id.
        items.performItemClick(items.getAdapter().getView(entry, null, items), entry, entry);
        // Runs the work the click posted, so the title is updated before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return drawer.getMenu().findItem(R.id.action_timer).getTitle().toString();
    }

    /**
     * Moves the main-looper clock forward and runs every task due in that span, including the
     * countdown's ticks.
     */
    private static void wait(Duration time) {
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    @Test
    public void timerCountsDownThenStops() throws Exception {
        // hour-long songs, so only the timer stops the playing
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3600000, 0));
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        drawer = activity.findViewById(R.id.navigation_view);
        SongInfo song = new SongInfo();
        song.setSongUrl("https://mp3l.jamendo.com/audio/1001.mp3");
        MusicManager player = MusicManager.getInstance();
        player.playMusic(Collections.singletonList(song), 0);
        AppHost.settle(300);
        assertTrue(player.isPlaying());

        pick(1);
        assertEquals("Sleep timer(10:00)", title());
        // One second later the title shows 09:59, which shows that the countdown ticks each
        // second.
        wait(Duration.ofSeconds(1));
        assertEquals("Sleep timer(09:59)", title());
        // off gives the plain title back and nothing happens at the end
        pick(0);
        assertEquals("Sleep timer", title());
        // Eleven minutes is longer than the ten-minute timer, so only a cancelled timer keeps the
        // app open.
        wait(Duration.ofMinutes(11));
        assertFalse(activity.isFinishing());
        assertTrue(player.isPlaying());

        pick(1);
        wait(Duration.ofMinutes(11));
        assertTrue(activity.isFinishing());
        assertFalse(player.isPlaying());
    }
}
