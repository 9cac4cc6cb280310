package com.norrarel.music.fragment;

import android.content.Context;
import android.text.TextUtils;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.AsyncContextLoader;
import com.norrarel.music.utils.HttpClientHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class CcMixterFragment extends SearchFragment {

    @Override
    boolean isShowPullRefresh() {
        return false;
    }

    @Override
    void createDefault(){

    }

    @Override
    AsyncContextLoader createLoader() {
        return new CcMixterLoader(MusicApplication.appContext,this);
    }

    public static class CcMixterLoader extends AsyncContextLoader {

        private CcMixterFragment fragment;

        public CcMixterLoader(Context context,CcMixterFragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public Object loadInBackground() {
            return loadSongs();
        }

        public List<SongInfo> loadSongs(){
            try {
                if(TextUtils.isEmpty(fragment.query)){
                    return null;
                }
                if(fragment.searching){
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showLoading();
                        }
                    });
                }
                // The words sit inside parameters that are themselves encoded, so they are encoded twice.
                String searchp = URLEncoder.encode(URLEncoder.encode(fragment.query, "UTF-8"), "UTF-8");
                String url = "http://ccmixter.org/api/queries?items=search_type%3Dall%26limit%3D40%26digrank%3D280%26reqtags%3Dremix%26lic%3Dall%26searchp%3D"+searchp+"%26dataview%3Dlinks_by%26cache%3D_"+fragment.query.hashCode()+"%3Djsex&total=f%3Dcount%26search_type%3Dall%26reqtags%3Dremix%26lic%3Dall%26searchp%3D"+searchp+"%26dataview%3Dlinks_by&artists=limit%3D40%26remixmin%3D1%26searchp%3D"+searchp+"%26dataview%3Duser_basic%26f%3Djsex";
                Request request = new Request.Builder()
                        .url(url)
                        .addHeader("User-Agent","Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.120 Safari/537.36")
                        .addHeader("Referer","http://dig.ccmixter.org/search?searchp="+URLEncoder.encode(fragment.query, "UTF-8"))
                        .addHeader("If-None-Match","")
                        .addHeader("Origin","http://dig.ccmixter.org")
                        .addHeader("Accept","application/json, text/javascript, */*; q=0.01")
                        .addHeader("Accept-Encoding","gzip, deflate")
                        .addHeader("Cookie","")
                        .build();
                String result = HttpClientHolder.getClient()
                        .newCall(request)
                        .execute()
                        .body()
                        .string();
                JSONArray jsonArray = new JSONArray(result);
                JSONObject firstObject = jsonArray.getJSONObject(0);
                JSONArray items = firstObject.getJSONArray("items");
                List<SongInfo> songs = new ArrayList<>();
                for(int i=0;i<items.length();i++){
                    SongInfo track = new SongInfo();
                    JSONObject item = items.getJSONObject(i);
                    track.setSongName(item.getString("upload_name"));
                    track.setSongId(String.valueOf(item.getLong("upload_id")));
                    track.setArtist(item.getString("user_real_name"));
                    track.setDownloadUrl(item.getString("download_url"));
                    track.setSongUrl(item.getString("download_url"));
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
