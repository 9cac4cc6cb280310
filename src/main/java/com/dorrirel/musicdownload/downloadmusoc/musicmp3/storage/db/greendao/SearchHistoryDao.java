package com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrarel.music.storage.db.SuggestionEntry;

import org.O00000Oo.O000000o.O000000o.O00000o0_2;
import org.O00000Oo.O000000o.O0000Oo0;

/**
 * DAO for table "SEARCH_HISTORY".
*/
public class SearchHistoryDao extends org.O00000Oo.O000000o.O000000o_2 {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SuggestionEntry.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * Text is stored in the column named "query". The key "_id" comes last, at position 2, not
         * first.
         */
        public final static O0000Oo0 Text = new O0000Oo0(0, String.class, "query", false, "query");
        public final static O0000Oo0 Time = new O0000Oo0(1, long.class, "time", false, "time");
        public final static O0000Oo0 Id = new O0000Oo0(2, Long.class, "id", true, "_id");
    }


    public SearchHistoryDao(org.O00000Oo.O000000o.O00000o0.O000000o_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.O00000Oo.O000000o.O000000o.O000000o_2 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is AUTOINCREMENT, so ids of deleted rows are never reused. query is the only text
        // column and may be NULL.
        db.O000000o("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" +
                "\"query\" TEXT," + // 0: text
                "\"time\" INTEGER NOT NULL ," + // 1: time
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 2: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.O00000Oo.O000000o.O000000o.O000000o_2 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        db.O000000o(sql);
    }

    /**
     * Parameters follow column order: query is 1, time is 2 and _id is 3. A null id leaves _id
     * NULL so SQLite assigns it.
     */
    protected final void bindValues(O00000o0_2 stmt, SuggestionEntry entity) {
        stmt.O00000o0();
 
        String text = entity.getText();
        if (text != null) {
            stmt.O000000o(1, text);
        }
        stmt.O000000o(2, entity.getTime());
 
        Long id = entity.getId();
        if (id != null) {
            stmt.O000000o(3, id);
        }
    }

    @Override
    protected void O000000o(O00000o0_2 stmt, Object entity) {
        bindValues(stmt, (SuggestionEntry) entity);
    }

    protected final void bindValues(SQLiteStatement stmt, SuggestionEntry entity) {
        // Clearing first makes a skipped null text or id bind as SQL NULL, not a value left from
        // an earlier bind.
        stmt.clearBindings();
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(1, text);
        }
        stmt.bindLong(2, entity.getTime());
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    protected void O000000o(SQLiteStatement stmt, Object entity) {
        bindValues(stmt, (SuggestionEntry) entity);
    }

    public Long readKey(Cursor cursor, int offset) {
        // The key is at position 2, so offset 0 reads cursor column 2 and offset 3 reads column 5.
        // A NULL key returns null.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    @Override
    public Object O00000o0(Cursor cursor, int offset) {
        return readKey(cursor, offset);
    }

    public SuggestionEntry readEntity(Cursor cursor, int offset) {
        SuggestionEntry entity = new SuggestionEntry(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // text
            cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // id
        );
        return entity;
    }

    @Override
    public Object O00000o(Cursor cursor, int offset) {
        return readEntity(cursor, offset);
    }
    
    /**
     * Copies the rowid that SQLite assigned into the entity's id, so getKey returns it after
     * insert.
     */
    protected final Long updateKeyAfterInsert(SuggestionEntry entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    protected Object O000000o(Object entity, long rowId) {
        return updateKeyAfterInsert((SuggestionEntry) entity, rowId);
    }
    
    public Long getKey(SuggestionEntry entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Object O000000o(Object entity) {
        return getKey((SuggestionEntry) entity);
    }

    @Override    
    protected final boolean O000000o() {
        return true;
    }
    
}
