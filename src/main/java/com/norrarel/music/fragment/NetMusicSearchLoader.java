/*
 * Runs a paged network search for the fragment's query through NetMusicSearcher. The task's offset
 * grows by the size of each non-empty page, so every later load fetches the next page.
 * createDefault resets the offset to the first result. hasResult records whether the last page had
 * songs and is used as the pull-to-refresh switch.
 */
package com.norrarel.music.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.norrarel.music.search.NetMusicSearcher;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.model.NetMusic;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.AsyncContextLoader;

import java.util.List;

public class NetMusicSearchLoader extends SearchFragment {
    private NetMusicSearchTask searchTask;
    /**
     * volatile because the loader thread writes it and isShowPullRefresh reads it.
     */
    private volatile boolean hasResult = false;

    @Override
    AsyncContextLoader createLoader() {
        searchTask = new NetMusicSearchTask(MusicApplication.appContext, this);

        return searchTask;
    }

    @Override
    void createDefault() {
        if (searchTask != null) {
            // Set back to 0 so that a new search starts at the first result.
            searchTask.offset = 0;
        }
    }

    @Override
    boolean isShowPullRefresh() {
        return hasResult;
    }

    public static class NetMusicSearchTask extends AsyncContextLoader {

        /**
         * The start index for the next page. For example, pages of 20 and then 15 results move it
         * from 0 to 20 to 35.
         */
        public int offset = 0;
        private NetMusicSearchLoader outerLoader;

        public NetMusicSearchTask(Context context,NetMusicSearchLoader loader) {
            super(context);
            this.outerLoader = loader;
        }

        @Nullable
        public List<NetMusic> loadSongs() {
            try {
                if (TextUtils.isEmpty(outerLoader.query)) {
                    return null;
                }
                if (outerLoader.searching) {
                    //show progress
                    AppUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            outerLoader. showLoading();
                        }
                    });
                }
                List<NetMusic> netMusics = NetMusicSearcher.search(outerLoader.query, offset);
                // Only a non-empty page advances the offset and turns pull-to-refresh on.
                if (netMusics != null && netMusics.size() > 0) {
                    offset += netMusics.size();
                    outerLoader.hasResult = true;

                    return netMusics;
                }
                // An empty page turns pull-to-refresh off. A null result or an exception leaves
                // hasResult as it was.
                if (netMusics != null) {
                    outerLoader.hasResult = false;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                // Posted on every exit, so the loading state ends even when the search fails.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        outerLoader.showSuccess();
                    }
                });
            }
            return null;
        }

        @Nullable
        @Override
        public Object loadInBackground() {
            return loadSongs();
        }
    }
}
