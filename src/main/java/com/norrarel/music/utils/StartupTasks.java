package com.norrarel.music.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.norrarel.music.application.MusicApplication;

/**
 * Start-up state behind the search page sets. Once a variant has picked page set E or F, it is
 * kept (pref "special_open1"/"special_open2") and restored on each start.
 */
public class StartupTasks {
    /**
     * Page set E was picked (an install with a referrer).
     */
    public static boolean isSpecialOpen1;
    /**
     * Page set F was picked (a US open or a new install).
     */
    public static boolean isSpecialOpen2;

    public static void runAll() {
        isSpecialOpen1 = MusicApplication.preferences.getBoolean("special_open1", false);
        isSpecialOpen2 = MusicApplication.preferences.getBoolean("special_open2", false);
    }

    /**
     * A store installed the app, so it came with an install referrer.
     */
    public static boolean hasInstallReferrer() {
        return !TextUtils.isEmpty(AppUtils.getChannel(MusicApplication.appContext));
    }

    /**
     * A US install that InstallStatus opened by its time check.
     */
    public static boolean isUsOpen() {
        return AppConfig.secondSearch && "us".equals(AppUtils.getCountry(MusicApplication.appContext));
    }

    /**
     * Installed fresh, not updated from an earlier version.
     */
    public static boolean isNewInstall() {
        Context context = MusicApplication.appContext;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime == info.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Keeps page set F from now on.
     */
    public static void runStartupTasks1() {
        isSpecialOpen2 = true;
        MusicApplication.preferences.edit().putBoolean("special_open2", true).apply();
    }

    /**
     * Keeps page set E from now on.
     */
    public static void runStartupTasks2() {
        isSpecialOpen1 = true;
        MusicApplication.preferences.edit().putBoolean("special_open1", true).apply();
    }
}
