/*
 * Lazily builds one shared Retrofit instance on the first getService call and reuses it
 * afterwards. Gson is set up with SoundCloudDeserializer for SongInfo, so each list element
 * becomes a SoundCloudModel. OkHttp gets a disk cache under the app cache directory, a 15-second
 * connect timeout and a 20-second read timeout. If baseUrl is still empty, it is resolved first.
 */
package com.norrarel.music.scloud;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.internal.O0000OOo_2;
import com.google.gson.GsonBuilder;
import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.application.MusicApplication;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class SoundCloudServiceFactory {
    private static Retrofit retrofit;

    public static String baseUrl = "";

    public static SoundCloudSearchService getService(Context context) {
        if (retrofit == null){
            // The base URL is resolved only while the public field is empty, and it uses the
            // application context instead of the context passed in.
            if (TextUtils.isEmpty(baseUrl)){
                baseUrl = O0000OOo_2.O000000o(MusicApplication.appContext,
                        "cKUyfIdJ7kH7tx3uSTPKEvc7UIdFG7vb2B04kSTDFGTwD60QSaRmnmR3DrDSC4Lm");
            }
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(SongInfo.class, new SoundCloudDeserializer());
            final GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create(builder
                    .create());
            OkHttpClient okHttpClient = new OkHttpClient.Builder().cache(createCache(context)).connectTimeout(15 * 1000, TimeUnit.MILLISECONDS)
                    .readTimeout(20 * 1000, TimeUnit.MILLISECONDS).build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(gsonConverterFactory)
                    .build();
        }
        // Each call makes a new service proxy, but all of them share the cached Retrofit, client
        // and cache.
        return retrofit.create(SoundCloudSearchService.class);
    }

    private static Cache createCache(Context context) {
        final File cache = new File(context.getCacheDir().getAbsolutePath(), "/okhttp/");
        // mkdirs returns false when the folder already exists, so isDirectory tells that case
        // apart from failure; on failure the null result leaves the client with no cache.
        if (!cache.mkdirs() && !cache.isDirectory()) return null;
        // 10 * 1024 * 1024 is a 10,485,760-byte limit.
        return new Cache(cache, 10 * 1024 * 1024);
    }
}
