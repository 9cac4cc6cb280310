// Stand-in for the stream extractor's ListExtractor, for its page of items.
package org.schabi.newpipe.extractor;

import java.util.List;

public class ListExtractor {

    /** The items of one page and the token of the next, empty on the last */
    public static class InfoItemsPage<T> {
        private final List<T> items;
        private final String nextPageToken;

        public InfoItemsPage(List<T> items, String nextPageToken) {
            this.items = items;
            this.nextPageToken = nextPageToken;
        }

        public List<T> getItems() {
            return items;
        }

        public String getNextPageUrl() {
            return nextPageToken;
        }
    }
}
