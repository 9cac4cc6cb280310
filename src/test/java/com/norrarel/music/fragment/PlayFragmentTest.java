package com.norrarel.music.fragment;

import android.Manifest;
import android.animation.Animator;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.AppHost;
import com.norrarel.music.activity.MusicActivity;
import com.norrarel.music.storage.prefs.AppSettings;
import com.norrarel.music.widget.LoadingProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The now-playing screen's controls. */
@RunWith(RobolectricTestRunner.class)
public class PlayFragmentTest extends AppHost {
    private MusicActivity activity;
    private final MusicManager player = MusicManager.getInstance();

    private static SongInfo song(String id, String name, String type) {
        SongInfo song = new SongInfo();
        song.setSongId(id);
        song.setSongName(name);
        song.setArtist("Artist " + id);
        song.setType(type);
        song.setSongUrl("https://mp3l.jamendo.com/audio/" + id + ".mp3");
        return song;
    }

    /** A view of the play screen (the main screen under it has views of the same ids). */
    private View view(int id) {
        return activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView().findViewById(id);
    }

    private View click(int id) throws Exception {
        View view = view(id);
        view.performClick();
        AppHost.settle(100);
        return view;
    }

    private void untilPlaying(String name) throws Exception {
        for (int i = 0; i < 50 && !(player.isPlaying() && player.getNowPlayingSongInfo().getSongName().equals(name)); i++) AppHost.settle(100);
        assertTrue(player.isPlaying());
        assertEquals(name, player.getNowPlayingSongInfo().getSongName());
        assertEquals(name, ((TextView) view(R.id.tv_title)).getText().toString());
    }

    /** A tap on the seek bar at a fraction of its width, as a finger does it. */
    private SeekBar touch(float fraction) {
        SeekBar bar = (SeekBar) view(R.id.sb_progress);
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            bar.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, bar.getHeight() / 2f, 0));
        }
        return bar;
    }

    @Test
    public void controlsActOnThePlayer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        List<SongInfo> queue = Arrays.asList(song("2001", "First", "online"), song("2002", "Second", "online"), song("2003", "Mine", "local"));
        player.playMusic(new ArrayList<>(queue), 0);
        activity.findViewById(R.id.fl_play_bar).performClick();
        untilPlaying("First");
        assertEquals("Artist 2001", ((TextView) view(R.id.tv_artist)).getText().toString());

        // play toggles pause and play
        assertFalse(click(R.id.iv_play).isSelected());
        assertFalse(player.isPlaying());
        // seeking while paused snaps the bar back to the start and leaves the song
        long at = player.getPlayingPosition();
        assertEquals(0, touch(0.5f).getProgress());
        assertEquals(at, player.getPlayingPosition());
        assertTrue(click(R.id.iv_play).isSelected());
        untilPlaying("First");
        // seeking while playing moves the song
        touch(0.5f);
        AppHost.settle(100);
        assertEquals(90000, player.getPlayingPosition(), 2000);

        // download: the playing song is fetched (job 22 checks the file and its row)
        click(R.id.iv_download);
        for (int i = 0; i < 50 && !"Downloaded: First".equals(ShadowToast.getTextOfLatestToast()); i++) AppHost.settle(100);
        assertEquals("Downloaded: First", ShadowToast.getTextOfLatestToast());

        // next and previous
        click(R.id.iv_next);
        untilPlaying("Second");
        click(R.id.iv_prev);
        untilPlaying("First");

        // mode: loop (default) -> shuffle -> one -> loop, kept in play_mode
        String[] toasts = {"Shuffle", "Repeat one", "Repeat all"};
        for (int i = 0; i < 3; i++) {
            click(R.id.iv_mode);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
            assertEquals((i + 2) % 3, AppSettings.getPlayMode());
        }

        // a local song has nothing to download: the button is dimmed and does nothing
        player.playMusicByInfo(queue.get(2));
        untilPlaying("Mine");
        View download = view(R.id.iv_download);
        assertEquals(0.4f, download.getAlpha(), 0.01f);
        assertFalse(download.isClickable());
        // the loading ring shown twice in a row spins once: the first turn is stopped
        View ring = view(R.id.player_loading);
        Field animator = LoadingProgressBar.class.getDeclaredField("animator");
        animator.setAccessible(true);
        ring.setVisibility(View.VISIBLE);
        Animator first = (Animator) animator.get(ring);
        ring.setVisibility(View.VISIBLE);
        assertFalse(first.isStarted());
        ring.setVisibility(View.GONE);

        // and so it is when the screen first opens on a local song
        activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        activity.findViewById(R.id.fl_play_bar).performClick();
        AppHost.settle(100);
        untilPlaying("Mine");
        assertFalse(view(R.id.iv_download).isClickable());
    }
}
