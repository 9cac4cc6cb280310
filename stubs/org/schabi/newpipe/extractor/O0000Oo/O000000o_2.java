// Stand-in for the stream extractor's AudioStream (obfuscated name).
package org.schabi.newpipe.extractor.O0000Oo;

public class O000000o_2 {
    private final String url;

    O000000o_2(String url) {
        this.url = url;
    }

    /** getUrl */
    public String O000000o() {
        return url;
    }
}
