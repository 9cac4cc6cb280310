package com.norrarel.music.utils;

import java.util.Locale;

public class TimeFormatUtil {
    /**
     * Replaces "mm" and "ss" in the pattern with the minutes and seconds of the time, e.g.
     * ("mm:ss", 125000) gives "02:05".
     */
    public static String format(String pattern, long millis) {
        long seconds = millis / 1000;
        return pattern.replace("mm", String.format(Locale.US, "%02d", seconds / 60))
                .replace("ss", String.format(Locale.US, "%02d", seconds % 60));
    }
}
