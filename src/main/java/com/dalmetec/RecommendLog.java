/*
 * Writes debug and error lines under the one tag "Recommend", with the caller's tag moved into the
 * message as "tag: msg".
 */
package com.dalmetec;

import android.util.Log;

/**
 * 推荐模块日志
 */
public class RecommendLog {
    private static final String TAG = "Recommend";

    public static void d(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }

    public static void e(String tag, String msg) {
        Log.e(TAG, tag + ": " + msg);
    }
}
