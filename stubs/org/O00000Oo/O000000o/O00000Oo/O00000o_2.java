// Stand-in for greenDAO's IdentityScopeType (obfuscated name).
package org.O00000Oo.O000000o.O00000Oo;

public enum O00000o_2 {
    Session
}
