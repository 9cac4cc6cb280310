/*
 * downloadSong picks the URL and the target file on the caller's thread, then hands fetch to
 * TaskScheduler. fetch streams the response to disk and reports success as a Boolean. onSuccess
 * writes the database row only when the file was saved, and shows a toast either way. A failed
 * fetch deletes the file it was writing.
 */
package com.norrarel.music.utils;

import android.text.TextUtils;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao.DownloadSongDao;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.model.DownloadSong;
import com.norrarel.music.storage.db.DatabaseManager;
import com.norrarel.music.storage.prefs.AppSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a song into the download folder off the main thread, then records it in DOWNLOAD_SONG
 * so the downloads screen lists it.
 */
public class SongDownloader {

    public static void downloadSong(final SongInfo song) {
        // The download URL is used when it is set; otherwise the song URL is fetched.
        final String url = TextUtils.isEmpty(song.getDownloadUrl()) ? song.getSongUrl() : song.getDownloadUrl();
        // Characters a file name can't hold become '_'.
        final File file = new File(AppSettings.getDownloadPath(),
                song.getSongName().replaceAll("[\\\\/:*?\"<>|]", "_") + ".mp3");
        // Example: a song named "a/b:c" is saved as "a_b_c.mp3" in the download folder.
        com.silencedut.taskscheduler.TaskScheduler.execute(new com.silencedut.taskscheduler.Task<Boolean>() {
            @Override
            public Boolean doInBackground() {
                return fetch(url, file);
            }

            @Override
            public void onSuccess(Boolean done) {
                if (done) {
                    DownloadSong downloadSong = DatabaseManager.toDownloadSong(song);
                    // The row keeps the path where the file was actually saved.
                    downloadSong.filePath = file.getPath();
                    DownloadSongDao dao = DatabaseManager.getInstance().getDownloadSongDao();
                    // A song downloaded again replaces its row.
                    dao.delete(downloadSong);
                    dao.insert(downloadSong);
                }
                ToastUtils.showToast((done ? "Downloaded: " : "Download failed: ") + song.getSongName());
            }
        });
    }

    private static boolean fetch(String url, File file) {
        try {
            // Creates the download folder when it is absent, before the file is opened for
            // writing.
            file.getParentFile().mkdirs();
            Response response = HttpClientHolder.getClient().newCall(new Request.Builder().url(url).build()).execute();
            // Only a 200 counts; any other code, 206 included, goes to the catch as an
            // IOException.
            if (response.code() != 200) {
                throw new IOException("HTTP " + response.code() + " for " + url);
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            // Removes the partial file, so a failed download leaves no file under the song's name.
            file.delete();
            return false;
        }
    }
}
