// Stand-in for greenDAO's DaoConfig (obfuscated name): a DAO's table, read off the DAO class.
package org.O00000Oo.O000000o.O00000o0;

import org.O00000Oo.O000000o.O00000Oo.O00000o_2;
import org.O00000Oo.O000000o.O0000Oo0;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

public class O000000o_2 {

    /** The database. */
    public final org.O00000Oo.O000000o.O000000o.O000000o_2 O000000o;
    /** Table name, the DAO's TABLENAME. */
    public final String O00000Oo;
    /** Columns, by position, from the DAO's nested Properties class. */
    public final O0000Oo0[] O00000o0;
    /** The primary key column. */
    public final O0000Oo0 O00000o;

    public O000000o_2(org.O00000Oo.O000000o.O000000o.O000000o_2 db, Class<?> daoClass) {
        O000000o = db;
        try {
            O00000Oo = (String) daoClass.getField("TABLENAME").get(null);
            Class<?> properties = Class.forName(daoClass.getName() + "$Properties", true, daoClass.getClassLoader());
            int count = 0;
            for (Field field : properties.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == O0000Oo0.class) {
                    count++;
                }
            }
            O00000o0 = new O0000Oo0[count];
            O0000Oo0 pk = null;
            for (Field field : properties.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == O0000Oo0.class) {
                    O0000Oo0 property = (O0000Oo0) field.get(null);
                    O00000o0[property.O000000o] = property;
                    if (property.O00000o) {
                        pk = property;
                    }
                }
            }
            O00000o = pk;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Could not read DAO class " + daoClass, e);
        }
    }

    private O000000o_2(O000000o_2 source) {
        O000000o = source.O000000o;
        O00000Oo = source.O00000Oo;
        O00000o0 = source.O00000o0;
        O00000o = source.O00000o;
    }

    /** A copy for one session (clone). */
    public O000000o_2 O000000o() {
        return new O000000o_2(this);
    }

    /** Sets the identity scope. This stand-in caches no entities: every read builds new ones. */
    public void O000000o(O00000o_2 type) {
    }
}
