// Stand-in for greenDAO's Query (obfuscated; the files never name its type).
package org.O00000Oo.O000000o.query;

import android.database.Cursor;

import org.O00000Oo.O000000o.O000000o_2;

import java.util.ArrayList;
import java.util.List;

/** Generic methods, because the DAOs are extended raw and their query types come back raw. */
public class Query {

    private final O000000o_2<?, ?> dao;
    private final String sql;
    private final String[] args;

    Query(O000000o_2<?, ?> dao, String sql, String[] args) {
        this.dao = dao;
        this.sql = sql;
        this.args = args;
    }

    /** Every matching row, read by the DAO (list). */
    @SuppressWarnings("unchecked")
    public <E> List<E> O00000Oo() {
        List<E> list = new ArrayList<>();
        Cursor cursor = dao.O0000Oo0().O000000o(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add((E) dao.O00000o(cursor, 0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** The first matching row, or null when none matches (unique). */
    public <E> E O00000o0() {
        List<E> list = O00000Oo();
        return list.isEmpty() ? null : list.get(0);
    }
}
