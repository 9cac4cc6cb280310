/*
 * Sends media-button broadcasts to the app and checks what the shared player does: key-down events
 * are ignored, and key-up events toggle pause and play and skip forward or back in a two-song
 * queue. The test waits 300 ms after each key before reading the player, so every check sees the
 * settled state.
 */
package com.norrarel.music.receiver;

import android.content.Intent;
import android.view.KeyEvent;

import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Media buttons pause, resume and move through the queue. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlReceiverTest extends AppHost {
    private final MusicManager player = MusicManager.getInstance();

    /** Sends a media button key as the system does, then waits until the player settles. */
    private void press(int action, int key) throws Exception {
        // The key event travels as the broadcast's extra, in the same shape the system uses for a
        // hardware media button.
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(action, key));
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        AppHost.settle(300);
    }

    private String playing() {
        // Returns null while paused, so a single comparison checks both the playing state and
        // which song is playing.
        return player.isPlaying() ? player.getNowPlayingSongInfo().getSongName() : null;
    }

    @Test
    public void keysActOnKeyUp() throws Exception {
        List<SongInfo> songs = new ArrayList<>();
        for (String name : new String[]{"A", "B"}) {
            SongInfo song = new SongInfo();
            song.setSongName(name);
            song.setSongUrl("https://mp3l.jamendo.com/audio/" + name + ".mp3");
            songs.add(song);
        }
        // Starting at index 0 puts A first, so next moves to B and previous moves back to A.
        player.playMusic(songs, 0);
        AppHost.settle(300);
        assertEquals("A", playing());
        // key-down does nothing; key-up toggles pause and play
        press(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertTrue(player.isPlaying());
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertFalse(player.isPlaying());
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
        assertEquals("A", playing());
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals("B", playing());
        press(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MEDIA_PREVIOUS);
        assertEquals("A", playing());
    }
}
