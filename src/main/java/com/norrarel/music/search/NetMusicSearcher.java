package com.norrarel.music.search;

import com.norrarel.music.model.NetMusic;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.HttpClientHolder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Client of the net-music song service at BASE (a placeholder host). Replies are JSON:
 * GET base/search?q=..&offset=n gives {"songs":[{"id","name","artist","album","cover","duration"}]}
 * (duration in ms); GET base/url?id=.. gives {"url": "..."}.
 */
public class NetMusicSearcher {
    private static final String BASE = "https://netmusic.example";

    private static String get(String url) throws IOException {
        Response response = HttpClientHolder.getClient().newCall(new Request.Builder().url(url).build()).execute();
        if (response.code() != 200) {
            throw new IOException("HTTP " + response.code() + " for " + url);
        }
        return response.body().string();
    }

    /**
     * One page of songs from the offset; empty when there are no more, null on any failure.
     */
    public static List<NetMusic> search(String query, int offset) {
        try {
            JSONArray array = new JSONObject(get(BASE + "/search?q=" + AppUtils.encodeQuery(query)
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
            return new JSONObject(get(BASE + "/url?id=" + AppUtils.encodeQuery(songId))).optString("url");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSongUrl(String songId) {
        return getPlayUrl(songId);
    }
}
