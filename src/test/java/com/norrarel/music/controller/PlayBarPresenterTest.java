/*
 * Exercises MusicActivity's play bar and its queue sheet through the shared MusicManager. A
 * three-song queue starts, then play/pause, next, opening the sheet, tapping a row and dragging a
 * row by its handle are each done on real views. Each is checked against both the bar and the
 * player's queue. untilPlaying polls the player for the named song, then checks the bar's title
 * and its selected play button. click and touch each follow their input with AppHost.settle(100).
 * The drag is a down event, six moves and an up event sent to the RecyclerView.
 */
package com.norrarel.music.controller;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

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

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The play bar and its queue sheet. */
@RunWith(RobolectricTestRunner.class)
public class PlayBarPresenterTest extends AppHost {
    private MusicActivity activity;
    /**
     * A singleton, so queue and playing state are shared with anything else that uses the player.
     */
    private final MusicManager player = MusicManager.getInstance();

    private void untilPlaying(String name) throws Exception {
        // At most 50 polls; if the song never plays, the loop ends and the assertions below fail
        // instead of hanging.
        for (int i = 0; i < 50 && !(player.isPlaying() && player.getNowPlayingSongInfo().getSongName().equals(name)); i++) AppHost.settle(100);
        assertEquals(name, ((TextView) activity.findViewById(R.id.play_bar_title)).getText().toString());
        // The play button's selected state shows that playback is running.
        assertTrue(activity.findViewById(R.id.play_bar_play).isSelected());
    }

    private View click(View view) throws Exception {
        view.performClick();
        AppHost.settle(100);
        return view;
    }

    /**
     * Each call builds a fresh event whose down time and event time are both now, with no meta
     * state.
     */
    private static void touch(RecyclerView list, int action, float x, float y) throws Exception {
        long now = SystemClock.uptimeMillis();
        // Sent to the list itself, so its touch handling sees it as a finger on the list.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        AppHost.settle(100);
    }

    private List<String> queue() {
        List<String> names = new ArrayList<>();
        // Reads the player's queue rather than the adapter, so the reorder check proves the player
        // changed.
        for (SongInfo song : player.getPlayList()) names.add(song.getSongName());
        return names;
    }

    @Test
    public void barAndQueueSheetAct() throws Exception {
        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        List<SongInfo> songs = new ArrayList<>();
        for (String name : new String[]{"One", "Two", "Three"}) {
            SongInfo song = new SongInfo();
            song.setSongId(name);
            song.setSongName(name);
            song.setArtist("By " + name);
            song.setSongUrl("https://mp3l.jamendo.com/audio/" + name + ".mp3");
            songs.add(song);
        }
        player.playMusic(songs, 0);
        untilPlaying("One");
        assertEquals("By One", ((TextView) activity.findViewById(R.id.play_bar_artist)).getText().toString());
        // play pauses and plays again; next moves on
        assertFalse(click(activity.findViewById(R.id.play_bar_play)).isSelected());
        assertFalse(player.isPlaying());
        click(activity.findViewById(R.id.play_bar_play));
        untilPlaying("One");
        click(activity.findViewById(R.id.play_bar_next));
        untilPlaying("Two");

        // the queue sheet lists the queue with the playing row marked
        click(activity.findViewById(R.id.play_bar_playlist));
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.playlist_recyclerview);
        // All three rows must be laid out as children, which assumes the sheet has room for them.
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = list.getChildAt(i);
            assertEquals(songs.get(i).getSongName(), ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
            // After next, only index 1 ("Two") is marked as playing.
            assertEquals(i == 1 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.v_playing).getVisibility());
        }
        // a tap plays that row's song
        click(list.getChildAt(2).findViewById(R.id.container));
        untilPlaying("Three");
        // The mark moves to the tapped row.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.v_playing).getVisibility());

        // dragging the first row by its handle below the second reorders the player's queue
        View first = list.getChildAt(0);
        View handle = first.findViewById(R.id.iv_more);
        // The row's offset plus the handle's offset within the row gives list coordinates; the
        // point is the handle's centre.
        float x = first.getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y = first.getTop() + handle.getTop() + handle.getHeight() / 2f;
        touch(list, MotionEvent.ACTION_DOWN, x, y);
        // Six moves of a quarter row each end 6/4 = 1.5 rows below the start, past the middle of
        // the second row.
        for (int step = 1; step <= 6; step++) touch(list, MotionEvent.ACTION_MOVE, x, y + step * first.getHeight() / 4f);
        // Released at the same 1.5-row offset, so the drop lands below "Two".
        touch(list, MotionEvent.ACTION_UP, x, y + 1.5f * first.getHeight());
        // Only the first two swap; the playing song is unchanged.
        assertEquals("[Two, One, Three]", queue().toString());
        assertEquals("Three", player.getNowPlayingSongInfo().getSongName());
        // and the sheet shows that order, the playing row still marked
        List<String> shown = new ArrayList<>();
        // Reads rows by child index, so this checks the on-screen order after the drag.
        for (int i = 0; i < 3; i++) shown.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("[Two, One, Three]", shown.toString());
        // "Three" stays at index 2 and keeps its mark.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.v_playing).getVisibility());
    }
}
