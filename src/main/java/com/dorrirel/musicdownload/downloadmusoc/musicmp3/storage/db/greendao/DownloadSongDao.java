/*
 * Converts DownloadSong objects to and from rows of the DOWNLOAD_SONG table. Column order is
 * shared by the Properties ordinals, createTable, bindValues and both readEntity methods: ordinal
 * n is bind index n+1 and cursor column offset+n, so all of them must change together. The key
 * songId is a primitive long stored in _id and is always bound, so inserts use the entity's own id
 * rather than one picked by SQLite. The boolean flag is stored as 0 or 1.
 */
package com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrarel.music.model.DownloadSong;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOWNLOAD_SONG".
*/
public class DownloadSongDao extends AbstractDao<DownloadSong, Long> {

    public static final String TABLENAME = "DOWNLOAD_SONG";

    /**
     * Properties of entity DownloadSong.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, key flag and column name; for
         * example SongId has ordinal 6, bind index 7 and cursor column offset + 6.
         */
        public final static Property IsNewDownload = new Property(0, boolean.class, "isNewDowload", false, "IS_NEW_DOWLOAD");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property FilePath = new Property(2, String.class, "filePath", false, "FILE_PATH");
        public final static Property AlbumName = new Property(3, String.class, "albumName", false, "ALBUM_NAME");
        public final static Property ArtistName = new Property(4, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property SongId = new Property(6, long.class, "songId", true, "_id");
        public final static Property SongCover = new Property(7, String.class, "songCover", false, "SONG_COVER");
    }


    public DownloadSongDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL starts CREATE TABLE IF NOT EXISTS "DOWNLOAD_SONG"; with
        // false it fails if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"DOWNLOAD_SONG\" (" +
                "\"IS_NEW_DOWLOAD\" INTEGER NOT NULL ," + // 0: isNewDowload
                "\"NAME\" TEXT," + // 1: name
                "\"FILE_PATH\" TEXT," + // 2: filePath
                "\"ALBUM_NAME\" TEXT," + // 3: albumName
                "\"ARTIST_NAME\" TEXT," + // 4: artistName
                "\"DURATION\" INTEGER NOT NULL ," + // 5: duration
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 6: songId
                "\"SONG_COVER\" TEXT);"); // 7: songCover
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, dropping a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOWNLOAD_SONG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DownloadSong entity) {
        // Statements are reused between entities, so clearing first leaves any skipped null string
        // as NULL instead of the previous entity's value.
        stmt.clearBindings();

        // true is stored as 1 and false as 0; readEntity turns any non-zero value back into true.
        stmt.bindLong(1, entity.getIsNewDowload() ? 1L: 0L);
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(4, albumName);
        }
 
        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(5, artistName);
        }
        // Primitive fields are bound on every call, which matches their NOT NULL columns.
        stmt.bindLong(6, entity.getDuration());
        // Binding songId means an insert uses this id as the row key; a second insert with the
        // same songId breaks the primary key.
        stmt.bindLong(7, entity.getSongId());
 
        String songCover = entity.getSongCover();
        if (songCover != null) {
            stmt.bindString(8, songCover);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DownloadSong entity) {
        // Binds the same values as the DatabaseStatement variant, for Android's SQLiteStatement;
        // the two must stay identical.
        stmt.clearBindings();

        stmt.bindLong(1, entity.getIsNewDowload() ? 1L: 0L);
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String filePath = entity.getFilePath();
        if (filePath != null) {
            stmt.bindString(3, filePath);
        }
 
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(4, albumName);
        }
 
        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(5, artistName);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getSongId());
 
        String songCover = entity.getSongCover();
        if (songCover != null) {
            stmt.bindString(8, songCover);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row; _id is its seventh
        // column, hence + 6.
        return cursor.getLong(offset + 6);
    }    

    @Override
    public DownloadSong readEntity(Cursor cursor, int offset) {
        // Nullable TEXT columns are checked with isNull so they come back as null; NOT NULL
        // numbers are read directly.
        DownloadSong entity = new DownloadSong(
            cursor.getShort(offset + 0) != 0, // isNewDowload
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // filePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // albumName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // artistName
            cursor.getLong(offset + 5), // duration
            cursor.getLong(offset + 6), // songId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // songCover
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(DownloadSong entity, long rowId) {
        // For an INTEGER PRIMARY KEY the row id is the key itself, so this equals the bound
        // songId.
        entity.setSongId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DownloadSong entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getSongId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, DownloadSong entity, int offset) {
        // Refills an existing object, using the same column order as the constructor version
        // above.
        entity.setIsNewDowload(cursor.getShort(offset + 0) != 0);
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAlbumName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setArtistName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setSongId(cursor.getLong(offset + 6));
        entity.setSongCover(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public boolean hasKey(DownloadSong entity) {
        // Any call ends in UnsupportedOperationException, so callers can't ask this DAO whether an
        // entity has a key.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
