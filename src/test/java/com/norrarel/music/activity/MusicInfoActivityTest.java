/*
 * Opens the song info screen with a SongInfo extra that points at a file on external storage. It
 * checks the fields shown and then uses the save menu item. The first test checks that the save
 * writes a new ID3v2.3 tag with the edited title and the kept artist as UTF-16LE text. It also
 * checks that the old tag bytes are gone, the audio bytes follow, the album art stream was closed,
 * a media scan broadcast went out, and the activity finishes. The other tests cover a file that is
 * missing and a song with an empty album id.
 */
package com.norrarel.music.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MusicInfoActivityTest extends AppHost {
    private static MusicInfoActivity open(File file, String albumId) {
        SongInfo song = new SongInfo();
        song.setSongName("Old");
        song.setArtist("Singer");
        song.setAlbumName("Record");
        // 185000 ms is 3 minutes 5 seconds, which the screen shows as "03:05".
        song.setDuration(185000);
        // 1572864 bytes is 1.5 times 1048576, which the screen shows as "1.50MB".
        song.setSize("1572864");
        song.setAlbumId(albumId);
        song.setSongUrl(file.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MusicInfoActivity.class).putExtra("music", song);
        return Robolectric.buildActivity(MusicInfoActivity.class, intent).setup().get();
    }

    private static String text(MusicInfoActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSongAndSavesTagsIntoFile() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/old.mp3");
        file.getParentFile().mkdirs();
        // an ID3v2.3 tag of 6 bytes ("OLDTAG"), then the audio
        Files.write(file.toPath(), "ID3\3\0\0\0\0\0\6OLDTAGAUDIO".getBytes(StandardCharsets.ISO_8859_1));
        // the album's art, which the save reads as the cover to keep
        boolean[] artClosed = {false};
        // The stream is registered at the album-art URI for album id 1, the id that open passes.
        // Its close override records that the save closed it.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(Uri.parse("content://media/external/audio/albumart/1"),
                new ByteArrayInputStream(new byte[0]) {
                    @Override
                    public void close() {
                        artClosed[0] = true;
                    }
                });
        MusicInfoActivity a = open(file, "1");
        assertEquals("Old", text(a, R.id.et_music_info_title));
        assertEquals("Singer", text(a, R.id.et_music_info_artist));
        assertEquals("Record", text(a, R.id.et_music_info_album));
        assertEquals("03:05", text(a, R.id.tv_music_info_duration));
        assertEquals("1.50MB", text(a, R.id.tv_music_info_file_size));
        // The path field shows the file's folder, not the full file path.
        assertEquals(file.getParent(), text(a, R.id.tv_music_info_file_path));

        ((EditText) a.findViewById(R.id.et_music_info_title)).setText("New");
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_save));
        // Reading as ISO-8859-1 maps each byte to one char, so the UTF-16LE bytes of "New" can be
        // found as a plain substring.
        String tag = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(tag.startsWith("ID3\3"));
        // TIT2 is the ID3 title frame, and the new title is stored in UTF-16LE.
        assertTrue(tag.contains("TIT2") && tag.contains(new String("New".getBytes(StandardCharsets.UTF_16LE), StandardCharsets.ISO_8859_1)));
        assertTrue(tag.contains(new String("Singer".getBytes(StandardCharsets.UTF_16LE), StandardCharsets.ISO_8859_1)));
        assertFalse(tag.contains("OLDTAG"));
        assertTrue(tag.endsWith("AUDIO"));
        assertTrue(artClosed[0]);
        // The scan request is the first broadcast the application sent.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getPath(), scan.getData().getPath());
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveWithoutFileOnlyReportsIt() {
        // This file is never created, so the save finds nothing to tag.
        File file = new File(Environment.getExternalStorageDirectory(), "Music/gone.mp3");
        MusicInfoActivity a = open(file, "1");
        shadowOf(a).clickMenuItem(R.id.action_save);
        assertEquals("歌曲文件不存在", ShadowToast.getTextOfLatestToast());
        // The failed save does not create the file.
        assertFalse(file.exists());
        assertTrue(a.isFinishing());
    }

    @Test
    public void songWithoutAlbumIdSavesWithDefaultCover() throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "Music/single.mp3");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "AUDIO".getBytes(StandardCharsets.ISO_8859_1));
        // An empty album id means no art URI, yet the save still succeeds and puts an ID3 header
        // at the start of the file.
        MusicInfoActivity a = open(file, "");
        assertTrue(shadowOf(a).clickMenuItem(R.id.action_save));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).startsWith("ID3\3"));
    }
}
