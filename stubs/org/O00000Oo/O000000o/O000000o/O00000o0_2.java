// Stand-in for greenDAO's DatabaseStatement (obfuscated name), a wrapper of Android's SQLiteStatement.
package org.O00000Oo.O000000o.O000000o;

import android.database.sqlite.SQLiteStatement;

public class O00000o0_2 {

    private final SQLiteStatement statement;

    public O00000o0_2(SQLiteStatement statement) {
        this.statement = statement;
    }

    /** Binds a string to a 1-based parameter. */
    public void O000000o(int index, String value) {
        statement.bindString(index, value);
    }

    /** Binds a number to a 1-based parameter. */
    public void O000000o(int index, long value) {
        statement.bindLong(index, value);
    }

    /** Sets every parameter back to NULL. */
    public void O00000o0() {
        statement.clearBindings();
    }

    /** The wrapped SQLiteStatement. */
    public SQLiteStatement O00000Oo() {
        return statement;
    }
}
