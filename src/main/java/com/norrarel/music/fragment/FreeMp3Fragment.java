package com.norrarel.music.fragment;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.AsyncContextLoader;
import com.norrarel.music.utils.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.OkHttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeMp3Fragment extends SearchFragment {

    @Override
    boolean isShowPullRefresh() {
        return false;
    }

    @Override
    void createDefault(){

    }

    @Override
    AsyncContextLoader createLoader() {
        return new FreeMp3Loader(MusicApplication.appContext,this);
    }

    private static OkHttpClient httpClient = new OkHttpClient();

    public static class FreeMp3Loader extends AsyncContextLoader {

        private FreeMp3Fragment fragment;

        public FreeMp3Loader(Context context,FreeMp3Fragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        @Nullable
        @Override
        public Object loadInBackground() {
            return loadSongs();
        }

        @Nullable
        public List<SongInfo> loadSongs(){
            try {
                if(fragment.searching){
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showLoading();
                        }
                    });
                }
                Request request = new Request.Builder()
                        .url(String.format("https://freemp3.cloud/get/search/track/%s",URLEncoder.encode(fragment.query, "UTF-8").replace("+", "%20")))
                        .addHeader("User-Agent","Mozilla/5.0 (Linux; Android 7.0; BLL-L22 Build/HUAWEIBLL-L22) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.91 Mobile Safari/537.36")
                        .addHeader("Accept-Language","")
                        .addHeader("Authorization","FREEMP3.CLOUD")
                        .build();
                String result = httpClient
                        .newCall(request)
                        .execute()
                        .body()
                        .string();
                JSONObject firstObject = new JSONObject(result);
                JSONArray items = firstObject.getJSONArray("results");
                List<SongInfo> songs = new ArrayList<>();
                for(int i=0;i<items.length();i++){
                    SongInfo track = new SongInfo();
                    JSONObject item = items.getJSONObject(i);
                    track.setSongName(item.getString("title"));
                    track.setSongId(String.valueOf(item.getLong("")));
                    String url = item.getString("high_quality_url");
                    if(TextUtils.isEmpty(url)){
                        url = item.getString("low_quality_url");
                    }
                    track.setSongUrl(url);
                    track.setDownloadUrl(url);
                    songs.add(track);
                }
                return songs;
            }catch (Throwable e){
                e.printStackTrace();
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
