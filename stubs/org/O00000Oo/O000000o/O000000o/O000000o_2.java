// Stand-in for greenDAO's Database (obfuscated name), a wrapper of Android's SQLiteDatabase.
package org.O00000Oo.O000000o.O000000o;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class O000000o_2 {

    private final SQLiteDatabase db;

    public O000000o_2(SQLiteDatabase db) {
        this.db = db;
    }

    /** Runs one SQL statement that returns nothing (execSQL). */
    public void O000000o(String sql) {
        db.execSQL(sql);
    }

    /** Runs a query with its values bound as parameters (rawQuery). */
    public Cursor O000000o(String sql, String[] args) {
        return db.rawQuery(sql, args);
    }

    /** The wrapped SQLiteDatabase. */
    public SQLiteDatabase O00000Oo() {
        return db;
    }
}
