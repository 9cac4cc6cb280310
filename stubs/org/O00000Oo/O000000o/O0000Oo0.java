// Stand-in for greenDAO's Property (obfuscated name): one column of a DAO's table.
package org.O00000Oo.O000000o;

import org.O00000Oo.O000000o.query.WhereCondition;

public class O0000Oo0 {

    /** Position of the column in the table. */
    public final int O000000o;
    /** Whether the column is the primary key. */
    public final boolean O00000o;
    /** Column name. */
    public final String O00000oO;

    public O0000Oo0(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        O000000o = ordinal;
        O00000o = primaryKey;
        O00000oO = columnName;
    }

    /** Condition "column equals value", the value bound as a parameter. */
    public WhereCondition O000000o(Object value) {
        return new WhereCondition("T.\"" + O00000oO + "\"=?", value);
    }
}
