/*
 * Searches SoundCloud tracks through a Retrofit service and returns one page of results, so there
 * is no paging state. The loader runs the request synchronously from loadInBackground, and posts
 * showLoading and showSuccess to the UI thread through TaskScheduler. A failed request gives an
 * empty list. Any other error thrown in the try gives null.
 */
package com.norrarel.music.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.scloud.SoundCloudServiceFactory;
import com.norrarel.music.utils.AsyncContextLoader;
import com.norrarel.music.utils.NoOpTracker;
import com.silencedut.taskscheduler.TaskScheduler;

import java.util.ArrayList;
import java.util.List;

public class SoundCloudSearchFragment extends SearchFragment {

    /**
     * Nothing to reset, since no page token is kept.
     */
    @Override
    void createDefault() {
    }

    @Override
    boolean isShowPullRefresh() {
        // No further pages exist, so pull refresh stays off.
        return false;
    }

    @Override
    AsyncContextLoader createLoader() {
        return new SoundCloudSearchLoader(MusicApplication.appContext, this);
    }

    public static class SoundCloudSearchLoader extends AsyncContextLoader {

        private SoundCloudSearchFragment fragment;

        public SoundCloudSearchLoader(Context context, SoundCloudSearchFragment fragment) {
            super(context);
            this.fragment = fragment;
            NoOpTracker.trackEvent("SearchEngineFragment", "AsyncSearchResultLoader create");
        }

        /**
         * @return {@code null} if the query is empty or an unexpected error occurred
         */
        @Nullable
        public List<SongInfo> loadSongs() {
            if (TextUtils.isEmpty(fragment.query)) return null;

            List<SongInfo> results = new ArrayList<>();
            try {
                if (fragment.searching) {
                    TaskScheduler.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showLoading();
                        }
                    });
                }
                // Stays null if the request below throws.
                retrofit2.Response<List<SongInfo>> response = null;

                try {
                    // execute() blocks the calling thread until the response arrives.
                    response = SoundCloudServiceFactory.getService(getContext()).searchTracks(fragment.query).execute();
                } catch (Exception e) {
                    // Request errors are caught here, so response stays null and an empty list is
                    // returned, not null.
                    e.printStackTrace();
                }
                // Retrofit gives a null body for unsuccessful HTTP responses. That case and an
                // empty body both leave results empty.
                if (response != null && response.body() != null && response.body().size() > 0) {
                    results.addAll(response.body());
                }
            } catch (Throwable e) {
                e.printStackTrace();
                // Only errors escaping the inner try reach here and turn the result into null.
                results = null;
            } finally {
                // Posted whatever the outcome, so the loading indicator is always dismissed.
                TaskScheduler.runOnUIThread(new Runnable() {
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
