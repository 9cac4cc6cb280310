// Stand-in for greenDAO's DatabaseOpenHelper (obfuscated name), over Android's SQLiteOpenHelper.
package org.O00000Oo.O000000o.O000000o;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public abstract class O00000Oo_2 extends SQLiteOpenHelper {

    public O00000Oo_2(Context context, String name, int version) {
        super(context, name, null, version);
    }

    /** Opens the database for writing, creating or upgrading it first when needed. */
    public O000000o_2 O000000o() {
        return new O000000o_2(getWritableDatabase());
    }

    /** Creates the tables of a new database. */
    public abstract void O000000o(O000000o_2 db);

    /** Brings an older database to newVersion. */
    public abstract void O000000o(O000000o_2 db, int oldVersion, int newVersion);

    @Override
    public void onCreate(SQLiteDatabase db) {
        O000000o(new O000000o_2(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        O000000o(new O000000o_2(db), oldVersion, newVersion);
    }
}
