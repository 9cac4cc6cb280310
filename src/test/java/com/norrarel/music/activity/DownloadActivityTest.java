/*
 * Tests the downloads screen. Each test seeds DownloadSong rows in the app's database that point
 * at files under free_music_downloader on external storage, builds DownloadActivity, and polls
 * until the list shows the rows it expects. A row tap is checked against the music manager's
 * now-playing song and play list. Each row's more menu is driven through the newest AlertDialog,
 * where position 0 sets the ringtone, 1 shares and 2 deletes. The folder text is checked through
 * the file picker's cancelled and accepted results. The field a holds the activity opened last,
 * and the assertions read it.
 */
package com.norrarel.music.activity;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.manager.MusicManager;
import com.norrarel.music.AppHost;
import com.norrarel.music.fragment.LocalMusicFragmentTest;
import com.norrarel.music.model.DownloadSong;
import com.norrarel.music.storage.db.DatabaseManager;
import com.norrarel.music.storage.prefs.AppSettings;
import com.nononsenseapps.filepicker.FilePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest extends AppHost {
    /**
     * Writing the name's bytes gives the file real content, so it exists and has a length greater
     * than zero before it is recorded.
     */
    private static File song(long id, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "free_music_downloader/" + name + ".mp3");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(name.getBytes());
        }
        return song(id, name, file);
    }

    /**
     * Records a file that already exists as a downloaded song. The artist text carries the id, so
     * id 7 gives "Artist 7", and the 180000 ms length matches the three-minute songs that
     * AppHost's player reports.
     */
    private static File song(long id, String name, File file) {
        DatabaseManager.getInstance().getDownloadSongDao().insert(
                new DownloadSong(true, name, file.getPath(), "Album", "Artist " + id, 180000, id, null));
        return file;
    }

    private DownloadActivity a;

    /**
     * Polls for up to 40 rounds, each a 100 ms settle followed by a forced layout, because the
     * RecyclerView makes its child views only when it is laid out. With rows 0 the loop never runs
     * and the list is returned at once.
     */
    private RecyclerView open(int rows) throws Exception {
        a = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.download_recyclerview);
        for (int i = 0; i < 40 && list.getChildCount() < rows; i++) {
            AppHost.settle(100);
            layout(list);
        }
        return list;
    }

    @Test
    public void listsDownloadsAndPlaysTappedRow() throws Exception {
        song(1, "One");
        song(2, "Two");
        RecyclerView list = open(2);
        assertEquals(2, list.getChildCount());
        // Row 1 holds "Two", the second song inserted. The tap loads both rows as the play list
        // and starts that row.
        list.getChildAt(1).findViewById(R.id.container).performClick();
        AppHost.settle(300);
        assertEquals("Two", MusicManager.getInstance().getNowPlayingSongInfo().getSongName());
        assertEquals(2, MusicManager.getInstance().getPlayList().size());
        assertTrue(MusicManager.getInstance().isPlaying());
    }

    private static void layout(RecyclerView list) {
        // A measure spec of 0 means UNSPECIFIED with size 0 for both axes, and layout then sets
        // the bounds to 1080 by 1920.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }

    /**
     * Lays the list out first so the row views match the adapter after earlier deletes. The item
     * is passed as both position and id, with a null view.
     */
    private static void choose(RecyclerView list, int row, int item) {
        layout(list);
        list.getChildAt(row).findViewById(R.id.iv_more).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getListView().performItemClick(null, item, item);
    }

    @Test
    public void moreDialogSetsRingtoneSharesAndDeletes() throws Exception {
        // known is a file the media library already knows through LocalMusicFragmentTest.media.
        // fresh exists only on disk.
        File known = song(7, "Seven", LocalMusicFragmentTest.media("Seven", 3000000, 180000));
        File fresh = song(8, "Eight");
        RecyclerView list = open(2);
        ContentResolver resolver = a.getContentResolver();

        // ringtone: first the write-settings screen; once allowed, the song's media row
        LocalMusicFragmentTest.writeSettings(AppOpsManager.MODE_ERRORED);
        // While write-settings is denied, the ringtone item opens the system write-settings screen
        // instead of setting the ringtone.
        choose(list, 0, 0);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        LocalMusicFragmentTest.writeSettings(AppOpsManager.MODE_ALLOWED);
        choose(list, 0, 0);
        // The ringtone setting holds a content URI. Querying that URI must give the known file's
        // path with IS_RINGTONE set to 1.
        Uri ringtone = Uri.parse(Settings.System.getString(resolver, Settings.System.RINGTONE));
        try (Cursor c = resolver.query(ringtone, new String[]{MediaStore.MediaColumns.DATA,
                MediaStore.Audio.Media.IS_RINGTONE}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(known.getPath(), c.getString(0));
            assertEquals(1, c.getInt(1));
        }
        // a file the media library doesn't know yet goes to the scanner first
        choose(list, 1, 0);
        // The file the media library does not know is handed to the scanner, which is seen in the
        // scanner shadow's saved paths.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(fresh.getPath()));

        // share: the file itself, through the app's FileProvider
        choose(list, 0, 1);
        // The started intent is a chooser, and the send intent sits inside it under EXTRA_INTENT.
        // That send intent carries the stream URI, whose authority is the package name plus
        // ".provider".
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(a.getPackageName() + ".provider", stream.getAuthority());
        // Querying the provider URI gives the shared file's display name and its byte size.
        try (Cursor c = resolver.query(stream, new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(known.getName(), c.getString(0));
            assertEquals(known.length(), c.getLong(1));
        }

        // delete both: gone from the list, the database and the disk
        choose(list, 0, 2);
        // Both deletes use row 0, because after the first delete the other song moves up into row
        // 0.
        choose(list, 0, 2);
        // Deleting finishes in the background, so the test waits up to 40 rounds for both files to
        // leave the disk.
        for (int i = 0; i < 40 && (known.exists() || fresh.exists()); i++) AppHost.settle(100);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
        assertTrue(DatabaseManager.getInstance().getDownloadSongDao().loadAll().isEmpty());
        assertFalse(known.exists() || fresh.exists());
    }

    @Test
    public void pathTextPicksDownloadFolder() throws Exception {
        // With zero rows, open returns at once, and the loop below waits for the loading view to
        // hide instead.
        open(0);
        for (int i = 0; i < 40 && a.findViewById(R.id.ll_loading).getVisibility() == View.VISIBLE; i++) AppHost.settle(100);
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty).getVisibility());
        TextView path = a.findViewById(R.id.download_store_path_tv);
        File external = Environment.getExternalStorageDirectory();
        // With no folder chosen, the path text shows free_music_downloader under external storage.
        assertEquals(external + "/free_music_downloader", path.getText().toString());

        path.performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(102, asked.requestCode);
        assertEquals(FilePickerActivity.class.getName(), asked.intent.getComponent().getClassName());
        // a cancelled pick changes nothing
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_CANCELED, new Intent());
        // receiveResult delivers the result to the activity, and a cancelled pick leaves the
        // stored path at its default.
        assertEquals(external + "/free_music_downloader", AppSettings.getDownloadPath());

        // the picker answers with the folder "Songs"
        File songs = new File(external, "Songs");
        ArrayList<Uri> picked = new ArrayList<>(Collections.singletonList(Uri.fromFile(songs)));
        // The picker's "nononsense.intent.PATHS" extra carries a list of file URIs. Accepting the
        // Songs folder stores its path in AppSettings and shows it in the path text.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("nononsense.intent.PATHS", picked));
        assertEquals(songs.getPath(), AppSettings.getDownloadPath());
        assertEquals(songs.getPath(), path.getText().toString());
    }
}
