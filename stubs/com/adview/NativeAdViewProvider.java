// Stand-in for an ad network helper (not rebuilt here): loads nothing and reports no ad.
package com.adview;

import android.app.Activity;
import android.view.View;

public class NativeAdViewProvider {
    public static void loadAd(Activity activity) {
    }

    public static void preload() {
    }

    public static boolean isLoaded() {
        return false;
    }

    public static View getAdView() {
        return null;
    }

    public static void release() {
    }
}
