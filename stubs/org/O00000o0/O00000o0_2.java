// Stand-in for jsoup's Jsoup (obfuscated name): the entry point to a connection.
package org.O00000o0;

public class O00000o0_2 {

    /** connect */
    public static O000000o_2 O00000Oo(String url) {
        return new O000000o_2(url);
    }
}
