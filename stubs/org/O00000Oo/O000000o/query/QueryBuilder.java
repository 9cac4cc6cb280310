// Stand-in for greenDAO's QueryBuilder (obfuscated; the files never name its type).
package org.O00000Oo.O000000o.query;

import org.O00000Oo.O000000o.O000000o_2;
import org.O00000Oo.O000000o.O0000Oo0;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder {

    private final O000000o_2<?, ?> dao;
    private final String select;
    private final List<WhereCondition> conditions = new ArrayList<>();
    private final List<String> orders = new ArrayList<>();

    public QueryBuilder(O000000o_2<?, ?> dao, String select) {
        this.dao = dao;
        this.select = select;
    }

    /** Adds a condition; all conditions must hold (where). */
    public QueryBuilder O000000o(WhereCondition condition) {
        conditions.add(condition);
        return this;
    }

    /** Orders by the given columns, largest first (orderDesc). */
    public QueryBuilder O000000o(O0000Oo0... properties) {
        for (O0000Oo0 property : properties) {
            orders.add("T.\"" + property.O00000oO + "\" DESC");
        }
        return this;
    }

    /** Builds the query. */
    public Query O000000o() {
        StringBuilder sql = new StringBuilder(select);
        String[] args = new String[conditions.size()];
        for (int i = 0; i < conditions.size(); i++) {
            sql.append(i == 0 ? " WHERE " : " AND ").append(conditions.get(i).sql);
            args[i] = String.valueOf(conditions.get(i).value);
        }
        if (!orders.isEmpty()) {
            sql.append(" ORDER BY ").append(String.join(",", orders));
        }
        return new Query(dao, sql.toString(), args);
    }

    public Query build() {
        return O000000o();
    }
}
