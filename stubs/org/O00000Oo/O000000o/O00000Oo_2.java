// Stand-in for greenDAO's AbstractDaoMaster (obfuscated name): the configs of a schema's DAOs.
package org.O00000Oo.O000000o;

import java.util.HashMap;
import java.util.Map;

public abstract class O00000Oo_2 {

    /** The database. */
    protected final org.O00000Oo.O000000o.O000000o.O000000o_2 O000000o;
    /** Config of each registered DAO class. */
    protected final Map<Class<? extends O000000o_2<?, ?>>, org.O00000Oo.O000000o.O00000o0.O000000o_2> O00000o0 = new HashMap<>();

    public O00000Oo_2(org.O00000Oo.O000000o.O000000o.O000000o_2 db, int schemaVersion) {
        O000000o = db;
    }

    /** Registers a DAO class, reading its table and columns (registerDaoClass). */
    @SuppressWarnings("unchecked")
    protected void O000000o(Class<? extends O000000o_2> daoClass) {
        O00000o0.put((Class<? extends O000000o_2<?, ?>>) (Class<?>) daoClass,
                new org.O00000Oo.O000000o.O00000o0.O000000o_2(O000000o, daoClass));
    }
}
