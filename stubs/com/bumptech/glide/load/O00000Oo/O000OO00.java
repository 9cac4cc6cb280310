// Stand-in for Glide's GlideException (obfuscated name): why a load failed.
package com.bumptech.glide.load.O00000Oo;

public class O000OO00 extends Exception {

    public O000OO00(String message, Throwable cause) {
        super(message, cause);
    }
}
