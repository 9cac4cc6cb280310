// Stand-in for an ad network helper (not rebuilt here): loads nothing and reports no ad.
package com.adviews;

import android.app.Activity;
import android.view.View;

public class NativeAdViewProvider {
    public static void show(Activity activity) {
    }

    public static void loadAd() {
    }

    public static boolean isLoaded() {
        return false;
    }

    public static View getView() {
        return null;
    }

    public static void destroy() {
    }
}
