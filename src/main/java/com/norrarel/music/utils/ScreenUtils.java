/*
 * Both methods read resources from the context that ContextUtils.init stored, so init must run
 * first; the status bar height falls back to 0 when the system dimen is absent.
 */
package com.norrarel.music.utils;

import android.content.res.Resources;

public class ScreenUtils {
    public static int getScreenWidth() {
        return ContextUtils.getContext().getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight() {
        Resources resources = ContextUtils.getContext().getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
