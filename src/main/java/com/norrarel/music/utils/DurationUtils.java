package com.norrarel.music.utils;

public class DurationUtils {
    public static class Formatter {
        /**
         * For durations given in seconds, as the QQ source keeps them.
         */
        public static String formatDuration(long seconds) {
            return TimeFormatUtil.format("mm:ss", seconds * 1000);
        }
    }
}
