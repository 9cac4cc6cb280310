// Stand-in for the stream extractor's SearchInfo (obfuscated name): a search page fetched through the downloader and read as JSON.
package org.schabi.newpipe.extractor.O0000OOo;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.O00000o_2;
import org.schabi.newpipe.extractor.O0000Oo.O0000O0o_2;
import org.schabi.newpipe.extractor.O0000Oo0_2;
import org.schabi.newpipe.extractor.O0000o0;
import org.schabi.newpipe.extractor.StreamingService;

public class O00000o0_2 {
    private final O0000Oo0_2.O000000o_2<O00000o_2> page;

    private O00000o0_2(O0000Oo0_2.O000000o_2<O00000o_2> page) {
        this.page = page;
    }

    /** getInfo: the first page */
    public static O00000o0_2 O000000o(StreamingService service, StreamingService.SearchQueryHandler handler)
            throws IOException, JSONException {
        return new O00000o0_2(O000000o(service, handler, ""));
    }

    /**
     * getMoreItems: the page the token names. Reply: {"items":[{"url","name","duration","thumbnail","uploader"}],
     * "nextPageToken"} with an empty, null or missing token on the last page.
     */
    public static O0000Oo0_2.O000000o_2<O00000o_2> O000000o(StreamingService service, StreamingService.SearchQueryHandler handler,
            String pageToken) throws IOException, JSONException {
        JSONObject reply = new JSONObject(O0000o0.getDownloader().download(
                handler.getUrl() + "&sp=" + URLEncoder.encode(pageToken, StandardCharsets.UTF_8)));
        JSONArray array = reply.getJSONArray("items");
        List<O00000o_2> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            items.add(new O0000O0o_2(item.getString("url"), item.getString("name"), item.getLong("duration"),
                    item.getString("thumbnail"), item.getString("uploader")));
        }
        return new O0000Oo0_2.O000000o_2<>(items, reply.isNull("nextPageToken") ? "" : reply.getString("nextPageToken"));
    }

    /** getRelatedItems */
    public List<O00000o_2> O000000o() {
        return page.O00000Oo();
    }

    /** getNextPageUrl */
    public String O00000Oo() {
        return page.O00000o0();
    }
}
