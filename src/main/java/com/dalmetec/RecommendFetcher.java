/*
 * Supplies the recommendation list, first from the object cache and otherwise by downloading a
 * JSON document over HTTP and parsing its "list" array into Recommend objects. A non-empty parsed
 * list is written back to the cache, so later calls return the cached copy without network access.
 * Download or parse failures are counted in a static counter. After three of them, calls return
 * only what the cache holds for the rest of the process.
 */
package com.dalmetec;

import android.util.Log;

import com.util.CacheManager;
import com.dalmetec.bean.Recommend;
import com.dalmetec.bean.RecommendList;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendFetcher {
    private static int failCount = 0;

    /**
     * Returns null on a cache miss, or when the stored object cannot be read or cast, since every
     * Throwable is caught.
     */
    public static RecommendList getCachedRecommend() {
        try {
            Object obj = CacheManager.getInstance(RecommendManager.appContext).getObject("recommond_cache");
            if (obj != null) {
                return (RecommendList) obj;
            }
        } catch (Throwable e) {
            e.getMessage();
        }
        return null;
    }

    public static void cacheRecommend(RecommendList recommendList) {
        try {
            CacheManager.getInstance(RecommendManager.appContext).putObject("recommond_cache", recommendList,
                259200);
        } catch (Throwable e) {
            e.getMessage();
        }
    }

    public static RecommendList fetchRecommend() {
        try {
            RecommendList cachedRecommend = getCachedRecommend();
            if (cachedRecommend != null) {
                return cachedRecommend;
            }
            // failCount only grows when an exception reached the outer catch; an empty but valid
            // list does not count as a failure.
            if (failCount >= 3) return null;
            Log.v("xx", "reqeustRecommendList start");
            URL url = new URL("https://recommend.example/recommon/master/recommon.json");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.connect();
            StringBuffer sb = new StringBuffer();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            String line;
            try {
                // Lines are joined without separators, which JSON parsing tolerates.
                while ((line = reader.readLine()) != null) {
                    sb.append(new String(line.getBytes("UTF-8")));
                }
            } finally {
                reader.close();
                connection.disconnect();
            }
            Log.v("xx", "reqeustRecommendList end ");
            JSONObject object = new JSONObject(sb.toString());
            JSONArray list = object.getJSONArray("list");
            RecommendList recommendList = new RecommendList();
            recommendList.list = new ArrayList<>();
            for (int i = 0; i < list.length(); i++) {
                JSONObject jsonObject = list.getJSONObject(i);
                Recommend recommend = new Recommend();
                String packageName = jsonObject.getString("package_name");
                // Entries naming the host app's own package are skipped, so the app is not offered
                // to itself.
                if (RecommendManager.appContext.getPackageName().equals(packageName)) continue;
                recommend.description = jsonObject.getString("description");
                recommend.icon_url = jsonObject.getString("icon_url");
                recommend.package_name = packageName;
                recommend.title = jsonObject.getString("title");
                recommend.weight = jsonObject.getInt("weight");
                recommendList.list.add(recommend);
            }
            // Only non-empty lists are cached; an empty list is still returned, so the next call
            // downloads again.
            if (recommendList.list != null && recommendList.list.size() > 0) {
                cacheRecommend(recommendList);
            }
            return recommendList;
        } catch (Throwable e) {
            Log.e("xx", "reqeustRecommendList error " + e.getMessage());
            e.getMessage();
        }
        failCount++;
        return null;
    }
}
