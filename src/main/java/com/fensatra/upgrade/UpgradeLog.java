/*
 * Writes debug lines under the tag "Upgrade", putting the caller's tag before each message.
 */
package com.fensatra.upgrade;

import android.util.Log;

/**
 * 升级模块日志
 */
public class UpgradeLog {
    private static final String TAG = "Upgrade";

    public static void log(String tag, String msg) {
        Log.d(TAG, tag + ": " + msg);
    }
}
