package com.norrarel.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.jamendo.JamendoClient;
import com.norrarel.music.model.JamendoModel;
import com.norrarel.music.search.CcmixterSearch;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.AsyncContextLoader;
import com.norrarel.music.utils.NoOpTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JamendoFragment extends SearchFragment {

    private volatile boolean hasMoreResults = false;

    private int offset = 0;

    @Override
    boolean isShowPullRefresh() {
        return hasMoreResults;
    }

    @Override
    void createDefault(){
        offset = 0;
    }

    @Override
    AsyncContextLoader createLoader() {
        return new JamendoLoader(MusicApplication.appContext,this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("curOffset",offset);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if(savedInstanceState != null){
            offset = savedInstanceState.getInt("curOffset",0);
        }
    }

    public static class JamendoLoader extends AsyncContextLoader {

        private JamendoFragment fragment;

        public JamendoLoader(Context context,JamendoFragment fragment) {
            super(context);
            NoOpTracker.trackEvent("SearchEngineFragment","AsyncSearchResultLoader create");
            this.fragment = fragment;
        }

        @Nullable
        @Override
        public Object loadInBackground() {
            return loadSongs();
        }

        @Nullable
        public List<SongInfo> loadSongs(){
            if(TextUtils.isEmpty(fragment.query)){
                return null;
            }
            try {
                NoOpTracker.trackEvent("SearchEngineFragment"," loadInBackground curOffset..."+fragment.offset);
                if(fragment.searching){
                    com.silencedut.taskscheduler.TaskScheduler.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showLoading();
                        }
                    });
                }
                List<SongInfo> songs = new ArrayList<>();
                final retrofit2.Response<JamendoModel> response = JamendoClient.create(getContext())
                        .searchTracks(JamendoClient.getClientId(), fragment.query, fragment.offset)
                        .execute();
                if(response != null && response.body() != null && response.body().results.size() > 0){
                    List<SongInfo> results = response.body().results;
                    songs.addAll(results);
                    Collections.shuffle(songs);
                    fragment.offset += 50;
                    if(response.body().results.size() == 50){
                        fragment.hasMoreResults = true;
                    }else {
                        fragment.hasMoreResults = false;
                    }
                    return songs;
                }
                // No Jamendo results: fall back to the other search, else return the empty list
                List<SongInfo> fallbackSongs = CcmixterSearch.search(fragment.query);
                if(fallbackSongs != null){
                    Collections.shuffle(fallbackSongs);
                    return fallbackSongs;
                }
                return songs;
            }catch (Throwable e){
                e.printStackTrace();
                List<SongInfo> songs = CcmixterSearch.search(fragment.query);
                if(songs != null){
                    Collections.shuffle(songs);
                    return songs;
                }
            }finally {
                AppUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        fragment.showSuccess();
                    }
                });
            }
            return null;
        }
    }

}
