package com.norrarel.music.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;

import java.io.File;

/**
 * Static wrapper over the default SharedPreferences. init must be called before any read or write,
 * because getPrefs and the resource-based keys use appContext.
 */
public class AppSettings {

    private static Context appContext;

    public static int getSearchEngine() {
        return readInt("search_engine", 0);
    }

    private static int readInt(String key, int defValue) {
        return getPrefs().getInt(key, defValue);
    }
    private static String readString(String key, @Nullable String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void setSearchEngine(int id) {
        writeInt("search_engine", id);
    }

    /**
     * Stores the application context, not the caller's, so the static field never holds an
     * Activity.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static void setDownloadPath(String path) {
        writeString("download_path", path);
    }

    public static void setNightMode(boolean on) {
        writeBoolean("night_mode", on);
    }

    private static boolean readBoolean(String key, boolean defValue) {
        return getPrefs().getBoolean(key, defValue);
    }

    /**
     * This folder under external storage is used only while no path is saved.
     */
    public static String getDownloadPath() {
        return readString("download_path", Environment.getExternalStorageDirectory() + File.separator
                + "free_music_downloader");
    }

    public static void setPlayMode(int playMode) {
        writeInt("play_mode", playMode);
    }

    public static void setFilterSize(String size) {
        // The key comes from a string resource; changing that resource leaves earlier saved values
        // unread.
        writeString(appContext.getString(R.string.setting_key_filter_size), size);
    }

    private static void writeInt(String key, int value) {
        // apply writes to disk asynchronously, but later reads see the new value at once.
        getPrefs().edit().putInt(key, value).apply();
    }

    private static void writeString(String key, @Nullable String value) {
        getPrefs().edit().putString(key, value).apply();
    }

    private static void writeBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static boolean isNightMode() {
        return readBoolean("night_mode", false);
    }

    public static int getPlayMode() {
        // Defaults: play mode 1, search engine 0, filters "0".
        return readInt("play_mode", 1);
    }

    public static void setFilterTime(String time) {
        writeString(appContext.getString(R.string.setting_key_filter_time), time);
    }

    public static String getFilterSize() {
        return readString(appContext.getString(R.string.setting_key_filter_size), "0");
    }

    public static String getFilterTime() {
        return readString(appContext.getString(R.string.setting_key_filter_time), "0");
    }

    private static SharedPreferences getPrefs() {
        return PreferenceManager.getDefaultSharedPreferences(appContext);
    }


}
