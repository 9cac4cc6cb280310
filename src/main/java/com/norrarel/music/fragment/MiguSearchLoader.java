/*
 * Searches a remote music catalogue over HTTP for the fragment's current query and maps the JSON
 * reply into SongInfo entries, each with a play and download URL. createLoader hands the
 * background loader a back-reference to this fragment. loadInBackground then calls searchSongs,
 * which reads query and searching from that reference, posts showLoading when a search is active,
 * and fetches one page of up to 50 songs. Every path through searchSongs ends by posting
 * showSuccess to the UI thread. There is no paging state, so createDefault has nothing to reset
 * and pull-to-refresh is turned off.
 */
package com.norrarel.music.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.AsyncContextLoader;
import com.norrarel.music.utils.HttpClientHolder;
import com.norrarel.music.utils.NoOpTracker;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiguSearchLoader extends SearchFragment {

    @Override
    AsyncContextLoader createLoader() {
        // The task gets the application context and a reference to this fragment, which it uses
        // for the query and for UI callbacks.
        return new MiguSearchTask(MusicApplication.appContext, this);
    }

    @Override
    void createDefault() {

    }

    @Override
    boolean isShowPullRefresh() {
        // Only the first page is ever requested, so there is nothing more to pull.
        return false;
    }

    public static class MiguSearchTask extends AsyncContextLoader {
        /**
         * Read on the loader thread. UI methods on it are only called through
         * AppUtils.runOnUiThread.
         */
        private MiguSearchLoader outerLoader;


        public MiguSearchTask(Context context, MiguSearchLoader loader) {
            super(context);
            this.outerLoader = loader;
        }

        public List<SongInfo> searchSongs() {
            try {
                // An empty query returns null, but the finally block still posts showSuccess.
                if (TextUtils.isEmpty(outerLoader.query)) {
                    return null;
                }
                if (outerLoader.searching) {
                    //show progress
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            outerLoader.showLoading();
                        }
                    });
                }
                //首先搜索关键字
                String url = "http://pd.musicapp.migu.cn/MIGUM2.0/v1.0/content/search_all.do?ua=Android_migu&version=5.0.1&text=" +
                        URLEncoder.encode(outerLoader.query, "UTF-8")
                        + "&pageNo=1&pageSize=50&searchSwitch={\"song\":1,\"album\":0,\"singer\":0,\"tagSong\":0,\"mvSong\":0,\"songlist\":0,\"bestShow\":1}";
                // The query is URL-encoded as UTF-8. pageNo=1 and pageSize=50 cap the reply at 50
                // songs, and the switch parameter asks for song results.
                Request request = new Request.Builder().url(url).addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.120 Safari/537.36")
                        .addHeader("referer", "http://music.migu.cn/").build();
                // The call is synchronous, which is allowed here because it runs on the loader's
                // background thread.
                String result = HttpClientHolder.getInstance().newCall(request).execute().body().string();
                // A missing songResultData or result key throws, the catch below handles it, and
                // the method returns null.
                JSONArray songs = new JSONObject(result).getJSONObject("songResultData").getJSONArray("result");
                List<SongInfo> items = new ArrayList<>();
                for (int i = 0; i < songs.length(); i++) {
                    SongInfo song = new SongInfo();
                    JSONObject obj = songs.getJSONObject(i);
                    song.setSongName(obj.getString("name"));
                    String songId = obj.getString("contentId");
                    song.setSongId(songId);
                    // Album and cover are optional, and only the first entry of each array is
                    // used.
                    if (obj.has("albums") && obj.optJSONArray("albums") != null && obj.getJSONArray("albums").length() > 0) {
                        song.setAlbumName(obj.getJSONArray("albums").getJSONObject(0).getString("name"));
                    }
                    if (obj.has("imgItems") && obj.optJSONArray("imgItems") != null && obj.getJSONArray("imgItems").length() > 0) {
                        song.setSongCover(obj.getJSONArray("imgItems").getJSONObject(0).getString("img"));
                    }
                    // Songs without any rateFormats entry are never added to the results.
                    if (obj.has("rateFormats") && obj.optJSONArray("rateFormats") != null && obj.getJSONArray("rateFormats").length() > 0) {
                        JSONArray rateFormats = obj.getJSONArray("rateFormats");
                        String rawUrl = "";
                        // The first pass takes the first entry whose formatType is HQ.
                        for (int t = 0; t < rateFormats.length(); t++) {
                            JSONObject rateObj = rateFormats.getJSONObject(t);
                            if ("HQ".equals(rateObj.getString("formatType"))) {
                                rawUrl = String.format("http://app.pd.nf.migu.cn/MIGUM2.0/v1.0/content/sub/listenSong.do?toneFlag=%s&netType=00&userId=YOUR_USER_ID&ua=Android_migu&version=5.1&copyrightId=0&contentId=%s&resourceType=%s&channel=0",
                                        rateObj.getString("formatType"),
                                        songId,
                                        rateObj.getString("resourceType"));
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(rawUrl)) {
                            // The fallback takes the first entry that is not LQ. For formats [LQ,
                            // PQ] this picks PQ. For [LQ] alone, rawUrl stays empty, yet the song
                            // is still added.
                            for (int t = 0; t < rateFormats.length(); t++) {
                                JSONObject rateObj = rateFormats.getJSONObject(t);
                                if (!"LQ".equals(rateObj.getString("formatType"))) {
                                    rawUrl = String.format("http://app.pd.nf.migu.cn/MIGUM2.0/v1.0/content/sub/listenSong.do?toneFlag=%s&netType=00&userId=YOUR_USER_ID&ua=Android_migu&version=5.1&copyrightId=0&contentId=%s&resourceType=%s&channel=0",
                                            rateObj.getString("formatType"),
                                            songId,
                                            rateObj.getString("resourceType"));
                                    break;
                                }
                            }
                        }
                        NoOpTracker.trackEvent("MiguSearchFragment", " MiguSearchFragment contentId " + songId + " url: " + rawUrl);
                        // The same URL serves both playback and download.
                        song.setSongUrl(rawUrl);
                        song.setDownloadUrl(rawUrl);
                        items.add(song);
                    }
                }
                return items;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // This runs on every exit, including an empty query and exceptions, so the loading
                // state always ends.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        outerLoader.showSuccess();
                    }
                });
            }
            // Reached only when an exception was caught above.
            return null;
        }

        @Override
        public Object loadInBackground() {
            return searchSongs();
        }
    }
}
