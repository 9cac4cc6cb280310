/*
 * Writes one entity through each of three DAOs reached from the DatabaseManager singleton, reads
 * it back and compares every field. Each loadAll().get(0) takes the first row to be the one just
 * written, and the _id check expects 1, so the test needs empty tables at its start. The
 * search-history DAO stores SuggestionEntry, and the suggestion-store DAO stores
 * SearchHistoryEntry.
 */
package com.norrarel.music.storage.db;

import android.database.Cursor;

import com.norrarel.music.AppHost;
import com.norrarel.music.model.DownloadSong;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The three DAOs: each entity field goes to its column and back, and the key after insert. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseManagerTest extends AppHost {
    @Test
    public void entitiesRoundTripWithTheirKeys() {
        DatabaseManager db = DatabaseManager.getInstance();
        DownloadSong song = new DownloadSong(true, "Echoes", "/music/echoes.mp3", "Afterglow", "Neon Fields", 201000L, 1010L, "cover.png");
        // The download DAO's insert returns the song id (1010), the seventh constructor argument,
        // as the row key.
        assertEquals(1010L, db.getDownloadSongDao().insert(song));
        DownloadSong back = db.getDownloadSongDao().loadAll().get(0);
        assertEquals(Arrays.asList(true, "Echoes", "/music/echoes.mp3", "Afterglow", "Neon Fields", 201000L, 1010L, "cover.png"),
                Arrays.asList(back.getIsNewDowload(), back.getName(), back.getFilePath(), back.getAlbumName(), back.getArtistName(), back.getDuration(), back.getSongId(), back.getSongCover()));

        SuggestionEntry entry = new SuggestionEntry("rain", 42L, null);
        long id = db.getSearchHistoryDao().insert(entry);
        // Insert also sets the generated key on the entity, so getId() equals the id it returned.
        assertEquals(Long.valueOf(id), entry.getId());
        SuggestionEntry saved = db.getSearchHistoryDao().loadAll().get(0);
        assertEquals(Arrays.asList("rain", 42L, id), Arrays.asList(saved.text, saved.time, saved.getId()));

        db.getSuggestionStoreDao().insert(new SearchHistoryEntry("summer rain", 7L));
        List<SearchHistoryEntry> stored = db.getSuggestionStoreDao().loadAll();
        assertEquals(Arrays.asList("summer rain", 7L), Arrays.asList(stored.get(0).query, stored.get(0).timestamp));
        // A raw query goes past the DAO to check the real column names: query is kept in
        // suggestion and the key in _id.
        Cursor cursor = db.getSuggestionStoreDao().getDatabase().rawQuery("select * from SUGGESTION_STORE", null);
        cursor.moveToFirst();
        assertEquals("summer rain", cursor.getString(cursor.getColumnIndexOrThrow("suggestion")));
        assertEquals(1, cursor.getLong(cursor.getColumnIndexOrThrow("_id")));
        cursor.close();
    }
}
