/*
 * Maps SearchHistoryEntry objects to rows of the SUGGESTION_STORE table for greenDAO. Entities
 * carry only query and timestamp; the _id column exists in the table but never in the entity, so
 * every key method answers as if the entity had none. Inserts bind only columns 2 and 3 and leave
 * _id to SQLite; reads start one column past the key. createTable must run before any insert or
 * query.
 */
package com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrarel.music.storage.db.SearchHistoryEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SUGGESTION_STORE".
*/
public class SuggestionStoreDao extends AbstractDao<SearchHistoryEntry, Long> {

    public static final String TABLENAME = "SUGGESTION_STORE";

    /**
     * Properties of entity SearchHistoryEntry.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * "_id" is not a field of the entity: SQLite assigns it, and the suggestion list's
         * cursor adapter needs it.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Index 1 ties the entity field "query" to the column named "suggestion"; the constant's
         * own name is suggestion.
         */
        public final static Property suggestion = new Property(1, String.class, "query", false, "suggestion");
        public final static Property Timestamp = new Property(2, Long.class, "timestamp", false, "timestamp");
    }


    public SuggestionStoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here sets the positions that bindValues and readEntity use: _id 1 in
        // statements and 0 in cursors, then suggestion, then timestamp.
        db.execSQL("CREATE TABLE " + constraint + "\"SUGGESTION_STORE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"suggestion\" TEXT," + // 1: query
                "\"timestamp\" INTEGER);"); // 2: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUGGESTION_STORE\"";
        db.execSQL(sql);
    }

    /** Parameter 1 (_id) stays NULL, so SQLite assigns it. */
    @Override
    protected final void bindValues(DatabaseStatement stmt, SearchHistoryEntry entity) {
        // Statements are reused, so clearing first makes a null field go in as NULL instead of the
        // previous row's value.
        stmt.clearBindings();
 
        String query = entity.getQuery();
        if (query != null) {
            // Position 2, because position 1 belongs to _id, which is left unbound.
            stmt.bindString(2, query);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SearchHistoryEntry entity) {
        // Same binding as the DatabaseStatement form, for a raw platform statement.
        stmt.clearBindings();
 
        String query = entity.getQuery();
        if (query != null) {
            stmt.bindString(2, query);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.bindLong(3, timestamp);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the row's first column; offset shifts all reads when the cursor holds
        // other tables' columns first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public SearchHistoryEntry readEntity(Cursor cursor, int offset) {
        // Column offset+0, the _id, is skipped because the constructor has no id parameter.
        SearchHistoryEntry entity = new SearchHistoryEntry(
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // query
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // timestamp
        );
        return entity;
    }
    
    /** The entity has no id field to take the rowid. */
    @Override
    protected final Long updateKeyAfterInsert(SearchHistoryEntry entity, long rowId) {
        // The row id is returned to the caller but nowhere stored on the entity.
        return rowId;
    }
    
    /** The entity carries no key. */
    @Override
    public Long getKey(SearchHistoryEntry entity) {
        return null;
    }

    @Override
    public void readEntity(Cursor cursor, SearchHistoryEntry entity, int offset) {
        // Overwrites both fields in place, nulls included, for reuse of an existing object.
        entity.query = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.timestamp = cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }

    @Override
    public boolean hasKey(SearchHistoryEntry entity) {
        // Always false, matching getKey's null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Updates are allowed; greenDAO checks this before running update on an entity.
        return true;
    }
    
}
