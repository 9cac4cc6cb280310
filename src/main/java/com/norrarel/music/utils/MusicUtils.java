/*
 * Small helpers for showing file sizes, building a fixed cover cache path and joining song title
 * text.
 */
package com.norrarel.music.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * 媒体库工具类
 */

public class MusicUtils {

    /**
     * Converts bytes to megabytes rounded to two places, so 3000000 gives 2.86. Locale.US keeps
     * the dot separator that Float.valueOf can parse.
     */
    public static float toMegabytes(int length) {
        return Float.valueOf(String.format(Locale.US, "%.2f", Float.valueOf(length / 1024.0f / 1024.0f)));
    }

    /**
     * 获取歌曲封面路径
     */
    public static String getCoverPath(Context context) {
        return context.getExternalCacheDir() + "/corp.jpg";
    }

    /**
     * 为了正确的显示歌名和歌手, 可以使用这个函数
     */
    public static String joinNonEmpty(String songName, String author) {

        if (TextUtils.isEmpty(songName) && TextUtils.isEmpty(author)) {
            return "";
        }
        if (!TextUtils.isEmpty(songName) && TextUtils.isEmpty(author)) {
            return songName;
        }
        if (TextUtils.isEmpty(songName) && !TextUtils.isEmpty(author)) {
            return author;
        }
        return songName + " - " + author;
    }
}
