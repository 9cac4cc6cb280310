/*
 * All three methods end in trackEvent, which writes msg at debug level under the caller's tag.
 */
package com.norrarel.music.utils;

import android.util.Log;

/**
 * Debug tracing: writes to the log only.
 */
public class NoOpTracker {
    public static void trackEvent(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void trackEventDetail(String tag, String msg) {
        trackEvent(tag, msg);
    }

    public static void log(String tag, String msg) {
        trackEvent(tag, msg);
    }
}
