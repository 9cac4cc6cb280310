/*
 * One Handler bound to the main looper; post queues work there, and remove drops queued posts of
 * that same Runnable.
 */
package com.norrarel.music.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Posts work to the main thread.
 */
public class MainHandler {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static void remove(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}
