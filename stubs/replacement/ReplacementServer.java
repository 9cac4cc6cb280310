// Replacement for the web hosts the app calls: one small HTTP server over its own data set in stubs/replacement/data.
package replacement;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Requests reach it as /original.host/original/path?query (see {@link Loopback}); each reply is
 * computed from the request over the songs of songs.json.
 */
public class ReplacementServer {
    private static ReplacementServer running;

    final File dataDir;
    final List<JsonObject> songs = new ArrayList<>();
    final JsonObject apps;
    private final HttpServer server;

    private ReplacementServer(File dataDir) throws IOException {
        this.dataDir = dataDir;
        for (Object o : new JsonParser().parse(read("songs.json")).getAsJsonArray()) songs.add((JsonObject) o);
        apps = new JsonParser().parse(read("apps.json")).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once per process and returns its port. */
    public static synchronized int start(File dataDir) throws IOException {
        String port = System.getProperty("replacement.port");
        if (running == null && port != null) return Integer.parseInt(port);
        if (running == null) running = new ReplacementServer(dataDir);
        return running.server.getAddress().getPort();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void handle(HttpExchange ex) throws IOException {
        String raw = ex.getRequestURI().getRawPath();
        int slash = raw.indexOf('/', 1);
        String host = slash < 0 ? raw.substring(1) : raw.substring(1, slash);
        String path = slash < 0 ? "/" : raw.substring(slash);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Reply r;
        try {
            r = route(host, path, q);
        } catch (RuntimeException e) {
            r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (r == null) r = new Reply(404, "text/plain", ("no handler for " + host + path).getBytes(StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Content-Type", r.type);
        ex.sendResponseHeaders(r.code, r.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(r.body);
        }
    }

    Reply route(String host, String path, Map<String, String> q) throws IOException {
        // Every .mp3 or .m4a path gets the same song.mp3 bytes, whatever the host or id, so all
        // tracks play the same audio.
        if (path.endsWith(".mp3") || path.endsWith(".m4a")) return audio();
        // Every .png or .jpg path gets the same cover.png, labelled image/png even when a .jpg was
        // asked for, where real hosts serve each item's own cover.
        if (path.endsWith(".png") || path.endsWith(".jpg")) return new Reply(200, "image/png", Files.readAllBytes(new File(dataDir, "cover.png").toPath()));
        switch (host) {
            case "sc-proxy.example":
            case "www.amoyshare.com":
            case "app.pd.nf.migu.cn":
            case "stream.example":
                return audio();
            case "soundcloud.example":
                return json(Sources.soundCloud(this, q));
            case "finder.example":
                return json(Sources.finder(this, q));
            case "playx.example":
                return json(Sources.playx(this, path.substring(1), q));
            case "api.xiami.com":
                return json(Sources.xiami(this, q));
            case "freemp3.cloud":
                return json(Sources.freemp3(this, URLDecoder.decode(path.substring(path.lastIndexOf('/') + 1), "UTF-8")));
            case "ccmixter.org":
                return json(Sources.ccmixter(this, query(q.get("items")).get("searchp")));
            case "pd.musicapp.migu.cn":
                return json(Sources.migu(this, q.get("text")));
            case "u.y.qq.com":
            case "c.y.qq.com":
                return json(Sources.qq(this, path, q));
            case "www.youtube.com":
                return json(Sources.youtube(this, path, q));
            case "netmusic.example":
                return json(Sources.netMusic(this, path, q));
            case "api.jamendo.com":
                return json(jamendo(host, q));
            case "suggestqueries.google.com":
                return json(suggestions(q.get("q")));
            case "recommend.example":
                JsonObject list = new JsonObject();
                JsonArray items = new JsonArray();
                for (Object o : apps.getAsJsonArray("recommend")) {
                    JsonObject app = ((JsonObject) o).deepCopy();
                    app.addProperty("icon_url", "https://" + host + "/cover/" + app.get("package_name").getAsString() + ".png");
                    items.add(app);
                }
                list.add("list", items);
                return json(list);
            case "upgrade.example":
                JsonObject up = apps.getAsJsonObject("upgrade").deepCopy();
                up.addProperty("icon", "https://" + host + "/cover/" + up.get("package_name").getAsString() + ".png");
                return json(up);
            case "www.google.com":
                // the app reads only the Date header, which every reply carries
                return new Reply(200, "text/html", "<html></html>".getBytes(StandardCharsets.UTF_8));
            default:
                return null;
        }
    }

    Reply audio() throws IOException {
        return new Reply(200, "audio/mpeg", Files.readAllBytes(new File(dataDir, "song.mp3").toPath()));
    }

    /** Songs whose title or artist holds the words, all songs for an empty query. */
    List<JsonObject> match(String words) {
        List<JsonObject> out = new ArrayList<>();
        String w = words == null ? "" : words.trim().toLowerCase(Locale.ROOT);
        for (JsonObject s : songs) {
            String text = (s.get("title").getAsString() + " " + s.get("artist").getAsString()).toLowerCase(Locale.ROOT);
            if (text.contains(w)) out.add(s);
        }
        return out;
    }

    static <T> List<T> page(List<T> all, int offset, int limit) {
        if (offset >= all.size()) return new ArrayList<>();
        return all.subList(Math.max(0, offset), Math.min(all.size(), offset + limit));
    }

    static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private JsonObject jamendo(String host, Map<String, String> q) {
        List<JsonObject> found = match(q.get("search"));
        String order = q.get("order") == null ? "" : q.get("order");
        // Only orders starting with downloads, popularity or listens sort, and all of them
        // descending. Any other order, such as releasedate, keeps the file order where Jamendo
        // would sort by it.
        if (order.startsWith("downloads")) found.sort(Comparator.comparingInt((JsonObject s) -> -s.get("downloads").getAsInt()));
        else if (order.startsWith("popularity")) found.sort(Comparator.comparingInt((JsonObject s) -> -s.get("plays").getAsInt()));
        else if (order.startsWith("listens")) found.sort(Comparator.comparingInt((JsonObject s) -> -(s.get("plays").getAsInt() + s.get("downloads").getAsInt())));
        JsonArray results = new JsonArray();
        for (JsonObject s : page(found, num(q.get("offset"), 0), num(q.get("limit"), 10))) {
            String id = s.get("id").getAsString();
            JsonObject t = new JsonObject();
            t.addProperty("id", id);
            t.addProperty("name", s.get("title").getAsString());
            t.addProperty("duration", s.get("duration").getAsInt());
            t.addProperty("artist_id", "a" + s.get("artist").getAsString().hashCode());
            t.addProperty("artist_name", s.get("artist").getAsString());
            t.addProperty("artist_idstr", s.get("artist").getAsString().toLowerCase(Locale.ROOT).replace(' ', '_'));
            t.addProperty("album_name", s.get("album").getAsString());
            t.addProperty("album_id", "b" + s.get("album").getAsString().hashCode());
            // Every track gets the same license and release date, whatever its entry in songs.json
            // holds.
            t.addProperty("license_ccurl", "http://creativecommons.org/licenses/by-nc/3.0/");
            t.addProperty("releasedate", "2019-05-01");
            t.addProperty("album_image", "https://usercontent.jamendo.com/cover/" + id + ".png");
            t.addProperty("image", "https://usercontent.jamendo.com/cover/" + id + ".png");
            t.addProperty("audio", "https://mp3l.jamendo.com/audio/" + id + ".mp3");
            t.addProperty("audiodownload", "https://mp3d.jamendo.com/audio/" + id + ".mp3");
            t.addProperty("shorturl", "https://" + host + "/t/" + id);
            t.addProperty("shareurl", "https://" + host + "/track/" + id);
            t.addProperty("lyrics", "");
            results.add(t);
        }
        // Only results is sent, whereas the Jamendo API also wraps its reply with a headers object
        // that holds the status and the results count.
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return reply;
    }

    private JsonArray suggestions(String words) {
        JsonArray list = new JsonArray();
        String w = words == null ? "" : words.trim().toLowerCase(Locale.ROOT);
        if (!w.isEmpty()) {
            for (JsonObject s : songs) {
                for (String key : new String[]{"title", "artist"}) {
                    String v = s.get(key).getAsString();
                    if (v.toLowerCase(Locale.ROOT).contains(w) && !list.contains(new Gson().toJsonTree(v))) list.add(v);
                }
            }
        }
        JsonArray reply = new JsonArray();
        reply.add(words == null ? "" : words);
        reply.add(list);
        return reply;
    }

    static Reply json(Object body) {
        if (body instanceof String) return new Reply(200, "application/javascript; charset=utf-8", ((String) body).getBytes(StandardCharsets.UTF_8));
        return new Reply(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                if (eq >= 0) map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                else if (!pair.isEmpty()) map.put(URLDecoder.decode(pair, "UTF-8"), "");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                map.put(pair.substring(0, Math.max(eq, 0)), pair.substring(eq + 1));
            }
        }
        return map;
    }

    static class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }
    }
}
