// Stand-in for the attribution helper (network side not rebuilt): hands the install source to the report handler.
package com.facebook.common;

import android.util.Log;

public class FaceBookUtils {
    private static boolean debug;
    private static ReportHandler reportHandler;

    public interface ReportHandler {
        void onReport(String key);
    }

    public static void setDebug(boolean debug) {
        FaceBookUtils.debug = debug;
    }

    public static void setReportHandler(ReportHandler handler) {
        reportHandler = handler;
    }

    /**
     * Called by O0000OOo_2 with the install source.
     */
    public static void report(String source) {
        if (debug) {
            Log.d("FaceBookUtils", "install source " + source);
        }
        if (reportHandler != null) {
            reportHandler.onReport(source);
        }
    }
}
