package com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrarel.music.storage.db.SearchHistoryEntry;

import org.O00000Oo.O000000o.O000000o.O00000o0_2;
import org.O00000Oo.O000000o.O0000Oo0;

/**
 * DAO for table "SUGGESTION_STORE".
*/
public class SuggestionStoreDao extends org.O00000Oo.O000000o.O000000o_2 {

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
        public final static O0000Oo0 Id = new O0000Oo0(0, Long.class, "id", true, "_id");
        public final static O0000Oo0 suggestion = new O0000Oo0(1, String.class, "query", false, "suggestion");
        public final static O0000Oo0 Timestamp = new O0000Oo0(2, Long.class, "timestamp", false, "timestamp");
    }


    public SuggestionStoreDao(org.O00000Oo.O000000o.O00000o0.O000000o_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.O00000Oo.O000000o.O000000o.O000000o_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.O000000o("CREATE TABLE " + constraint + "\"SUGGESTION_STORE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"suggestion\" TEXT," + // 1: query
                "\"timestamp\" INTEGER);"); // 2: timestamp
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.O00000Oo.O000000o.O000000o.O000000o_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SUGGESTION_STORE\"";
        db.O000000o(sql);
    }

    /** Parameter 1 (_id) stays NULL, so SQLite assigns it. */
    protected final void bindValues(O00000o0_2 stmt, SearchHistoryEntry entity) {
        stmt.O00000o0();
 
        String query = entity.getQuery();
        if (query != null) {
            stmt.O000000o(2, query);
        }
 
        Long timestamp = entity.getTimestamp();
        if (timestamp != null) {
            stmt.O000000o(3, timestamp);
        }
    }

    @Override
    protected void O000000o(O00000o0_2 stmt, Object entity) {
        bindValues(stmt, (SearchHistoryEntry) entity);
    }

    protected final void bindValues(SQLiteStatement stmt, SearchHistoryEntry entity) {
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
    protected void O000000o(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (SearchHistoryEntry) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Object O00000o0(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public SearchHistoryEntry readEntity(Cursor cursor, int offset) {
        SearchHistoryEntry entity = new SearchHistoryEntry(
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // query
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // timestamp
        );
        return entity;
    }

    @Override
    public Object O00000o(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
    /** The entity has no id field to take the rowid. */
    protected final Long updateKeyAfterInsert(SearchHistoryEntry entity, long rowId) {
        return rowId;
    }

    @Override
    protected Object O000000o(Object entity, long rowId) {
        return updateKeyAfterInsert((SearchHistoryEntry) entity, rowId);
    }
    
    /** The entity carries no key. */
    public Long getKey(SearchHistoryEntry entity) {
        return null;
    }

    @Override
    public Object O000000o(Object entity) {
        return getKey((SearchHistoryEntry) entity);
    }

    @Override    
    protected final boolean O000000o() {
        return true;
    }
    
}
