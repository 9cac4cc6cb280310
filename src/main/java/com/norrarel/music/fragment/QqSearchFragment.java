/*
 * Fetches one page of 25 song results for the fragment's query on a loader thread, turns each
 * entry into a QQMusicBean with comma-joined singer names and ids, and hands the batch to
 * SearchFragment for display. The loader reads query, searching and page straight from the
 * fragment it was built with, and writes page and hasNextPage back. createDefault resets page to 1
 * when a new search starts, and each successful load advances it while more results remain.
 * hasNextPage tells the base class whether to keep offering load-more, and page survives
 * recreation through the saved-state bundle.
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
import com.norrarel.music.model.QQApiModel;
import com.norrarel.music.model.QQApiModel.DataBean.SongBean.ListBean;
import com.norrarel.music.model.QQApiModel.DataBean.SongBean.ListBean.SingerBeanX;
import com.norrarel.music.model.QQMusicBean;
import com.norrarel.music.qqsearch.ApiResponse;
import com.norrarel.music.qqsearch.QqSearchClient;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.AsyncContextLoader;
import com.norrarel.music.utils.NoOpTracker;

import java.util.ArrayList;
import java.util.List;

public class QqSearchFragment extends SearchFragment {
    /**
     * Written by the loader on its background thread and read on the main thread by
     * isShowPullRefresh, hence volatile.
     */
    private volatile boolean hasNextPage = false;
    /**
     * Page number sent with the next request; it starts at 1 and the loader advances it after each
     * page that leaves more results.
     */
    int page = 1;
    private int offset = 0;

    public static class QqSearchLoader extends AsyncContextLoader {
        /**
         * The fragment whose query, searching flag and page this loader reads and updates.
         */
        private QqSearchFragment fragment;

        public QqSearchLoader(Context context, QqSearchFragment qqSearchFragment) {
            super(context);
            NoOpTracker.trackEvent("SearchEngineFragment", "AsyncSearchResultLoader create");
            this.fragment = qqSearchFragment;
        }

        @Nullable
        public List<SongInfo> loadSongs() {
            // An empty query gives null without touching the loading views; if searching is still
            // set, showResults then shows the fail view.
            if (TextUtils.isEmpty(this.fragment.query)) {
                return null;
            }
            try {
                // Only a fresh search switches to the loading view; load-more keeps the current
                // list on screen.
                if (this.fragment.searching) {
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            QqSearchLoader.this.fragment.showLoading();
                        }
                    });
                }
                NoOpTracker.trackEvent("SearchEngineFragment", " AsyncSearchResultLoader loadInBackground..." + this.fragment.page);
                // Blocking request for 25 results of the current page; a null body becomes a null
                // result below, and any thrown error falls to the catch.
                ApiResponse<QQApiModel> execute = new ApiResponse<>(QqSearchClient.searchSongs(this.fragment.query, 25, this.fragment.page).execute().body());
                if (execute.getBody() != null) {
                    NoOpTracker.trackEvent("SearchEngineFragment", " AsyncSearchResultLoader load QQSearchEngineFragment...");
                    QQApiModel qQApiModel = execute.getBody();
                    List<SongInfo> arrayList = new ArrayList<>();
                    List<ListBean> list2 = qQApiModel.getData().getSong().getList();
                    // Each entry needs at least one singer: get(0) below throws otherwise, and the
                    // catch then turns the whole page into null.
                    for (int i = 0; i < list2.size(); i++) {
                        ListBean listBean = list2.get(i);
                        QQMusicBean qQMusicBean = new QQMusicBean();
                        qQMusicBean.setSongId(listBean.getSongmid());
                        qQMusicBean.setSongName(listBean.getSongname());
                        // Join all singers' names and ids with commas
                        String name = ((SingerBeanX) listBean.getSinger().get(0)).getName();
                        // Concatenating with "" turns the numeric id into text so that later ids
                        // can be appended after commas.
                        String artistId = "" + ((SingerBeanX) listBean.getSinger().get(0)).getId();
                        for (int i2 = 1; i2 < listBean.getSinger().size(); i2++) {
                            name = name + "," + ((SingerBeanX) listBean.getSinger().get(i2)).getName();
                            artistId = artistId + "," + ((SingerBeanX) listBean.getSinger().get(i2)).getId();
                        }
                        qQMusicBean.setArtist(name);
                        qQMusicBean.setArtistId(artistId);
                        qQMusicBean.setAlbumName(listBean.getAlbumname());
                        qQMusicBean.setAlbumId(String.valueOf(listBean.getAlbumid()));
                        qQMusicBean.setDuration(listBean.getInterval());
                        // The cover address is built from the album's mid rather than taken from
                        // the response.
                        qQMusicBean.setSongCover("https://y.gtimg.cn/music/photo_new/T002R300x300M000" + listBean.getAlbummid() + ".jpg");
                        arrayList.add(qQMusicBean);
                    }
                    // The counter moves ahead before the batch is delivered, so the next load-more
                    // asks for the following page. On the last page, when the pages of 25 so far
                    // reach the total, it stays put.
                    if (this.fragment.page * 25 < qQApiModel.getData().getSong().getTotalnum()) {
                        // Example with a total of 60: page 1 gives 25 < 60 and moves to 2, page 2
                        // gives 50 < 60 and moves to 3, and page 3 gives 75, not below 60, so
                        // hasNextPage turns false.
                        this.fragment.page++;
                        this.fragment.hasNextPage = true;
                    } else {
                        this.fragment.hasNextPage = false;
                    }
                    QqSearchFragment qqSearchFragment = this.fragment;
                    qqSearchFragment.offset += 25;
                    return arrayList;
                }
                return null;
            } catch (Throwable th) {
                th.printStackTrace();
                return null;
            } finally {
                // Runs on every path after the query check, failures included, so the loading view
                // is swapped out once the load ends.
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        QqSearchLoader.this.fragment.showSuccess();
                    }
                });
            }
        }

        @Override
        @Nullable
        public Object loadInBackground() {
            // The loader's result is whatever loadSongs returns; SearchFragment receives it
            // through onLoadFinished.
            return loadSongs();
        }
    }

    @Override
    void createDefault() {
        // Called by submitSearch before the new search's load, so the first request asks for page
        // 1.
        this.page = 1;
    }

    @Override
    AsyncContextLoader createLoader() {
        // Gives the loader this fragment, whose query and paging state it reads and writes.
        return new QqSearchLoader(MusicApplication.appContext, this);
    }

    @Override
    boolean isShowPullRefresh() {
        // True while the last loaded page left more results; showResults uses it to keep or stop
        // load-more.
        return this.hasNextPage;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored beside the query that the base class saves.
        bundle.putInt("page", this.page);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (bundle != null) {
            // Runs after the base class has set up the loader; when no page was saved, the default
            // is 1.
            this.page = bundle.getInt("page", 1);
        }
    }
}
