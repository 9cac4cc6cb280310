/*
 * Each method builds an event name and a detail string and passes them to logEventWithDetail. That
 * method writes one info line under the tag EventLogger, in the form "event: detail".
 */
package com.norrarel.music.utils;

import android.util.Log;

/**
 * Analytics events: written to the log only.
 */
public class EventLogger {
    private static final String TAG = "EventLogger";

    public static void logEventWithDetail(String event, String detail) {
        Log.i(TAG, event + ": " + detail);
    }

    public static void logEvent(String event) {
        // The detail is empty, so the line ends with ": ".
        logEventWithDetail(event, "");
    }

    public static void logSearch(String query) {
        logEventWithDetail("search", query);
    }

    public static void logSpecialOpen1() {
        logEvent("special_open1");
    }

    public static void logSpecialOpen2() {
        logEvent("special_open2");
    }

    public static void logUserAction(String action) {
        logEventWithDetail("user_action", action);
    }

    public static void logUsOpen(boolean open, String time) {
        // Example: logUsOpen(true, "12") writes "us_open: true 12".
        logEventWithDetail("us_open", open + " " + time);
    }

    public static void logAllSearch(String detail) {
        logEventWithDetail("all_search", detail);
    }

    public static void logCommonSearch(String detail) {
        logEventWithDetail("common_search", detail);
    }

    public static void logChannel(String channel) {
        logEventWithDetail("channel", channel);
    }

    public static void logUserInfo(String country, String channel) {
        // Country and channel share one detail, separated by a space; an empty channel leaves a
        // trailing space.
        logEventWithDetail("user_info", country + " " + channel);
    }

    public static void logDownload(String name, String source) {
        logEventWithDetail("download", name + " " + source);
    }

    public static void logPlay(String name) {
        logEventWithDetail("play", name);
    }
}
