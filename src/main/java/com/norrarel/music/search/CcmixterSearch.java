package com.norrarel.music.search;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.utils.HttpClientHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class CcmixterSearch {

    public static List<SongInfo> search(String keyword) {
        try {
            // The words sit inside parameters that are themselves encoded, so they are encoded twice.
            String searchp = URLEncoder.encode(URLEncoder.encode(keyword, "UTF-8"), "UTF-8");
            Request request = new Request.Builder()
                    .url("http://ccmixter.org/api/queries?items=search_type%3Dall%26limit%3D40%26digrank%3D280%26reqtags%3Dremix%26lic%3Dall%26searchp%3D" + searchp + "%26dataview%3Dlinks_by%26cache%3D_" + keyword.hashCode() + "%3Djsex&total=f%3Dcount%26search_type%3Dall%26reqtags%3Dremix%26lic%3Dall%26searchp%3D" + searchp + "%26dataview%3Dlinks_by&artists=limit%3D40%26remixmin%3D1%26searchp%3D" + searchp + "%26dataview%3Duser_basic%26f%3Djsex")
                    .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.120 Safari/537.36")
                    .addHeader("Referer", "http://dig.ccmixter.org/search?searchp=" + URLEncoder.encode(keyword, "UTF-8"))
                    .addHeader("If-None-Match", "1cada22b6a5601d1087860073b79dba8")
                    .addHeader("Origin", "http://dig.ccmixter.org")
                    .addHeader("Accept", "application/json, text/javascript, */*; q=0.01")
                    .addHeader("Accept-Encoding", "gzip, deflate")
                    .addHeader("Cookie", "_ga=GA1.2.935803222.1571720331; __utma=135342435.1113279677.1571736186.1571736186.1571736186.1; __utmc=135342435; __utmz=135342435.1571736186.1.1.utmccn=(referral)|utmcsr=google.com|utmcct=/|utmcmd=referral; _gid=GA1.2.1031439631.1571964456; _gat=1")
                    .build();

            String result = HttpClientHolder.getClient().newCall(request).execute().body().string();

            JSONArray array = new JSONArray(result);
            array = array.getJSONObject(0).getJSONArray("items");
            List<SongInfo> songInfoList = new ArrayList<>();
            for (int i = 0; i < array.length(); ++i) {
                SongInfo songInfo = new SongInfo();
                JSONObject jsonObject = array.getJSONObject(i);
                songInfo.setSongName(jsonObject.getString("upload_name"));
                songInfo.setSongId(String.valueOf(jsonObject.getInt("upload_id")));
                songInfo.setArtist(jsonObject.getString("user_real_name"));
                songInfo.setDownloadUrl(jsonObject.getString("download_url"));
                songInfo.setSongUrl(jsonObject.getString("download_url"));
                songInfoList.add(songInfo);
            }
            return songInfoList;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }
}
