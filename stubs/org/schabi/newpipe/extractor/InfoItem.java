// Stand-in for the stream extractor's InfoItem: one search result.
package org.schabi.newpipe.extractor;

public class InfoItem {
    private final String url;

    protected InfoItem(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
