// Stand-in for the stream extractor's StreamingService: a service and its search query handlers.
package org.schabi.newpipe.extractor;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class StreamingService {
    private final SearchQHFactory searchQHFactory;

    StreamingService(String searchUrl) {
        searchQHFactory = new SearchQHFactory(searchUrl);
    }

    public SearchQHFactory getSearchQHFactory() {
        return searchQHFactory;
    }

    public static class SearchQHFactory {
        private final String searchUrl;

        SearchQHFactory(String searchUrl) {
            this.searchUrl = searchUrl;
        }

        /** Every item of the service's reply is a video, so the filters are not sent */
        public SearchQueryHandler fromQuery(String query, List<String> contentFilters, String sortFilter) {
            return new SearchQueryHandler(searchUrl + URLEncoder.encode(query, StandardCharsets.UTF_8));
        }
    }

    public static class SearchQueryHandler {
        private final String url;

        SearchQueryHandler(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }
}
