// Stand-in for the stream extractor's Localization (obfuscated name): only its default is used.
package org.schabi.newpipe.extractor.O00000oo;

public class O00oOooO {
    /** DEFAULT */
    public static final O00oOooO O000000o = new O00oOooO();
}
