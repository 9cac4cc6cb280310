// Stand-in for the stream extractor's StreamInfo: a video page fetched through the downloader and read as JSON.
package org.schabi.newpipe.extractor.stream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.schabi.newpipe.extractor.StreamingService;

public class StreamInfo {
    private final List<AudioStream> audioStreams = new ArrayList<>();
    private final List<VideoStream> videoOnlyStreams = new ArrayList<>();

    /** Reply: {"audioStreams":[{"url"}],"videoOnlyStreams":[{"url"}]} */
    public static StreamInfo getInfo(StreamingService service, String url) throws IOException, JSONException {
        // The service argument is ignored, whereas the real StreamInfo uses the service's
        // extractor to parse the page rather than reading this JSON.
        JSONObject reply = new JSONObject(org.schabi.newpipe.extractor.NewPipe.getDownloader().download(url));
        StreamInfo info = new StreamInfo();
        JSONArray audio = reply.getJSONArray("audioStreams");
        for (int i = 0; i < audio.length(); i++) {
            info.audioStreams.add(new AudioStream(audio.getJSONObject(i).getString("url")));
        }
        JSONArray videoOnly = reply.getJSONArray("videoOnlyStreams");
        for (int i = 0; i < videoOnly.length(); i++) {
            info.videoOnlyStreams.add(new VideoStream(videoOnly.getJSONObject(i).getString("url")));
        }
        return info;
    }

    public List<VideoStream> getVideoOnlyStreams() {
        return videoOnlyStreams;
    }

    public List<AudioStream> getAudioStreams() {
        return audioStreams;
    }
}
