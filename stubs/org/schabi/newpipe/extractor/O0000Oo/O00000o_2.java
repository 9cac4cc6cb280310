// Stand-in for the stream extractor's StreamInfo (obfuscated name): a video page fetched through the downloader and read as JSON.
package org.schabi.newpipe.extractor.O0000Oo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.StreamingService;

public class O00000o_2 {
    private final List<O000000o_2> audioStreams = new ArrayList<>();
    private final List<O0000o0> videoOnlyStreams = new ArrayList<>();

    /** getInfo. Reply: {"audioStreams":[{"url"}],"videoOnlyStreams":[{"url"}]} */
    public static O00000o_2 O000000o(StreamingService service, String url) throws IOException, JSONException {
        JSONObject reply = new JSONObject(org.schabi.newpipe.extractor.O0000o0.getDownloader().download(url));
        O00000o_2 info = new O00000o_2();
        JSONArray audio = reply.getJSONArray("audioStreams");
        for (int i = 0; i < audio.length(); i++) {
            info.audioStreams.add(new O000000o_2(audio.getJSONObject(i).getString("url")));
        }
        JSONArray videoOnly = reply.getJSONArray("videoOnlyStreams");
        for (int i = 0; i < videoOnly.length(); i++) {
            info.videoOnlyStreams.add(new O0000o0(videoOnly.getJSONObject(i).getString("url")));
        }
        return info;
    }

    /** getVideoOnlyStreams */
    public List<O0000o0> O000000o() {
        return videoOnlyStreams;
    }

    /** getAudioStreams */
    public List<O000000o_2> O00000Oo() {
        return audioStreams;
    }
}
