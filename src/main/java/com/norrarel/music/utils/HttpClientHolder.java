package com.norrarel.music.utils;

import okhttp3.O00O0Oo;

/**
 * One OkHttp client shared by the plain search requests. getClient and getInstance return the same
 * client.
 */
public class HttpClientHolder {
    private static final O00O0Oo client = new O00O0Oo();

    public static O00O0Oo getClient() {
        return client;
    }

    public static O00O0Oo getInstance() {
        return client;
    }
}
