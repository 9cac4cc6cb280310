/*
 * Gives the recommend views a shared executor taken from AppUtils and a handler that posts to the
 * main thread. It also offers dp-to-pixel conversions, the screen height in pixels, and two fixed
 * drawable ids.
 */
package com.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dalmetec.RecommendPrefs;
import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.norrarel.music.utils.AppUtils;

import java.util.concurrent.Executor;

/**
 * Helpers for the recommend and star views; background work shares the app's executor.
 */
public class AppHelper {
    public static final Executor executor = AppUtils.executor;
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Delegates to RecommendPrefs and returns an int. The dp method below instead multiplies by
     * the display density and keeps the fraction, so 1.5 dp at density 2 gives 3.0.
     */
    public static int dp2px(Context context, int dp) {
        return RecommendPrefs.dpToPx(context, dp);
    }

    public static float dp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int screenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getIconRes() {
        return R.drawable.recommend_icon_gift;
    }

    public static int getAnimationRes() {
        return R.drawable.ad_animation_list;
    }
}
