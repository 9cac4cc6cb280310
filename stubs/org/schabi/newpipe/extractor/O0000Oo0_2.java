// Stand-in for the stream extractor's ListExtractor (obfuscated name), for its page of items.
package org.schabi.newpipe.extractor;

import java.util.List;

public class O0000Oo0_2 {

    /** InfoItemsPage: the items of one page and the token of the next, empty on the last */
    public static class O000000o_2<T> {
        private final List<T> items;
        private final String nextPageToken;

        public O000000o_2(List<T> items, String nextPageToken) {
            this.items = items;
            this.nextPageToken = nextPageToken;
        }

        /** getItems */
        public List<T> O00000Oo() {
            return items;
        }

        /** getNextPageUrl */
        public String O00000o0() {
            return nextPageToken;
        }
    }
}
