package com.norrarel.music.utils;

import android.content.Context;

/**
 * Holds the application context for helpers that take none.
 */
public class ContextUtils {
    private static Context context;

    public static void init(Context context) {
        ContextUtils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
