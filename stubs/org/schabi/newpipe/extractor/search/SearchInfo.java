// Stand-in for the stream extractor's SearchInfo: a search page fetched through the downloader and read as JSON.
package org.schabi.newpipe.extractor.search;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.NewPipe;
import org.schabi.newpipe.extractor.StreamingService;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public class SearchInfo {
    private final ListExtractor.InfoItemsPage<InfoItem> page;

    private SearchInfo(ListExtractor.InfoItemsPage<InfoItem> page) {
        this.page = page;
    }

    /** The first page */
    public static SearchInfo getInfo(StreamingService service, StreamingService.SearchQueryHandler handler)
            throws IOException, JSONException {
        return new SearchInfo(getMoreItems(service, handler, ""));
    }

    /**
     * The page the token names. Reply: {"items":[{"url","name","duration","thumbnail","uploader"}],
     * "nextPageToken"} with an empty, null or missing token on the last page.
     */
    public static ListExtractor.InfoItemsPage<InfoItem> getMoreItems(StreamingService service, StreamingService.SearchQueryHandler handler,
            String pageToken) throws IOException, JSONException {
        JSONObject reply = new JSONObject(NewPipe.getDownloader().download(
                handler.getUrl() + "&sp=" + URLEncoder.encode(pageToken, StandardCharsets.UTF_8)));
        JSONArray array = reply.getJSONArray("items");
        List<InfoItem> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Every item becomes a StreamInfoItem, whereas the real SearchInfo can also hold
            // channel and playlist items.
            items.add(new StreamInfoItem(item.getString("url"), item.getString("name"), item.getLong("duration"),
                    item.getString("thumbnail"), item.getString("uploader")));
        }
        return new ListExtractor.InfoItemsPage<>(items, reply.isNull("nextPageToken") ? "" : reply.getString("nextPageToken"));
    }

    public List<InfoItem> getRelatedItems() {
        return page.getItems();
    }

    public String getNextPageUrl() {
        return page.getNextPageUrl();
    }
}
