/*
 * Seeds Robolectric's media library with songs and their files through `media`. Each test opens
 * MusicActivity with storage permissions granted and waits for the local list to reach a row
 * count. The first test sets size and duration filters so one of three songs passes and plays it
 * by tap. It then loosens the duration filter and posts scan_music to see the list reload. The
 * second works through row 0's more dialog: ringtone with write-settings access refused and then
 * allowed, the info screen, and delete after confirmation. writeSettings flips the app-op behind
 * that access.
 */
package com.norrarel.music.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.hwangjr.rxbus.RxBus;
import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.AppHost;
import com.norrarel.music.activity.MusicActivity;
import com.norrarel.music.activity.MusicInfoActivity;
import com.norrarel.music.storage.prefs.AppSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalMusicFragmentTest extends AppHost {
    /** A song in the device's media library (as its scanner leaves it), with its file; returns the file. */
    public static File media(String title, long size, long duration) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues v = new ContentValues();
        // No file path is set here; the path is read back below from the DATA column of the
        // inserted row.
        v.put(MediaStore.MediaColumns.RELATIVE_PATH, "Music/");
        v.put(MediaStore.MediaColumns.DISPLAY_NAME, title + ".mp3");
        v.put(MediaStore.Audio.Media.TITLE, title);
        v.put(MediaStore.Audio.Media.ARTIST, "Artist");
        v.put(MediaStore.Audio.Media.ALBUM, "Album");
        v.put(MediaStore.Audio.Media.SIZE, size);
        v.put(MediaStore.Audio.Media.DURATION, duration);
        // Marks the row as music rather than another audio kind.
        v.put(MediaStore.Audio.Media.IS_MUSIC, 1);
        Uri uri = resolver.insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        try (Cursor c = resolver.query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            c.moveToFirst();
            // The provider supplies only the path, so parent directories are created before the
            // file is written.
            File file = new File(c.getString(0));
            file.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Writes the title bytes; the tests use only the file's path and its existence.
                out.write(title.getBytes());
            }
            return file;
        }
    }

    private static ListView open(int rows) throws Exception {
        // Granted before the activity is built, so the library can be read while the activity
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_local_music);
        return waitRows(list, rows);
    }

    private static ListView waitRows(ListView list, int rows) throws Exception {
        // Up to 40 rounds of settle(100); returns the list even if the count is never reached,
        // leaving the check to the caller.
        for (int i = 0; i < 40 && list.getCount() != rows; i++) AppHost.settle(100);
        return list;
    }

    @Test
    public void listsFilteredLibraryPlaysTapAndReloadsOnScan() throws Exception {
        media("Big", 3000000, 200000);
        media("Small", 50000, 200000);
        media("Short", 3000000, 20000);
        // With a minimum of 102400 bytes and 30000 ms, Big (3000000 B, 200000 ms) passes, Small
        // fails on size (50000 < 102400) and Short fails on time (20000 < 30000), so one row.
        AppSettings.setFilterSize("102400");
        AppSettings.setFilterTime("30000");
        ListView list = open(1);
        assertEquals(1, list.getCount());
        list.performItemClick(null, 0, 0);
        AppHost.settle(300);
        assertEquals("Big", MusicManager.getInstance().getNowPlayingSongInfo().getSongName());
        assertTrue(MusicManager.getInstance().isPlaying());

        // A zero time limit lets Short in; Small still fails on size, so two rows are expected.
        AppSettings.setFilterTime("0");
        // The posted tag is what makes the list reload; the payload 1 is just the event object.
        RxBus.get().post("scan_music", 1);
        assertEquals(2, waitRows(list, 2).getCount());
    }

    private static void choose(ListView list, int item) {
        // Always opens row 0's more dialog; the item index picks the entry: 0 ringtone, 1 info, 2
        // delete.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_more).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
    }

    @Test
    public void moreDialogSetsRingtoneOpensInfoAndDeletes() throws Exception {
        File file = media("Tune", 3000000, 200000);
        ListView list = open(1);
        Activity activity = (Activity) list.getContext();
        ShadowActivity shadow = shadowOf(activity);
        Context app = RuntimeEnvironment.getApplication();

        // ringtone: without the write-settings grant the user is sent to grant it
        writeSettings(AppOpsManager.MODE_ERRORED);
        choose(list, 0);
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadow.getNextStartedActivity().getAction());
        writeSettings(AppOpsManager.MODE_ALLOWED);
        choose(list, 0);
        // The ringtone setting holds the URI of a media row, which is then queried for its file.
        Uri ringtone = Uri.parse(Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
        // (Robolectric's media provider updates by item URI only, so IS_RINGTONE isn't checked here)
        try (Cursor c = app.getContentResolver().query(ringtone, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The ringtone row points at the seeded file.
            assertEquals(file.getPath(), c.getString(0));
        }

        // info: the tag editor for this song
        choose(list, 1);
        Intent info = shadow.getNextStartedActivity();
        assertEquals(MusicInfoActivity.class.getName(), info.getComponent().getClassName());
        // The song passed in the "music" extra carries the file path as its URL.
        assertEquals(file.getPath(), ((SongInfo) info.getParcelableExtra("music")).getSongUrl());

        // delete: after the confirmation the file is gone and the media scanner is told
        choose(list, 2);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs posted main-thread work so the deletion and broadcast finish before the checks.
        ShadowLooper.idleMainLooper();
        assertFalse(file.exists());
        List<Intent> sent = shadowOf((Application) app).getBroadcastIntents();
        // The scan request is expected to be the latest broadcast.
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(file.getPath(), scan.getData().getPath());
    }

    /** Grants or refuses the app's write-settings access (Settings.System.canWrite). */
    public static void writeSettings(int mode) {
        Context app = RuntimeEnvironment.getApplication();
        // Set for this process's uid and package, the pair the access check is made for.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE))
                .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }
}
