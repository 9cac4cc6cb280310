// Stand-in for greenDAO's AbstractDao (obfuscated name), over Android's SQLite.
package org.O00000Oo.O000000o;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import org.O00000Oo.O000000o.query.QueryBuilder;

import java.util.List;

/**
 * Reads and writes entities of one table. The subclass binds an entity's values to a statement,
 * reads an entity or its key from a cursor row, and gives back the key SQLite assigned.
 */
public abstract class O000000o_2<T, K> {

    private final org.O00000Oo.O000000o.O000000o.O000000o_2 db;
    private final String insertSql;
    private final String updateSql;
    private final String deleteSql;
    private final String deleteAllSql;
    private final String selectSql;
    private final int columnCount;

    public O000000o_2(org.O00000Oo.O000000o.O00000o0.O000000o_2 config, O00000o0_2 session) {
        db = config.O000000o;
        String table = "\"" + config.O00000Oo + "\"";
        StringBuilder columns = new StringBuilder();
        StringBuilder values = new StringBuilder();
        StringBuilder sets = new StringBuilder();
        StringBuilder selected = new StringBuilder();
        for (O0000Oo0 property : config.O00000o0) {
            String sep = columns.length() == 0 ? "" : ",";
            String column = "\"" + property.O00000oO + "\"";
            columns.append(sep).append(column);
            values.append(sep).append("?");
            sets.append(sep).append(column).append("=?");
            selected.append(sep).append("T.").append(column);
        }
        String where = " WHERE \"" + config.O00000o.O00000oO + "\"=?";
        insertSql = "INSERT INTO " + table + " (" + columns + ") VALUES (" + values + ")";
        updateSql = "UPDATE " + table + " SET " + sets + where;
        deleteSql = "DELETE FROM " + table + where;
        deleteAllSql = "DELETE FROM " + table;
        selectSql = "SELECT " + selected + " FROM " + table + " T";
        columnCount = config.O00000o0.length;
    }

    /** Binds the entity's values as parameters 1..n, in column order. */
    protected abstract void O000000o(org.O00000Oo.O000000o.O000000o.O00000o0_2 stmt, T entity);

    /** The same on a bare SQLiteStatement; this stand-in binds through the wrapper above. */
    protected abstract void O000000o(SQLiteStatement stmt, T entity);

    /** Reads the key of the row whose columns start at offset. */
    public abstract K O00000o0(Cursor cursor, int offset);

    /** Reads the entity of the row whose columns start at offset. */
    public abstract T O00000o(Cursor cursor, int offset);

    /** Gives the entity the row id SQLite assigned on insert. */
    protected abstract K O000000o(T entity, long rowId);

    /** The entity's key. */
    public abstract K O000000o(T entity);

    /** Whether entities can be updated (isEntityUpdateable). */
    protected abstract boolean O000000o();

    /** The database (getDatabase). */
    public org.O00000Oo.O000000o.O000000o.O000000o_2 O0000Oo0() {
        return db;
    }

    /** Inserts the entity and returns its row id (insert). */
    public long O00000Oo(T entity) {
        org.O00000Oo.O000000o.O000000o.O00000o0_2 stmt = compile(insertSql);
        try {
            return insert(stmt, entity);
        } finally {
            stmt.O00000Oo().close();
        }
    }

    /** Inserts all entities in one transaction (insertInTx). */
    public void O000000o(Iterable<T> entities) {
        SQLiteDatabase raw = db.O00000Oo();
        raw.beginTransaction();
        org.O00000Oo.O000000o.O000000o.O00000o0_2 stmt = compile(insertSql);
        try {
            for (T entity : entities) {
                insert(stmt, entity);
            }
            raw.setTransactionSuccessful();
        } finally {
            stmt.O00000Oo().close();
            raw.endTransaction();
        }
    }

    private long insert(org.O00000Oo.O000000o.O000000o.O00000o0_2 stmt, T entity) {
        O000000o(stmt, entity);
        long rowId = stmt.O00000Oo().executeInsert();
        O000000o(entity, rowId);
        return rowId;
    }

    /** Writes the entity's values to the row with its key (update). */
    public void O00000oO(T entity) {
        org.O00000Oo.O000000o.O000000o.O00000o0_2 stmt = compile(updateSql);
        try {
            O000000o(stmt, entity);
            DatabaseUtils.bindObjectToProgram(stmt.O00000Oo(), columnCount + 1, O000000o(entity));
            stmt.O00000Oo().executeUpdateDelete();
        } finally {
            stmt.O00000Oo().close();
        }
    }

    /** Deletes the row with the entity's key. */
    public void delete(T entity) {
        org.O00000Oo.O000000o.O000000o.O00000o0_2 stmt = compile(deleteSql);
        try {
            DatabaseUtils.bindObjectToProgram(stmt.O00000Oo(), 1, O000000o(entity));
            stmt.O00000Oo().executeUpdateDelete();
        } finally {
            stmt.O00000Oo().close();
        }
    }

    /** Deletes every row of the table (deleteAll). */
    public void O00000oo() {
        db.O000000o(deleteAllSql);
    }

    public void deleteAll() {
        O00000oo();
    }

    /** Every row of the table. */
    public List<T> loadAll() {
        return queryBuilder().build().O00000Oo();
    }

    /** A query over this table (queryBuilder). */
    public QueryBuilder O0000O0o() {
        return new QueryBuilder(this, selectSql);
    }

    public QueryBuilder queryBuilder() {
        return O0000O0o();
    }

    private org.O00000Oo.O000000o.O000000o.O00000o0_2 compile(String sql) {
        return new org.O00000Oo.O000000o.O000000o.O00000o0_2(db.O00000Oo().compileStatement(sql));
    }
}
