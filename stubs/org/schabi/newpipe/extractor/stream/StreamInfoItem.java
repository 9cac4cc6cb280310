// Stand-in for the stream extractor's StreamInfoItem: a video in a search page.
package org.schabi.newpipe.extractor.stream;

import org.schabi.newpipe.extractor.InfoItem;

public class StreamInfoItem extends InfoItem {
    private final String name;
    private final long duration;
    private final String thumbnailUrl;
    private final String uploaderName;

    /**
     * The real constructor takes a service id, url, name and stream type instead.
     */
    public StreamInfoItem(String url, String name, long duration, String thumbnailUrl, String uploaderName) {
        super(url);
        this.name = name;
        this.duration = duration;
        this.thumbnailUrl = thumbnailUrl;
        this.uploaderName = uploaderName;
    }

    public String getName() {
        return name;
    }

    public long getDuration() {
        return duration;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getUploaderName() {
        return uploaderName;
    }
}
