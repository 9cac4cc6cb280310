package com.norrarel.music.qqsearch;

import android.content.Context;
import android.text.TextUtils;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.model.QQApiModel;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.GsonConverterFactory;
import com.norrarel.music.utils.NoOpTracker;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;

public class QqSearchClient {
    private static QqApiService apiService;

    private static volatile QqConfig currentConfig;

    public static Call<QQApiModel> searchSongs(String keyword, int limit, int page) {
        Map<String, String> options = new HashMap<String, String>();
        options.put("p", String.valueOf(page));
        options.put("n", String.valueOf(limit));
        options.put("w", keyword);
        options.put("format", "json");
        return getApiService(MusicApplication.appContext).search(options);
    }

    public static QqApiService getApiService(Context context) {
        if (apiService == null) {
            OkHttpClient httpClient = new OkHttpClient.Builder()
                    .cache(createCache(context))
                    .connectTimeout(15000, TimeUnit.MILLISECONDS)
                    .readTimeout(20000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20000, TimeUnit.MILLISECONDS)
                    .build();

            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl("https://c.y.qq.com/")
                    .addConverterFactory(GsonConverterFactory.createDefault())
                    .client(httpClient).build();

            apiService = retrofit.create(QqApiService.class);
        }

        return apiService;
    }

    public static void prefetchConfig() {
        AppUtils.executor.execute(() -> refreshConfig());
    }

    public static void setQqMusicUrl(SongInfo songInfo) {
        NoOpTracker.trackEvent("QQSearchClient", "setQQMusicUrl sCurrentQQConfig " + currentConfig);
        if (currentConfig == null) {
            //尝试另一条数据 fcg_music_express_mobile3.fcg
            fetchSongUrl(songInfo);
            return;
        }

        String url = "http://aqqmusic.tc.qq.com/amobile.music.tc.qq.com/M500" + songInfo.getSongId() + ".mp3?vkey=" + currentConfig.vkey + "&guid=" + currentConfig.guid + "&fromtag=30";

        NoOpTracker.trackEvent("QQSearchClient", " setQQMusicUrl url " + url + " vkey " + currentConfig.vkey);

        try {
            URL url1 = new URL(url);
            HttpURLConnection connection = (HttpURLConnection) url1
                    .openConnection();
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.connect();
            NoOpTracker.trackEvent("QQSearchClient", "setMusicInfoUri getResponseCode " + connection.getResponseCode());
            int code = connection.getResponseCode();
            connection.disconnect();
            if (code == 200) {
                songInfo.setSongUrl(url);
                songInfo.setDownloadUrl(url);
            } else {
                fetchSongUrl(songInfo);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            //网络不好怎么办
            songInfo.setSongUrl(url);
            songInfo.setDownloadUrl(url);
        }
    }

    private static QqConfig fetchQqConfig() {
        try {
            URL url = new URL("https://u.y.qq.com/cgi-bin/musicu.fcg?data=%7B%22req%22%3A%20%7B%22module%22%3A%20%22vkey.GetVkeyServer%22%2C%22method%22%3A%20%22CgiGetVkey%22%2C%22param%22%3A%7B%22guid%22%3A%22909266732%22%2C%22songmid%22%3A%20%5B%22001qvvgF38HVc4%22%5D%2C%22songtype%22%3A%20%5B0%5D%2C%22uin%22%3A%220%22%2C%22loginflag%22%3A%201%2C%22platform%22%3A%20%2220%22%7D%7D%2C%22comm%22%3A%20%7B%22uin%22%3A%220%22%2C%20%22format%22%3A%20%22json%22%2C%20%22ct%22%3A%2024%2C%20%22cv%22%3A%200%7D%7D");
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setRequestProperty("referer", "https://y.qq.com/portal/player.html");
            connection.setRequestProperty("user-agent", "Mozilla/5.0 (Linux; Android 6.0.1; Nexus 5X Build/MTC20K; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/44.0.2403.117 Mobile Safari/537.36");
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            InputStream ips = connection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(ips));
            StringBuilder strBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                strBuilder.append(line);
            }
            reader.close();
            connection.disconnect();

            NoOpTracker.trackEvent("QQSearchClient", "getQQConfig.toString :: " + strBuilder.toString());

            JSONObject jsonObject = new JSONObject(strBuilder.toString());
            JSONObject dataObject = jsonObject.getJSONObject("req").getJSONObject("data");
            long expiration = dataObject.getLong("expiration");

            String testFileWifi = dataObject.getString("testfilewifi");
            String guid = testFileWifi.substring(testFileWifi.indexOf("guid=") + 5, testFileWifi.indexOf("&vkey="));
            String vkey = testFileWifi.substring(testFileWifi.indexOf("&vkey=") + 6, testFileWifi.indexOf("&uin="));

            NoOpTracker.trackEvent("QQSearchClient", "getQQConfig guid " + guid + " vkey " + vkey);
            if (!TextUtils.isEmpty(guid) && !TextUtils.isEmpty(vkey)) {
                return new QqConfig(guid, vkey, expiration);
            } else {
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static Cache createCache(Context context) {
        File file = new File(context.getCacheDir()
                .getAbsolutePath(), "/okhttp/");

        if (file.mkdirs() || file.isDirectory()) {
            //设置缓存容量为10M
            return new Cache(file, 1024 * 1024 * 10);
        }

        return null;
    }

    private static void fetchSongUrl(SongInfo songInfo) {
        try {
            String request_url = String.format("https://c.y.qq.com/base/fcgi-bin/fcg_music_express_mobile3.fcg?platform=yqq&guid=5150825366&format=json&cid=YOUR_CID&uin=1000000000&songmid=%s&needNewCode=0&loginUin=1000000000&filename=C400%s.m4a",
                    songInfo.getSongId(), songInfo.getSongId());
            URL url = new URL(request_url);
            HttpURLConnection connection = (HttpURLConnection) url
                    .openConnection();
            connection.setRequestProperty("referer", "http://y.qq.com");
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            InputStream ips = connection.getInputStream();

            BufferedReader reader = new BufferedReader(new InputStreamReader(ips));
            StringBuilder strBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                strBuilder.append(line);
            }
            reader.close();
            connection.disconnect();

            NoOpTracker.trackEvent("QQSearchClient", "response.toString :: " + strBuilder.toString() + " request_url " + request_url);

            JSONObject jsonObject = new JSONObject(strBuilder.toString());
            JSONObject dataObject = jsonObject.getJSONObject("data").getJSONArray("items").getJSONObject(0);

            String vkey = dataObject.getString("vkey");
            String url1 = "http://dl.stream.qqmusic.qq.com/C400" + songInfo.getSongId() + ".m4a?vkey=" + vkey + "&guid=5150825366&fromtag=64&uin=1000000000";
            NoOpTracker.trackEvent("QQSearchClient", " setQQMusicUrl2222 url " + url1 + " vkey " + vkey);
            songInfo.setSongUrl(url1);
            songInfo.setDownloadUrl(url1);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static void refreshConfig() {
        currentConfig = fetchQqConfig();
    }

    public static class QqConfig {
        public String guid;
        public String vkey;
        public long expiration;

        public QqConfig(String guid, String vkey, long expiration) {
            this.guid = guid;
            this.vkey = vkey;
            this.expiration = expiration;
        }
    }
}
