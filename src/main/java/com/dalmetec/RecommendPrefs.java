/*
 * Static store of per-package show counts, click flags and icon timing in a private
 * SharedPreferences file. It also holds small helpers for dp conversion, the swing animation,
 * install checks and opening a store page. init must be called before any preference method, since
 * prefs is null until then.
 */
package com.dalmetec;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;

public class RecommendPrefs {
    private static SharedPreferences prefs;
    /**
     * Display limit per package; 1 when never stored.
     */
    public static int getShowCount() {
        return prefs.getInt("showcount", 1);
    }

    /**
     * Rounds to the nearest pixel: 18 dp at density 2.75 is 49.5, and adding 0.5 gives 50.
     */
    public static int dpToPx(Context c, float dp) {
        DisplayMetrics metrics = c.getResources().getDisplayMetrics();
        return (int) (dp * metrics.density + 0.5f);
    }

    /**
     * The key is the package name with a "count" suffix, so each package keeps its own counter.
     */
    public static int getPackageShowCount(String pkgName) {
        return prefs.getInt(pkgName + "count", 0);
    }

    public static void setIconCount(int count) {
        prefs.edit().putInt("iconcount", count).apply();
    }

    public static void setIconTime(long time) {
        prefs.edit().putLong("set_icon_time", time).apply();
    }

    public static void init(Context context) {
        prefs = context.getSharedPreferences("recommend",
                Context.MODE_PRIVATE);
    }

    public static void setPackageShowCount(String pkgName, int count) {
        prefs.edit().putInt(pkgName + "count", count).apply();
    }

    public static int getIconCount() {
        return prefs.getInt("iconcount", 0);
    }

    /**
     * Swings about the view centre. CycleInterpolator maps progress to a sine, so the angle runs
     * between -20 and 20 degrees, count times within 4 seconds.
     */
    public static Animation createRotateAnimation(int count) {
        // 20度
        RotateAnimation rotateAnimation =
                new RotateAnimation(0, 20, Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new CycleInterpolator(count));
        rotateAnimation.setDuration(4000);
        return rotateAnimation;

    }

    /**
     * True until disableClick stores false for the package.
     */
    public static boolean isClickable(String pkgName) {
        return prefs.getBoolean(pkgName + "click", true);
    }

    /**
     * getPackageInfo throws when the package is absent, leaving packageInfo null and the result
     * false.
     */
    public static boolean isInstalled(String recommendPkgName) {
        if (recommendPkgName == null || recommendPkgName.isEmpty()) {
            return false;
        } else {
            PackageInfo packageInfo = null;
            try {
                packageInfo = RecommendManager.appContext.getPackageManager().getPackageInfo(recommendPkgName, 0);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return packageInfo != null;
        }
    }

    public static long getIconTime() {
        return prefs.getLong("set_icon_time", 0);
    }

    public static void disableClick(String pkgName) {
        prefs.edit().putBoolean(pkgName + "click", false).apply();
    }

    public static void openMarket(String recommendPkgName) {
        try {
            // The package is marked not clickable before anything is launched, so the flag is set
            // even when no store activity resolves.
            disableClick(recommendPkgName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + recommendPkgName));
            // Tries the store app first. If no activity handles that intent, it falls back to the
            // web details page; if neither resolves, nothing is started.
            intent.setPackage("com.android.vending");
            // NEW_TASK is required because the activity is started from the application context
            // rather than an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent.resolveActivity(RecommendManager.appContext.getPackageManager()) != null) {
                RecommendManager.appContext.startActivity(intent);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + recommendPkgName));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(RecommendManager.appContext.getPackageManager()) != null) {
                    RecommendManager.appContext.startActivity(intent);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
