/*
 * Runs DownloadUrlResolver.resolveAndDownload for four SongInfo subclasses and one broken URL, and
 * judges each result by the latest toast and the DOWNLOAD_SONG rows. download() starts a fetch and
 * then polls until the newest toast names the song; row() then finds the saved row by name. Every
 * fetched file is compared in size with stubs/replacement/data/song.mp3, so each request is
 * expected to be served that one file.
 */
package com.norrarel.music.utils;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.AppHost;
import com.norrarel.music.model.DownloadSong;
import com.norrarel.music.model.NetMusic;
import com.norrarel.music.model.QQMusicBean;
import com.norrarel.music.model.YTubeModel;
import com.norrarel.music.storage.db.DatabaseManager;
import com.norrarel.music.storage.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** Each kind of song is resolved, fetched into the download folder and listed in DOWNLOAD_SONG. */
@RunWith(RobolectricTestRunner.class)
public class DownloadUrlResolverTest extends AppHost {
    private static <T extends SongInfo> T song(T song, String id, String name) {
        song.setSongId(id);
        song.setSongName(name);
        return song;
    }

    private static DownloadSong row(String name) {
        for (DownloadSong row : DatabaseManager.getInstance().getDownloadSongDao().loadAll()) {
            // Matches on the name field and returns the first hit, or null when there is none, so
            // song names must differ across the test.
            if (name.equals(row.name)) return row;
        }
        return null;
    }

    /** Downloads the song and returns its row once the toast tells the download ended. */
    private static DownloadSong download(SongInfo song) throws Exception {
        DownloadUrlResolver.resolveAndDownload(song);
        // The loop polls up to 50 times, 100 ms apart (about 5 s), and then gives up waiting.
        // String.valueOf turns a missing toast into "null", so the check never throws before the
        // first toast.
        for (int i = 0; i < 50 && !String.valueOf(ShadowToast.getTextOfLatestToast()).endsWith(": " + song.getSongName()); i++) {
            AppHost.settle(100);
        }
        return row(song.getSongName());
    }

    @Test
    public void downloadsEachKindIntoTheFolder() throws Exception {
        YTubeModel tube = song(new YTubeModel(), "yt1001", "Tube Song");
        // A YTubeModel gets a watch URL as well as its id.
        tube.url = "https://www.youtube.com/watch?v=yt1001";
        SongInfo[] songs = {tube, song(new QQMusicBean(), "001002qq", "QQ Song"),
                song(new NetMusic(), "nm1003", "Net Song"), song(new SongInfo(), "1004", "Own/Song")};
        songs[3].setDownloadUrl("https://mp3d.jamendo.com/audio/1004.mp3");
        for (SongInfo song : songs) {
            DownloadSong row = download(song);
            assertNotNull(song.getSongName(), row);
            File file = new File(row.filePath);
            assertEquals(new File(AppSettings.getDownloadPath()), file.getParentFile());
            assertEquals(new File("stubs/replacement/data/song.mp3").length(), file.length());
        }
        // a failed fetch leaves no file and no row
        SongInfo gone = song(new SongInfo(), "1099", "Gone Song");
        gone.setDownloadUrl("https://mp3d.jamendo.com/audio/none");
        assertNull(download(gone));
        // This failure text also ends with ": Gone Song", which is what lets the wait loop in
        // download() stop on a failure too.
        assertEquals("Download failed: Gone Song", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(AppSettings.getDownloadPath(), "Gone Song.mp3").exists());
    }
}
