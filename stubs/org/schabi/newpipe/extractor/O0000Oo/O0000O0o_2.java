// Stand-in for the stream extractor's StreamInfoItem (obfuscated name): a video in a search page.
package org.schabi.newpipe.extractor.O0000Oo;

import org.schabi.newpipe.extractor.O00000o_2;

public class O0000O0o_2 extends O00000o_2 {
    private final String name;
    private final long duration;
    private final String thumbnailUrl;
    private final String uploaderName;

    public O0000O0o_2(String url, String name, long duration, String thumbnailUrl, String uploaderName) {
        super(url);
        this.name = name;
        this.duration = duration;
        this.thumbnailUrl = thumbnailUrl;
        this.uploaderName = uploaderName;
    }

    /** getName */
    public String O00000o() {
        return name;
    }

    /** getDuration */
    public long O0000O0o() {
        return duration;
    }

    /** getThumbnailUrl */
    public String O00000oO() {
        return thumbnailUrl;
    }

    /** getUploaderName */
    public String O00000oo() {
        return uploaderName;
    }
}
