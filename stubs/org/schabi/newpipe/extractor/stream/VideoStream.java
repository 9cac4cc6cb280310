// Stand-in for the stream extractor's VideoStream, listed as a video-only stream.
package org.schabi.newpipe.extractor.stream;

public class VideoStream {
    private final String url;

    VideoStream(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
