/*
 * Searches videos through the NewPipe extractor, using service 0, and pages through results by the
 * next-page URL kept in nextPageToken. An empty token triggers a fresh search, and any other token
 * fetches more items for that URL. The new token then sets morePages, which drives pull refresh.
 * Each result item becomes a YTubeModel carrying its URL, duration, name, uploader and thumbnail.
 * The token is kept across instance-state saves and cleared by createDefault. The filter list is
 * static and is refilled whenever a view is created.
 */
package com.norrarel.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.model.YTubeModel;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.AsyncContextLoader;
import com.norrarel.music.utils.NoOpTracker;

import java.util.ArrayList;
import java.util.List;

import org.schabi.newpipe.extractor.InfoItem;
import org.schabi.newpipe.extractor.search.SearchInfo;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;
import org.schabi.newpipe.extractor.ListExtractor;
import org.schabi.newpipe.extractor.NewPipe;

public class YouTubeSearchFragment extends SearchFragment {

    /**
     * Written by the loader and read by isShowPullRefresh, hence volatile.
     */
    private volatile boolean morePages = false;
    /**
     * Holds the next-page URL from the last search. Empty means the next search starts from the
     * first page.
     */
    private String nextPageToken = "";

    /**
     * Static, so every instance shares one list. It holds only "videos" once onViewCreated has
     * run.
     */
    private static final ArrayList<String> searchFilters = new ArrayList<>(1);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (savedInstanceState != null) {
            nextPageToken = savedInstanceState.getString("nextPageToken", "");
        }
        // Clearing before adding keeps a single entry after repeated view creation.
        searchFilters.clear();
        searchFilters.add("videos");
    }

    @Override
    public void onSaveInstanceState(@NonNull final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("nextPageToken", nextPageToken);
    }

    @Override
    void createDefault() {
        nextPageToken = "";
    }

    @Override
    boolean isShowPullRefresh() {
        return morePages;
    }

    @Override
    AsyncContextLoader createLoader() {
        return new YouTubeSearchLoader(MusicApplication.appContext, this);
    }

    public static class YouTubeSearchLoader extends AsyncContextLoader {

        private YouTubeSearchFragment fragment;

        public YouTubeSearchLoader(Context context, YouTubeSearchFragment fragment) {
            super(context);
            this.fragment = fragment;
            NoOpTracker.trackEvent("SearchEngineFragment", "AsyncSearchResultLoader create");
        }

        /**
         * @return {@code null} if the query is empty
         */
        @Nullable
        public List<SongInfo> loadSongs() {
            // An empty query returns null without touching the token or posting UI updates.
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
                List<InfoItem> youTuList;
                // No stored URL, so a new search is made and its first page is read.
                if (TextUtils.isEmpty(fragment.nextPageToken)) {
                    // The query handler is built from the current query and the shared
                    // searchFilters list.
                    SearchInfo r = SearchInfo.getInfo(NewPipe.getService(0), NewPipe.getService(0).getSearchQHFactory().fromQuery(fragment.query, searchFilters, ""));
                    // Replaced with the URL for the following page, which may be null or empty
                    // after the last page.
                    fragment.nextPageToken = r.getNextPageUrl();
                    youTuList = r.getRelatedItems();
                } else {
                    // Fetches the page at the stored URL for the same query handler. The returned
                    // page carries its own next URL.
                    ListExtractor.InfoItemsPage<InfoItem> resultsPair = SearchInfo.getMoreItems(NewPipe.getService(0), NewPipe.getService(0).getSearchQHFactory().fromQuery(fragment.query, searchFilters, ""), fragment.nextPageToken);
                    fragment.nextPageToken = resultsPair.getNextPageUrl();
                    youTuList = resultsPair.getItems();
                }
                // A non-empty next URL, for example after the first page, enables pull refresh.
                // Null or empty disables it.
                if (!TextUtils.isEmpty(fragment.nextPageToken)) {
                    fragment.morePages = true;
                } else {
                    fragment.morePages = false;
                }
                if (youTuList != null) {
                    List<YTubeModel> ytModeList = new ArrayList<>();
                    // Every item is cast to StreamInfoItem. An item of another type throws, and the
                    // catch below drops the whole page, because addAll runs only after the loop.
                    for (InfoItem o : youTuList) {
                        // YTubeModel values are added to a List<SongInfo>, so the model is a
                        // SongInfo type.
                        YTubeModel model = new YTubeModel();
                        StreamInfoItem extractorInfo = (StreamInfoItem) o;
                        // songId and url both get the item's URL, since o and extractorInfo are
                        // the same object.
                        model.setSongId(extractorInfo.getUrl());
                        model.setDuration(extractorInfo.getDuration());
                        model.setSongName(extractorInfo.getName());
                        // The uploader's name is shown as the description.
                        model.setDescription(extractorInfo.getUploaderName());
                        model.setSongCover(extractorInfo.getThumbnailUrl());
                        model.url = o.getUrl();

                        ytModeList.add(model);
                    }
                    results.addAll(ytModeList);
                }
            } catch (Throwable e) {
                // The token and morePages keep whatever was set before the failure. The returned
                // list stays empty.
                e.printStackTrace();
            } finally {
                // Posted in every outcome, so loading always ends.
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
