/*
 * Fills the search list from SongSearchClient, which returns one page of songs and a token for the
 * next page. The loader writes nextPageToken and morePages on the fragment, and isShowPullRefresh
 * reads morePages to decide whether more can be pulled. The token is saved with the instance state
 * and restored in onViewCreated, and createDefault clears it. While a search runs, showLoading is
 * posted if the fragment is searching. showSuccess is always posted when the search ends.
 */
package com.norrarel.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.search2.SongSearchClient;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.AsyncContextLoader;
import com.norrarel.music.utils.NoOpTracker;

import java.util.ArrayList;
import java.util.List;

public class PagedSearchFragment extends SearchFragment {

    /**
     * Written by the loader and read by isShowPullRefresh, possibly on different threads, hence
     * volatile.
     */
    private volatile boolean morePages = false;
    /**
     * An empty token asks for the first page.
     */
    private String nextPageToken = "";

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            // Falls back to an empty token when the key is missing.
            nextPageToken = savedInstanceState.getString("nextPageToken", "");
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("nextPageToken", nextPageToken);
    }

    @Override
    void createDefault() {
        // Only the token is reset. morePages keeps its old value until the next search completes.
        nextPageToken = "";
    }

    @Override
    boolean isShowPullRefresh() {
        return morePages;
    }

    @Override
    AsyncContextLoader createLoader() {
        return new PagedSearchResultLoader(MusicApplication.appContext, this);
    }


    /**
     * Static nested class. It reaches its fragment only through the explicit field.
     */
    public static class PagedSearchResultLoader extends AsyncContextLoader {

        private PagedSearchFragment fragment;

        public PagedSearchResultLoader(Context context, PagedSearchFragment fragment) {
            super(context);
            this.fragment = fragment;
            NoOpTracker.trackEvent("SearchEngineFragment", "AsyncSearchResultLoader create");
        }

        /**
         * @return {@code null} if the query is empty or the search returned no result pair
         */
        @Nullable
        public List<SongInfo> loadSongs() {
            // An empty query returns null at once, without posting showLoading or showSuccess.
            if (TextUtils.isEmpty(fragment.query)) return null;
            return doSearch();
        }

        private List<SongInfo> doSearch() {
            NoOpTracker.trackEvent("SearchEngineFragment", "startSearch nextPageToken " + fragment.nextPageToken);
            List<SongInfo> results = new ArrayList<>();
            try {
                if (fragment.searching) {
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showLoading();
                        }
                    });
                }
                // first holds the token for the following page, and second holds this page's
                // songs.
                Pair<String, List<SongInfo>> resultsPair = SongSearchClient.getInstance().search(fragment.query, fragment.nextPageToken);
                if (resultsPair != null) {
                    // A token such as "abc" turns pull refresh on. A null or empty token turns it
                    // off.
                    if (!TextUtils.isEmpty(resultsPair.first)) {
                        fragment.morePages = true;
                    } else {
                        fragment.morePages = false;
                    }
                    // Stored as returned, even when null or empty.
                    fragment.nextPageToken = resultsPair.first;

                    // If second is null, addAll throws, and the catch logs it and the empty list
                    // is returned.
                    results.addAll(resultsPair.second);
                } else {
                    // A null pair yields null, as the javadoc states.
                    results = null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Posted in every outcome, so the loading state ends after failures and null
                // results too.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.showSuccess();
                    }
                });
            }
            return results;
        }

        @Nullable
        @Override
        public Object loadInBackground() {
            return loadSongs();
        }
    }
}
