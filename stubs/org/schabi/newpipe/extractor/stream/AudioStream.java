// Stand-in for the stream extractor's AudioStream.
package org.schabi.newpipe.extractor.stream;

public class AudioStream {
    private final String url;

    AudioStream(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
