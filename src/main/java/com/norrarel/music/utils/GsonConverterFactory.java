/*
 * Gives callers Retrofit's Gson converter; createDefault is the only way to build one, since the
 * constructor is private.
 */
package com.norrarel.music.utils;

import com.google.gson.Gson;

/**
 * Retrofit's Gson converter with a plain Gson.
 */
public class GsonConverterFactory extends retrofit2.converter.gson.GsonConverterFactory {

    private GsonConverterFactory(Gson gson) {
        super(gson);
    }

    public static GsonConverterFactory createDefault() {
        return new GsonConverterFactory(new Gson());
    }
}
