// Stand-in for the stream extractor's ContentCountry (obfuscated name): only its default is used.
package org.schabi.newpipe.extractor.O00000oo;

public class O0000o0 {
    /** DEFAULT */
    public static final O0000o0 O000000o = new O0000o0();
}
