/*
 * Converts SuggestionEntry objects to and from rows of SEARCH_HISTORY, which hold a query text, a
 * time and an AUTOINCREMENT key. The key is the last column, so it is bind index 3 and cursor
 * column offset + 2, unlike MusicDao, where it comes first. An entry without an id is inserted
 * with NULL, SQLite picks the key, and updateKeyAfterInsert stores it on the object.
 */
package com.dorrirel.musicdownload.downloadmusoc.musicmp3.storage.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norrarel.music.storage.db.SuggestionEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SEARCH_HISTORY".
*/
public class SearchHistoryDao extends AbstractDao<SuggestionEntry, Long> {

    public static final String TABLENAME = "SEARCH_HISTORY";

    /**
     * Properties of entity SuggestionEntry.<br/>
     * Can be used for referencing column names.
    */
    public static class Properties {
        /**
         * The Java side reads and writes this value through getText and setText; the field name
         * and the column are both "query".
         */
        public final static Property Text = new Property(0, String.class, "query", false, "query");
        public final static Property Time = new Property(1, long.class, "time", false, "time");
        public final static Property Id = new Property(2, Long.class, "id", true, "_id");
    }


    public SearchHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id comes last, matching ordinal 2; AUTOINCREMENT means keys of deleted rows are not
        // reused.
        db.execSQL("CREATE TABLE " + constraint + "\"SEARCH_HISTORY\" (" +
                "\"query\" TEXT," + // 0: text
                "\"time\" INTEGER NOT NULL ," + // 1: time
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT );"); // 2: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SEARCH_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SuggestionEntry entity) {
        // Clearing first makes a null text stay NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(1, text);
        }
        // time is a primitive and always bound, matching its NOT NULL column.
        stmt.bindLong(2, entity.getTime());
 
        // A null id is left unbound so SQLite assigns the next key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(3, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SuggestionEntry entity) {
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
    public Long readKey(Cursor cursor, int offset) {
        // offset + 2 is the _id column; a NULL cell comes back as null.
        return cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2);
    }    

    @Override
    public SuggestionEntry readEntity(Cursor cursor, int offset) {
        // Constructor arguments run text, time, id, the same order as the columns.
        SuggestionEntry entity = new SuggestionEntry(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // text
            cursor.getLong(offset + 1), // time
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // id
        );
        return entity;
    }
    
    @Override
    protected final Long updateKeyAfterInsert(SuggestionEntry entity, long rowId) {
        // The row id is the new _id, so a fresh entry learns its key here.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SuggestionEntry entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void readEntity(Cursor cursor, SuggestionEntry entity, int offset) {
        // Refills an existing entry in place, so it can be refreshed from a row.
        entity.setText(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTime(cursor.getLong(offset + 1));
        entity.setId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    public boolean hasKey(SuggestionEntry entity) {
        // false for an entry not yet inserted, whose id is still null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
