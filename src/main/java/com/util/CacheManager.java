/*
 * Wraps DataCache under different method names. Each getInstance call builds a new wrapper around
 * DataCache.get(context), so the wrapper itself keeps no state between calls.
 */
package com.util;

import android.content.Context;

import com.norrarel.music.utils.DataCache;

import java.io.Serializable;

/**
 * The same expiring object cache as DataCache.
 */
public class CacheManager {
    private final DataCache cache;

    private CacheManager(DataCache cache) {
        this.cache = cache;
    }

    public static CacheManager getInstance(Context context) {
        return new CacheManager(DataCache.get(context));
    }

    public Object getObject(String key) {
        return cache.getAsObject(key);
    }

    /**
     * The value and seconds are passed to DataCache.put unchanged.
     */
    public void putObject(String key, Serializable value, int seconds) {
        cache.put(key, value, seconds);
    }
}
