/*
 * Fetches search results from a JSON web API, 50 per page, on a loader thread and maps each song
 * object to a SongInfo. Each SongInfo's play and download address are the same listen file, and
 * the list goes to SearchFragment. The loader reads the fragment's query, searching flag and page,
 * and writes page and hasNextPage back. createDefault resets page to 1 for each new search, and
 * isShowPullRefresh exposes hasNextPage to the base class. page is not kept in saved state, so a
 * recreated fragment starts again at 1.
 */
package com.norrarel.music.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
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

public class XiamiSearchFragment extends SearchFragment {
    /**
     * Written on the loader thread and read on the main thread through isShowPullRefresh, hence
     * volatile.
     */
    private volatile boolean hasNextPage = false;
    int page = 1;

    public static class XiamiSearchLoader extends AsyncContextLoader {
        /**
         * The fragment whose query, flags and page this loader reads and updates.
         */
        private XiamiSearchFragment fragment;

        public XiamiSearchLoader(Context context, XiamiSearchFragment xiamiSearchFragment) {
            super(context);
            this.fragment = xiamiSearchFragment;
        }

        @Nullable
        public List<SongInfo> loadSongs() {
            List<SongInfo> list;
            try {
                // The check sits inside try, so even an empty query runs the finally block and
                // shows the list view before returning null.
                if (TextUtils.isEmpty(this.fragment.query)) {
                    return null;
                }
                // Only a fresh search switches to the loading view.
                if (this.fragment.searching) {
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            XiamiSearchLoader.this.fragment.showLoading();
                        }
                    });
                }
                // Blocking request for up to 50 results of the current page, with the query
                // URL-encoded as UTF-8. Only the "data" object of the parsed body is used, so a
                // missing key or a non-JSON body throws into the catch.
                JSONObject jSONObject = new JSONObject(HttpClientHolder.getInstance().newCall(new Request.Builder().url("http://api.xiami.com/web?v=2.0&app_key=1&r=search%2Fsongs&page=" + this.fragment.page + "&limit=50&key=" + URLEncoder.encode(this.fragment.query, "UTF-8")).addHeader("User-Agent", "Mozilla/5.0 (Linux; Android 7.0; BLL-L22 Build/HUAWEIBLL-L22) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.91 Mobile Safari/537.36").addHeader("Accept-Language", "en-US;q=0.9,en;q=0.8,fr-FR;q=0.7,fr;q=0.6,zh-CN;q=0.5,zh;q=0.4,it;q=0.3").addHeader("Referer", "http://m.xiami.com").build()).execute().body().string()).getJSONObject("data");
                // Total match count across all pages, used below to decide whether another page
                // exists.
                long j = jSONObject.getLong("total");
                JSONArray jSONArray = jSONObject.getJSONArray("songs");
                list = new ArrayList<>();
                for (int i = 0; i < jSONArray.length(); i++) {
                    SongInfo songInfo = new SongInfo();
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    songInfo.setSongName(jSONObject2.getString("song_name"));
                    songInfo.setSongId(String.valueOf(jSONObject2.getLong("song_id")));
                    songInfo.setAlbumName(jSONObject2.getString("album_name"));
                    songInfo.setSongCover(jSONObject2.getString("album_logo"));
                    songInfo.setArtist(jSONObject2.getString("artist_name"));
                    songInfo.setSongUrl(jSONObject2.getString("listen_file"));
                    songInfo.setDownloadUrl(jSONObject2.getString("listen_file"));
                    list.add(songInfo);
                }
                // Logged before the update below, so it shows the flag left by the previous page.
                NoOpTracker.trackEvent("XiamiSearchFragment", "xiami search page " + this.fragment.page + " isHasNexPage: " + this.fragment.hasNextPage);
                // 50 results per page
                if (this.fragment.page * 50 < j) {
                    // Example with a total of 120: page 1 gives 50 < 120 and moves to 2, page 2
                    // gives 100 < 120 and moves to 3, and page 3 gives 150, so hasNextPage turns
                    // false.
                    this.fragment.hasNextPage = true;
                    this.fragment.page++;
                } else {
                    this.fragment.hasNextPage = false;
                }
            } catch (Throwable th) {
                // Any failure yields null, which showResults treats like an empty page.
                th.printStackTrace();
                return null;
            } finally {
                // Runs after both the normal and the failing paths.
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        XiamiSearchLoader.this.fragment.showSuccess();
                    }
                });
            }
            // Reached only when the try block finished without returning, so list has been set.
            return list;
        }

        @Override
        @Nullable
        public Object loadInBackground() {
            // The loader's result is the list from loadSongs, delivered to SearchFragment through
            // onLoadFinished.
            return loadSongs();
        }
    }

    @Override
    void createDefault() {
        // Called by submitSearch before the load, so a new search starts at page 1.
        this.page = 1;
    }

    @Override
    AsyncContextLoader createLoader() {
        // Binds the new loader to this fragment's query and paging state.
        return new XiamiSearchLoader(MusicApplication.appContext, this);
    }

    @Override
    boolean isShowPullRefresh() {
        // True while the last loaded page left more results.
        return this.hasNextPage;
    }
}
