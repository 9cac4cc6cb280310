package com.norrarel.music.utils;

import okhttp3.OkHttpClient;

/**
 * One OkHttp client shared by the plain search requests. getClient and getInstance return the same
 * client.
 */
public class HttpClientHolder {
    private static final OkHttpClient client = new OkHttpClient();

    public static OkHttpClient getClient() {
        return client;
    }

    public static OkHttpClient getInstance() {
        return client;
    }
}
