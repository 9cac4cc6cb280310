// Stand-in for greenDAO's WhereCondition (obfuscated; the files never name its type).
package org.O00000Oo.O000000o.query;

public class WhereCondition {

    final String sql;
    final Object value;

    public WhereCondition(String sql, Object value) {
        this.sql = sql;
        this.value = value;
    }
}
