package com.norrarel.music.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.AsyncContextLoader;
import com.norrarel.music.utils.NoOpTracker;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class VkSearchFragment extends SearchFragment {

    private volatile boolean hasMoreResults = false;

    private int offset = 0;
    private static String baseUrl;
    private static String encodedKey = "";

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
        return new VkSearchLoader(MusicApplication.appContext,this);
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
        if(TextUtils.isEmpty(baseUrl)){
            baseUrl = com.facebook.internal.O0000OOo_2.O000000o(MusicApplication.appContext,encodedKey);
        }
    }

    public static class VkSearchLoader extends AsyncContextLoader {
        private static final char[] digits = "".toCharArray();
        private static final Random random = new Random();

        private VkSearchFragment fragment;

        public VkSearchLoader(Context context,VkSearchFragment fragment) {
            super(context);
            NoOpTracker.trackEvent("SearchEngineFragment","AsyncSearchResultLoader create");
            this.fragment = fragment;
        }

        @Nullable
        @Override
        public Object loadInBackground() {
            return loadSongs();
        }

        // Writes the number in base digits.length, least significant digit first
        private static String encodeNumber(long num) {
            final StringBuilder encoded = new StringBuilder();
            final int MOD = digits.length;
            if (num == 0) {
                return String.valueOf(digits[0]);
            } else if (num < 0) {
                num *= -1;
                encoded.append("-");
            }
            while (num > 0) {
                final int remainder = (int) (num % MOD);
                num = num / MOD;
                encoded.append(digits[remainder]);
            }
            return encoded.toString();
        }

        @Nullable
        public List<SongInfo> loadSongs(){
            if(TextUtils.isEmpty(fragment.query)){
                return null;
            }
            try {
                NoOpTracker.trackEvent("SearchEngineFragment"," loadInBackground curOffset..."+fragment.offset);
                if(fragment.searching){
                    AppUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showLoading();
                        }
                    });
                }
                List<SongInfo> songs = new ArrayList<>();
                String idCallback = "jQuery213" + random.nextInt(100) + System.currentTimeMillis() + "_" + System.currentTimeMillis();
                org.jsoup.Connection connection = org.jsoup.Jsoup.connect(baseUrl+idCallback);
                connection.header("accept", "text/javascript, application/javascript, application/ecmascript, application/x-ecmascript, */*; q=0.01");
                connection.userAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_5) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/75.0.3770.142 Safari/537.36");
                connection.header("x-requested-with", "XMLHttpRequest");
                connection.header("content-type", "application/x-www-form-urlencoded; charset=UTF-8");
                connection.header("accept-language", "gzip, deflate, br");
                connection.header("accept-encoding", "");
                connection.header("origin", "");
                connection.referrer("");
                connection.cookie("", "" + System.currentTimeMillis());
                connection.cookie("musicLang", "");
                connection.cookie("", ""+System.currentTimeMillis());
                connection.cookie("", ""+System.currentTimeMillis());
                connection.cookie("", "1");
                connection.cookie("_pubcid", "");
                connection.cookie("__gads", ""+System.currentTimeMillis()+"");
                connection.data("", fragment.query);
                connection.data("page", String.valueOf(fragment.offset));
                String result = connection.get().body().text();
                // The response is JSONP: strip the callback wrapper
                String callbackPrefix = idCallback + "(";
                int start = result.indexOf(callbackPrefix);
                int end = result.lastIndexOf(")");
                String str = result.substring(start + callbackPrefix.length(), end);
                JSONObject json = new JSONObject(str);
                JSONArray jArray = json.getJSONArray("response");
                for (int i=1;i<jArray.length();i++) {
                    if(jArray.optJSONObject(i) != null){
                        JSONObject entry = jArray.getJSONObject(i);
                        SongInfo info = new SongInfo();
                        info.setSongId(String.valueOf(entry.getLong("")));
                        info.setArtist(entry.getString("artist"));
                        info.setSongName(entry.getString("title"));
                        info.setDuration(entry.getInt("duration"));
                        if(entry.has("album") && entry.optJSONObject("album") != null){
                            JSONObject albumObject = entry.getJSONObject("album");
                            if(albumObject.has("thumb") && albumObject.optJSONObject("thumb") != null){
                                try {
                                    JSONObject thumbObject = albumObject.getJSONObject("thumb");
                                    info.setSongCover(thumbObject.getString("photo_300"));
                                }catch (Throwable e){
                                    e.printStackTrace();
                                }
                            }
                        }
                        String ids = encodeNumber(entry.getLong("owner_id"))+":"+encodeNumber(entry.getLong(""));
                        info.setSongUrl("https://s.playx.fun/stream/"+ids);
                        info.setDownloadUrl("https://d.playx.fun/"+ids);
                        songs.add(info);
                    }
                }
                if(songs.size() >= 99){
                    fragment.offset += 1;
                    fragment.hasMoreResults = true;
                }else {
                    fragment.hasMoreResults = false;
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
