package com.norrarel.music.search2;


import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.facebook.internal.O0000OOo_2;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.utils.AppUtils;
import com.norrarel.music.utils.NoOpTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Singleton that keeps state between calls: each search rewrites callbackName, refererUrl and
 * queryParams, and parseResponse reads callbackName back. Two overlapping searches would overwrite
 * each other's values.
 */
public class SongSearchClient {

    private String callbackName;
    private String refererUrl;
    private LinkedHashMap<String, String> queryParams = new LinkedHashMap<>();
    private Random random = new Random();

    private SongSearchClient() {
    }

    private static final SongSearchClient instance = new SongSearchClient();
    private static SearchApi apiService;
    private static String apiKey = "qAk1cc3alH5ysbPCFl39gmdPMCi4mnu2S1zT0EiblTHM39oVlC0gNhvOV8N4fl54";

    /**
     * Cuts out the text between the first "callbackName(" and the last ")". It must use the name
     * set by the same search call. Returns null when the body says successful is false. A missing
     * result, pageIndex or item field throws, and search catches that.
     */
    private Pair<String, List<SongInfo>> parseResponse(final String response) throws Throwable {
        final String prefix = callbackName + "(";
        String jsonStr = response.substring(response.indexOf(prefix) + prefix.length(), response.lastIndexOf(")"));
        JSONObject jsonObject = new JSONObject(jsonStr);
        if (jsonObject.has("successful") && !jsonObject.getBoolean("successful")) {
            return null;
        }
        List<SongInfo> songs = new ArrayList<>();
        jsonObject = jsonObject.getJSONObject("result");
        // This token is returned to the caller, who passes it back to search to get the next page.
        String mNextPageToken = jsonObject.getJSONObject("pageIndex").getString("nextPageToken");
        NoOpTracker.trackEvent("YTubeClient", "parseSearchResult mNextPageToken " + mNextPageToken);
        JSONArray items = jsonObject.getJSONArray("items");
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            SongInfo song = new SongInfo();
            song.setSongId(item.getString("id"));
            song.setSongName(item.getString("title"));
            // The play URL and the download URL are the same link, built from the item's
            // downloadurl.
            song.setDownloadUrl(
                    "https://www.amoyshare.com/amoyshare-res/get-four-shared/link?url=" + item.getString("downloadurl"));
            song.setSongUrl(song.getDownloadUrl());
            song.setPublishTime(item.getString("publishedAt"));
            songs.add(song);
        }
        return new Pair<>(mNextPageToken, songs);
    }

    public static SongSearchClient getInstance() {
        return instance;
    }

    /**
     * Returns null, so no cache is used, when the directory cannot be made. mkdirs also returns
     * false when the directory already exists, hence the isDirectory check.
     */
    private Cache buildCache(Context context) {
        /*网络请求响应本地缓存*/
        File cacheDirectory = new File(context.getCacheDir().getAbsolutePath(), "/okhttp/");
        boolean isDirectoryReady = cacheDirectory.mkdirs();
        if (!isDirectoryReady && !cacheDirectory.isDirectory()) {
            return null;
        }

        // 10 * 1024 * 1024 = 10,485,760 bytes.
        return new Cache(cacheDirectory, 10 * 1024 * 1024); //10MB
    }

    /**
     * Builds the client and API once and reuses them. apiKey is replaced on that first build only.
     * The timeouts are 15 s and then 20 s twice.
     */
    private SearchApi getApi(Context context) {
        if (apiService == null) {
            apiKey = O0000OOo_2.O000000o(MusicApplication.appContext, apiKey);
            /*初始化OkHttpClient*/
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .cache(buildCache(context))
                    .connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                    .writeTimeout(20 * 1000, TimeUnit.MILLISECONDS)
                    .build();
            /*初始化retrofit*/
            apiService = new Retrofit.Builder()
                    .baseUrl(apiKey)
                    .client(okHttpClient)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .build()
                    .create(SearchApi.class);

        }
        return apiService;
    }

    /**
     * Returns (nextPageToken, songs). Returns null on an empty body, a reported failure or any
     * exception. An empty pageToken picks referer_url, which takes only the query; otherwise
     * referer_url2 also takes the token.
     */
    public Pair<String, List<SongInfo>> search(String query, String pageToken) {
        if (!TextUtils.isEmpty(pageToken)) {
            refererUrl = String
                    .format(MusicApplication.appContext.getString(R.string.referer_url2), AppUtils.encodeQuery(query),
                            pageToken);
        } else {
            refererUrl = String
                    .format(MusicApplication.appContext.getString(R.string.referer_url), AppUtils.encodeQuery(query));
        }
        NoOpTracker.trackEvent("YTubeClient", "search query " + query + " pageToken " + pageToken + " Referer: " + refererUrl);
        SearchApi searchApi = getApi(MusicApplication.appContext);
        // Clearing first keeps parameters from the previous search out; LinkedHashMap sends them
        // in the order put.
        queryParams.clear();
        // A new name each call, shaped "jQuery214" + 0..99 + millis + "_" + millis; parseResponse
        // looks for exactly this prefix.
        callbackName = "jQuery214" + random.nextInt(100) + System.currentTimeMillis() + "_" + System.currentTimeMillis();
        queryParams.put("callback", callbackName);
        queryParams.put("q", query);
        queryParams.put("type", "4shared");
        queryParams.put("client", "false");
        queryParams.put("pageToken", pageToken);
        // The current time makes every request URL distinct, so the response cache never answers a
        // search.
        queryParams.put("_", String.valueOf(System.currentTimeMillis()));
        try {
            String json = searchApi
                    .querySongs(refererUrl, "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_4) AppleWebKit/537.36 (KHTML,"
                            + " like Gecko) Chrome/73.0.3333.103 Safari/337.32", queryParams).execute().body();
            // An empty body yields null, like a failed request.
            if (!TextUtils.isEmpty(json)) {
                return parseResponse(json);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
}
