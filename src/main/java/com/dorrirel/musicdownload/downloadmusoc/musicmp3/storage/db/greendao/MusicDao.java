/*
 * Converts Music objects to and from rows of the SystemMessage table, using the same column order
 * in Properties, createTable, bindValues and the cursor reader. The key id is a nullable Long over
 * an AUTOINCREMENT column. A Music with no id is inserted with NULL, SQLite picks the key, and
 * updateKeyAfterInsert stores it back on the object. Rows can only be read into new Music objects,
 * because the in-place reader throws. Column names here are camelCase, unlike the upper-case names
 * of DOWNLOAD_SONG.
 */
package com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrarel.music.model.Music;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SystemMessage".
*/
public class MusicDao extends AbstractDao<Music, Long> {

    /**
     * Matches the quoted name in createTable and dropTable; renaming the table means changing all
     * three.
     */
    public static final String TABLENAME = "SystemMessage";

    /**
     * Properties of entity Music.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Id is the key at ordinal 0, so it is bind index 1 and cursor column offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Type = new Property(1, int.class, "type", false, "type");
        public final static Property SongId = new Property(2, long.class, "songId", false, "songId");
        public final static Property Title = new Property(3, String.class, "title", false, "title");
        public final static Property Artist = new Property(4, String.class, "artist", false, "artist");
        public final static Property Album = new Property(5, String.class, "album", false, "album");
        public final static Property AlbumId = new Property(6, long.class, "albumId", false, "albumId");
        public final static Property CoverPath = new Property(7, String.class, "coverPath", false, "coverPath");
        public final static Property Duration = new Property(8, long.class, "duration", false, "duration");
        /**
         * path is the one TEXT column declared NOT NULL.
         */
        public final static Property Path = new Property(9, String.class, "path", false, "path");
        public final static Property FileName = new Property(10, String.class, "fileName", false, "fileName");
        public final static Property FileSize = new Property(11, long.class, "fileSize", false, "fileSize");
    }


    public MusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing keys: if ids 1 to 5 were used and row 5 was
        // deleted, the next insert still gets 6.
        db.execSQL("CREATE TABLE " + constraint + "\"SystemMessage\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"type\" INTEGER NOT NULL ," + // 1: type
                "\"songId\" INTEGER NOT NULL ," + // 2: songId
                "\"title\" TEXT," + // 3: title
                "\"artist\" TEXT," + // 4: artist
                "\"album\" TEXT," + // 5: album
                "\"albumId\" INTEGER NOT NULL ," + // 6: albumId
                "\"coverPath\" TEXT," + // 7: coverPath
                "\"duration\" INTEGER NOT NULL ," + // 8: duration
                "\"path\" TEXT NOT NULL ," + // 9: path
                "\"fileName\" TEXT," + // 10: fileName
                "\"fileSize\" INTEGER NOT NULL );"); // 11: fileSize
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SystemMessage\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Music entity) {
        // Clearing first leaves unbound nullable fields as NULL rather than a value from the
        // previous entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next key; an id that is set is written as
        // the row key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getSongId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(5, artist);
        }
 
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(6, album);
        }
        // albumId, duration and fileSize are primitives bound on every call, matching their NOT
        // NULL columns.
        stmt.bindLong(7, entity.getAlbumId());
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(8, coverPath);
        }
        stmt.bindLong(9, entity.getDuration());
        // path is bound without a null check, so every Music must have a non-null path; a null
        // makes the bind fail.
        stmt.bindString(10, entity.getPath());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
        stmt.bindLong(12, entity.getFileSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Music entity) {
        // Binds the same values as the DatabaseStatement variant, for Android's SQLiteStatement;
        // keep both in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getSongId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
 
        String artist = entity.getArtist();
        if (artist != null) {
            stmt.bindString(5, artist);
        }
 
        String album = entity.getAlbum();
        if (album != null) {
            stmt.bindString(6, album);
        }
        stmt.bindLong(7, entity.getAlbumId());
 
        String coverPath = entity.getCoverPath();
        if (coverPath != null) {
            stmt.bindString(8, coverPath);
        }
        stmt.bindLong(9, entity.getDuration());
        stmt.bindString(10, entity.getPath());
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(11, fileName);
        }
        stmt.bindLong(12, entity.getFileSize());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL cell comes back as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Music readEntity(Cursor cursor, int offset) {
        // Arguments follow column order; path is read without isNull because its column is NOT
        // NULL, while nullable TEXT columns map NULL to null.
        Music entity = new Music(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getLong(offset + 2), // songId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // artist
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // album
            cursor.getLong(offset + 6), // albumId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // coverPath
            cursor.getLong(offset + 8), // duration
            cursor.getString(offset + 9), // path
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // fileName
            cursor.getLong(offset + 11) // fileSize
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(Music entity, long rowId) {
        // With an INTEGER PRIMARY KEY the row id is the assigned key, so the object gets the id
        // SQLite chose.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Music entity) {
        // A null entity yields a null key.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** Music has no setters, so a row is only read into a new entity. */
    @Override
    public void readEntity(Cursor cursor, Music entity, int offset) {
        throw new UnsupportedOperationException("Unsupported for Music");
    }

    @Override
    public boolean hasKey(Music entity) {
        // true once an id is set, for example after updateKeyAfterInsert has run.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
