// Stand-in for an ad network helper (not rebuilt here): loads nothing and reports no ad.
package com.nativead;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.NativeAd;

public class AdHelper {
    public static boolean isNativeAdReady() {
        return false;
    }

    public static NativeAd getNativeAd() {
        return null;
    }

    public static View createAdView(Activity activity, NativeAd nativeAd) {
        return null;
    }
}
