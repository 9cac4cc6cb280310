/*
 * Serves as the LoaderManager callbacks for a CursorLoader over external audio in MediaStore.
 * onCreateLoader builds the query, the loader runs it in loadInBackground, and onLoadFinished
 * turns each row into a SongInfo of type local. The whole list then goes to the callback. Only
 * rows flagged as music pass the selection. The two minimum values are bound at load time, not
 * when the loader is created.
 */
package media.store.loader.music;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.storage.prefs.AppSettings;
import com.norrarel.music.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the device's music from MediaStore, leaving out files below the settings' minimum size
 * (bytes) and duration (ms), and hands the songs to the callback on every load.
 */
public class LocalMusicLoader implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * This column order is the index order that onLoadFinished reads: 0 id, 1 title, 2 artist, 3
     * album, 4 album id, 5 duration, 6 path, 7 size. Adding or moving a column means changing
     * those indexes too.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.SIZE};

    private final Context context;
    private final Callback callback;

    public LocalMusicLoader(Context context, Callback callback) {
        // The application context keeps the loader from holding an activity.
        this.context = context.getApplicationContext();
        this.callback = callback;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The two question marks are filled in order by the selection args set in
        // loadInBackground: size first, then duration.
        String selection = MediaStore.Audio.Media.IS_MUSIC + " != 0 AND "
                + MediaStore.Audio.Media.SIZE + " >= ? AND "
                + MediaStore.Audio.Media.DURATION + " >= ?";
        // selectionArgs is null here. The override below sets the args before each query runs.
        return new CursorLoader(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, PROJECTION, selection,
                null, MediaStore.Audio.Media.DEFAULT_SORT_ORDER) {
            @Override
            public Cursor loadInBackground() {
                // The filters are read on every load, so a reload after a settings change uses them.
                setSelectionArgs(new String[]{AppSettings.getFilterSize(), AppSettings.getFilterTime()});
                return super.loadInBackground();
            }
        };
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        List<SongInfo> songs = new ArrayList<>();
        // The provider may answer null; the loader owns the cursor and closes it.
        if (data != null) {
            // Rewinding to before the first row makes the loop start at row 0, even if this cursor
            // was delivered before and its position has moved.
            data.moveToPosition(-1);
            while (data.moveToNext()) {
                // The album id is read once and used both as text and to build the cover URI.
                long albumId = data.getLong(4);
                SongInfo song = new SongInfo();
                song.setType("local");
                song.setSongId(data.getString(0));
                song.setSongName(data.getString(1));
                song.setArtist(data.getString(2));
                song.setAlbumName(data.getString(3));
                song.setAlbumId(String.valueOf(albumId));
                song.setDuration(data.getLong(5));
                song.setSongUrl(data.getString(6));
                // Size is stored as text, so 4194304 bytes becomes "4194304".
                song.setSize(String.valueOf(data.getLong(7)));
                song.setSongCover(AppUtils.getAlbumArtUri(albumId).toString());
                songs.add(song);
            }
        }
        // The callback is called even when no rows matched, so the receiver gets an empty list.
        callback.onLoaded(songs);
    }

    /**
     * Nothing from the cursor is kept, so a reset has nothing to release.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }

    public interface Callback {
        void onLoaded(List<SongInfo> songs);
    }
}
