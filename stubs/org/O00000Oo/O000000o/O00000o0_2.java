// Stand-in for greenDAO's AbstractDaoSession (obfuscated name): the DAOs of one session.
package org.O00000Oo.O000000o;

public class O00000o0_2 {

    public O00000o0_2(org.O00000Oo.O000000o.O000000o.O000000o_2 db) {
    }

    /**
     * Registers the DAO of an entity class (registerDao). The app reaches its DAOs through the
     * session's getters and never looks one up by entity class, so nothing is kept.
     */
    protected <T> void O000000o(Class<T> entityClass, O000000o_2<T, ?> dao) {
    }
}
