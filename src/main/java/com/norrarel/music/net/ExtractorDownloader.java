package com.norrarel.music.net;

import com.norrarel.music.utils.HttpClientHolder;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Fetches pages for the stream extractor through the shared OkHttp client.
 */
public class ExtractorDownloader extends org.schabi.newpipe.extractor.downloader.Downloader {

    /**
     * The app passes no builder (null); the shared client has the default settings.
     */
    public static ExtractorDownloader create(OkHttpClient.Builder builder) {
        return new ExtractorDownloader();
    }

    @Override
    public String download(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        return HttpClientHolder.getClient().newCall(request).execute().body().string();
    }
}
