package com.norrarel.music.search;

import com.norrarel.music.model.NetMusic;
import com.norrarel.music.utils.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Client of the net-music song service. Its base URL is the system property "netmusic.base"
 * (empty by default, which makes every call fail). Replies are JSON:
 * GET base/search?q=..&offset=n gives {"songs":[{"id","name","artist","album","cover","duration"}]}
 * (duration in ms); GET base/url?id=.. gives {"url": "..."}.
 */
public class NetMusicSearcher {
    private static String base() {
        return System.getProperty("netmusic.base", "");
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * One page of songs from the offset; empty when there are no more, null on any failure.
     */
    public static List<NetMusic> search(String query, int offset) {
        try {
            JSONArray array = new JSONObject(get(base() + "/search?q=" + AppUtils.encodeQuery(query)
                    + "&offset=" + offset)).getJSONArray("songs");
            List<NetMusic> songs = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                NetMusic song = new NetMusic();
                song.setSongId(item.optString("id"));
                song.setSongName(item.optString("name"));
                song.setArtist(item.optString("artist"));
                song.setAlbumName(item.optString("album"));
                song.setSongCover(item.optString("cover"));
                song.setDuration(item.optLong("duration"));
                songs.add(song);
            }
            return songs;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The song's stream URL, "" on any failure.
     */
    public static String getPlayUrl(String songId) {
        try {
            return new JSONObject(get(base() + "/url?id=" + AppUtils.encodeQuery(songId))).optString("url");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSongUrl(String songId) {
        return getPlayUrl(songId);
    }
}
