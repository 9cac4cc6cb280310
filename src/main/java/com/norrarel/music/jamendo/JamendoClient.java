/*
 * Builds one shared Retrofit instance for the Jamendo API on first use and hands out JamendoApi
 * proxies from it. Its Gson converter sends every JamendoModel response through
 * JamendoDeserializer, and OkHttp adds a disk cache in the app cache directory. The client id is
 * read lazily from shared preferences.
 */
package com.norrarel.music.jamendo;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.norrarel.music.application.MusicApplication;
import com.norrarel.music.model.JamendoModel;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class JamendoClient {
    public static String clientId;
    private static Retrofit retrofit;

    public static JamendoApi create(Context context) {
        // The Retrofit is built once and reused, so the Context only matters on the first call,
        // where it locates the cache directory.
        if (retrofit == null) {
            GsonBuilder gsonBuilder = new GsonBuilder();
            gsonBuilder.registerTypeAdapter(JamendoModel.class, new JamendoDeserializer());
            GsonConverterFactory gsonFactory = GsonConverterFactory.create(gsonBuilder.create());
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .cache(createCache(context))//设置一个缓存
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .readTimeout(20000L, TimeUnit.MILLISECONDS)
                    .build();
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://api.jamendo.com/v3.0/")
                    .client(okHttpClient)
                    .addConverterFactory(gsonFactory)
                    .build();//Retrofit 的构建
        }
        return retrofit.create(JamendoApi.class);
    }

    public synchronized static String getClientId() {
        // Null and empty both count as unset, so a stored empty value causes a fresh preferences
        // read on every call.
        if (TextUtils.isEmpty(clientId))
            clientId = MusicApplication.preferences.getString("clientid", "YOUR_JAMENDO_CLIENT_ID");
        return clientId;
    }

    private static Cache createCache(Context context) {
        File baseDir = new File(context.getCacheDir().getAbsolutePath(), "/okhttp/");
        // mkdirs returns false when the directory already exists, so isDirectory covers that case;
        // if neither holds, null is returned and the client has no cache.
        if (baseDir.mkdirs() || baseDir.isDirectory())
            return new Cache(baseDir, 10 * 1024 * 1024);//设置缓存大小10M以内

        return null;
    }
}
