// Replacement for the search hosts: each reply built from the replacement server's songs, under the keys each client reads.
package replacement;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;

class Sources {

    private static String id(JsonObject s) {
        return s.get("id").getAsString();
    }

    private static String str(JsonObject s, String key) {
        return s.get(key).getAsString();
    }

    private static JsonObject one(String key, Object value) {
        JsonObject o = new JsonObject();
        if (value instanceof JsonObject || value instanceof JsonArray) o.add(key, (com.google.gson.JsonElement) value);
        else if (value instanceof Number) o.addProperty(key, (Number) value);
        else o.addProperty(key, String.valueOf(value));
        return o;
    }

    /** GET tracks?q=: a JSON array of tracks. */
    static JsonArray soundCloud(ReplacementServer server, Map<String, String> q) {
        JsonArray out = new JsonArray();
        // The offset parameter is ignored, so each request returns the first page, where the
        // SoundCloud API pages by offset.
        for (JsonObject s : ReplacementServer.page(server.match(q.get("q")), 0, ReplacementServer.num(q.get("limit"), 100))) {
            JsonObject t = new JsonObject();
            t.addProperty("id", Long.parseLong(id(s)));
            t.addProperty("title", str(s, "title"));
            t.addProperty("stream_url", "https://soundcloud.example/tracks/" + id(s) + "/stream");
            t.addProperty("artwork_url", "https://soundcloud.example/artworks-" + id(s) + ".jpg");
            t.addProperty("created_at", "2019/05/01 10:00:00 +0000");
            t.add("user", one("username", str(s, "artist")));
            out.add(t);
        }
        return out;
    }

    /** JSONP pages of ten, the page token being the next offset; "" on the last page. */
    static String finder(ReplacementServer server, Map<String, String> q) {
        List<JsonObject> found = server.match(q.get("q"));
        int offset = ReplacementServer.num(q.get("pageToken"), 0);
        JsonArray items = new JsonArray();
        for (JsonObject s : ReplacementServer.page(found, offset, 10)) {
            JsonObject t = new JsonObject();
            t.addProperty("id", "fs" + id(s));
            t.addProperty("title", str(s, "artist") + " - " + str(s, "title"));
            t.addProperty("downloadurl", "https://stream.example/4shared/" + id(s));
            t.addProperty("publishedAt", "2019-05-01T10:00:00Z");
            items.add(t);
        }
        JsonObject result = new JsonObject();
        result.add("pageIndex", one("nextPageToken", offset + 10 < found.size() ? String.valueOf(offset + 10) : ""));
        result.add("items", items);
        JsonObject reply = one("result", result);
        reply.addProperty("successful", true);
        return q.get("callback") + "(" + reply + ")";
    }

    /** JSONP: response[0] is the count, then one object a song, the id under the blank key. */
    static String playx(ReplacementServer server, String callback, Map<String, String> q) {
        List<JsonObject> found = server.match(q.get(""));
        JsonArray response = new JsonArray();
        response.add(found.size());
        for (JsonObject s : ReplacementServer.page(found, ReplacementServer.num(q.get("page"), 0) * 100, 100)) {
            JsonObject t = new JsonObject();
            t.addProperty("", Long.parseLong(id(s)));
            t.addProperty("owner_id", 7000 + Long.parseLong(id(s)) % 10);
            t.addProperty("artist", str(s, "artist"));
            t.addProperty("title", str(s, "title"));
            t.addProperty("duration", s.get("duration").getAsInt());
            t.add("album", one("thumb", one("photo_300", "https://playx.example/cover/" + id(s) + ".jpg")));
            response.add(t);
        }
        return callback + "(" + one("response", response) + ")";
    }

    /** data.total and the page of fifty songs. */
    static JsonObject xiami(ReplacementServer server, Map<String, String> q) {
        List<JsonObject> found = server.match(q.get("key"));
        int limit = ReplacementServer.num(q.get("limit"), 50);
        JsonArray songs = new JsonArray();
        for (JsonObject s : ReplacementServer.page(found, (ReplacementServer.num(q.get("page"), 1) - 1) * limit, limit)) {
            JsonObject t = new JsonObject();
            t.addProperty("song_id", Long.parseLong(id(s)));
            t.addProperty("song_name", str(s, "title"));
            t.addProperty("album_name", str(s, "album"));
            t.addProperty("album_logo", "http://img.xiami.net/cover/" + id(s) + ".jpg");
            t.addProperty("artist_name", str(s, "artist"));
            t.addProperty("listen_file", "http://m128.xiami.net/audio/" + id(s) + ".mp3");
            songs.add(t);
        }
        JsonObject data = one("songs", songs);
        data.addProperty("total", found.size());
        return one("data", data);
    }

    /** results[] with the id under the blank key. */
    static JsonObject freemp3(ReplacementServer server, String words) {
        JsonArray results = new JsonArray();
        for (JsonObject s : server.match(words)) {
            JsonObject t = new JsonObject();
            t.addProperty("", Long.parseLong(id(s)));
            t.addProperty("title", str(s, "artist") + " - " + str(s, "title"));
            t.addProperty("high_quality_url", "https://freemp3.cloud/audio/" + id(s) + ".mp3");
            t.addProperty("low_quality_url", "https://freemp3.cloud/audio/" + id(s) + "-low.mp3");
            results.add(t);
        }
        return one("results", results);
    }

    /** [ {items: [...]} ] */
    static JsonArray ccmixter(ReplacementServer server, String words) {
        JsonArray items = new JsonArray();
        for (JsonObject s : ReplacementServer.page(server.match(words), 0, 40)) {
            JsonObject t = new JsonObject();
            t.addProperty("upload_id", Long.parseLong(id(s)));
            t.addProperty("upload_name", str(s, "title"));
            t.addProperty("user_real_name", str(s, "artist"));
            t.addProperty("download_url", "http://ccmixter.org/content/audio/" + id(s) + ".mp3");
            items.add(t);
        }
        JsonArray reply = new JsonArray();
        reply.add(one("items", items));
        return reply;
    }

    /** songResultData.result[] with albums, images and rate formats. */
    static JsonObject migu(ReplacementServer server, String words) {
        JsonArray result = new JsonArray();
        for (JsonObject s : ReplacementServer.page(server.match(words), 0, 50)) {
            JsonObject t = new JsonObject();
            t.addProperty("name", str(s, "title"));
            t.addProperty("contentId", "6" + id(s));
            JsonArray albums = new JsonArray();
            albums.add(one("name", str(s, "album")));
            t.add("albums", albums);
            JsonArray singers = new JsonArray();
            singers.add(one("name", str(s, "artist")));
            t.add("singers", singers);
            JsonArray images = new JsonArray();
            images.add(one("img", "http://d.musicapp.migu.cn/cover/" + id(s) + ".jpg"));
            t.add("imgItems", images);
            JsonArray formats = new JsonArray();
            for (String f : new String[]{"PQ", "HQ"}) {
                JsonObject format = one("formatType", f);
                format.addProperty("resourceType", "2");
                formats.add(format);
            }
            t.add("rateFormats", formats);
            result.add(t);
        }
        return one("songResultData", one("result", result));
    }

    /** QQ: the vkey config, the song's vkey, and the search (p, n, w). */
    static JsonObject qq(ReplacementServer server, String path, Map<String, String> q) {
        if (path.startsWith("/cgi-bin/musicu.fcg")) {
            // the test file of the request's first song, for its guid and uin
            JsonObject param = new JsonParser().parse(q.get("data")).getAsJsonObject().getAsJsonObject("req").getAsJsonObject("param");
            JsonObject data = one("expiration", 80400);
            data.addProperty("testfilewifi", "C400" + param.getAsJsonArray("songmid").get(0).getAsString() + ".m4a?guid=" + str(param, "guid")
                    + "&vkey=replacement" + System.currentTimeMillis() / 1000 + "&uin=" + str(param, "uin") + "&fromtag=3");
            return one("req", one("data", data));
        }
        if (path.contains("fcg_music_express_mobile3")) {
            JsonArray items = new JsonArray();
            items.add(one("vkey", "replacement" + q.get("songmid")));
            return one("data", one("items", items));
        }
        List<JsonObject> found = server.match(q.get("w"));
        int n = ReplacementServer.num(q.get("n"), 20), p = ReplacementServer.num(q.get("p"), 1);
        JsonArray list = new JsonArray();
        for (JsonObject s : ReplacementServer.page(found, (p - 1) * n, n)) {
            JsonObject t = new JsonObject();
            t.addProperty("songmid", "00" + id(s) + "qq");
            t.addProperty("songname", str(s, "title"));
            JsonArray singers = new JsonArray();
            JsonObject singer = one("name", str(s, "artist"));
            singer.addProperty("id", Math.abs(str(s, "artist").hashCode()));
            singers.add(singer);
            t.add("singer", singers);
            t.addProperty("albumname", str(s, "album"));
            t.addProperty("albumid", Math.abs(str(s, "album").hashCode()));
            t.addProperty("albummid", "00" + Math.abs(str(s, "album").hashCode()));
            t.addProperty("interval", s.get("duration").getAsInt());
            list.add(t);
        }
        JsonObject song = one("list", list);
        song.addProperty("totalnum", found.size());
        return one("data", one("song", song));
    }

    /** results?search_query=&sp=: pages of ten; watch?v=: the stream info. */
    static JsonObject youtube(ReplacementServer server, String path, Map<String, String> q) {
        if (path.startsWith("/watch")) {
            String v = q.get("v");
            for (JsonObject s : server.songs) {
                if (("yt" + id(s)).equals(v)) {
                    JsonObject info = video(s);
                    JsonArray audio = new JsonArray();
                    audio.add(one("url", "https://stream.example/youtube/" + v + "/audio"));
                    info.add("audioStreams", audio);
                    JsonArray video = new JsonArray();
                    video.add(one("url", "https://stream.example/youtube/" + v + "/video"));
                    info.add("videoOnlyStreams", video);
                    return info;
                }
            }
            return one("error", "no video " + v);
        }
        List<JsonObject> found = server.match(q.get("search_query"));
        // Here sp is read as the page offset to match the SearchInfo stub. On YouTube, sp carries
        // search filters, and the reply is an HTML page rather than this JSON.
        int offset = ReplacementServer.num(q.get("sp"), 0);
        JsonArray items = new JsonArray();
        for (JsonObject s : ReplacementServer.page(found, offset, 10)) items.add(video(s));
        JsonObject reply = one("items", items);
        reply.addProperty("nextPageToken", offset + 10 < found.size() ? String.valueOf(offset + 10) : "");
        return reply;
    }

    private static JsonObject video(JsonObject s) {
        JsonObject t = one("url", "https://www.youtube.com/watch?v=yt" + id(s));
        t.addProperty("name", str(s, "artist") + " - " + str(s, "title"));
        t.addProperty("duration", s.get("duration").getAsInt());
        t.addProperty("thumbnail", "https://i.ytimg.com/vi/yt" + id(s) + "/hqdefault.jpg");
        t.addProperty("uploader", str(s, "artist"));
        return t;
    }

    /** search?q=&offset=: pages of ten songs; url?id=: the song's play URL. */
    static JsonObject netMusic(ReplacementServer server, String path, Map<String, String> q) {
        if (path.startsWith("/url")) return one("url", "https://stream.example/netmusic/" + q.get("id") + ".mp3");
        JsonArray songs = new JsonArray();
        for (JsonObject s : ReplacementServer.page(server.match(q.get("q")), ReplacementServer.num(q.get("offset"), 0), 10)) {
            JsonObject t = one("id", "nm" + id(s));
            t.addProperty("name", str(s, "title"));
            t.addProperty("artist", str(s, "artist"));
            t.addProperty("album", str(s, "album"));
            t.addProperty("cover", "https://netmusic.example/cover/" + id(s) + ".jpg");
            t.addProperty("duration", s.get("duration").getAsInt() * 1000L);
            songs.add(t);
        }
        return one("songs", songs);
    }
}
