// Stand-in for the stream extractor's InfoItem (obfuscated name): one search result.
package org.schabi.newpipe.extractor;

public class O00000o_2 {
    private final String url;

    protected O00000o_2(String url) {
        this.url = url;
    }

    /** getUrl */
    public String O00000o0() {
        return url;
    }
}
