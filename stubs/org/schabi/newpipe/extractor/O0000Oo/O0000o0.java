// Stand-in for the stream extractor's VideoStream (obfuscated name), listed as a video-only stream.
package org.schabi.newpipe.extractor.O0000Oo;

public class O0000o0 {
    private final String url;

    O0000o0(String url) {
        this.url = url;
    }

    /** getUrl */
    public String O000000o() {
        return url;
    }
}
