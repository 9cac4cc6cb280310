/*
 * Uses Robolectric to test the sheet that opens when a row of MusicActivity's Online list is
 * tapped, first without the write-storage permission and then with each of its three actions.
 * openSheet waits up to 40 times 100 ms for the list to fill, records the first row's title, taps
 * the row and returns the latest dialog. Each action runs on a newly opened sheet. Order matters:
 * the permission is granted only after the denied case has been checked.
 */
package com.norrarel.music.widget;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.manager.MusicManager;
import com.norrarel.music.AppHost;
import com.norrarel.music.activity.MusicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The sheet a song row opens (play, download, licence). */
@RunWith(RobolectricTestRunner.class)
public class DownloadDialogFragmentTest extends AppHost {
    /**
     * Title of the row that openSheet last tapped; the player and toast checks after each
     * openSheet compare against it.
     */
    private String title;

    /** Taps the first row of the Online list and returns the sheet it opens. */
    private Dialog openSheet(MusicActivity activity) throws Exception {
        RecyclerView list = activity.findViewById(R.id.lv_sheet);
        for (int i = 0; i < 40 && list.getChildCount() == 0; i++) AppHost.settle(100);
        title = ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getText().toString();
        list.getChildAt(0).performClick();
        AppHost.settle(100);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void sheetPlaysDownloadsAndOpensLicence() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MusicActivity activity = Robolectric.buildActivity(MusicActivity.class).setup().get();
        MusicManager player = MusicManager.getInstance();
        // without the storage permission the sheet closes at once and says why
        Dialog denied = openSheet(activity);
        // Covers both outcomes: the sheet never showed, or it was already dismissed.
        assertTrue(denied == null || !denied.isShowing());
        assertEquals(app.getString(R.string.permission_text_tips), ShadowToast.getTextOfLatestToast());
        // From here on the permission check passes, so each openSheet returns a sheet that stays
        // open.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // play: the tapped song plays, with the whole list as the queue
        Dialog sheet = openSheet(activity);
        sheet.findViewById(R.id.play_view).performClick();
        // Playback starts asynchronously: a play URL is fetched off the main thread and the player
        // then prepares, so the test polls for up to about 4 s.
        for (int i = 0; i < 40 && !player.isPlaying(); i++) AppHost.settle(100);
        assertTrue(player.isPlaying());
        assertEquals(title, player.getNowPlayingSongInfo().getSongName());
        assertEquals(12, player.getPlayList().size());

        // download: the tapped song is fetched
        sheet = openSheet(activity);
        sheet.findViewById(R.id.download_view).performClick();
        // The sheet closes as soon as download is tapped, before the fetch ends.
        assertTrue(!sheet.isShowing());
        // Waits only for the exact success text. A failure toast would run the loop out and fail
        // the assertion below.
        for (int i = 0; i < 40 && !("Downloaded: " + title).equals(ShadowToast.getTextOfLatestToast()); i++) AppHost.settle(100);
        assertEquals("Downloaded: " + title, ShadowToast.getTextOfLatestToast());

        // licence: a browser intent for the licence page
        sheet = openSheet(activity);
        sheet.findViewById(R.id.license_view).performClick();
        // Robolectric records started activities instead of launching them; this takes the next
        // recorded intent.
        Intent browse = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://creativecommons.org/licenses/by-nc/3.0/", browse.getDataString());
        assertTrue(!sheet.isShowing());
    }
}
