// Stand-in for an ad network helper (not rebuilt here): loads nothing and reports no ad.
package com.ads;

import android.app.Activity;
import android.view.View;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.NativeAd;

public class AdHelper {
    public static void loadBanner(String placementId) {
    }

    public static void loadInterstitial(String placementId) {
    }

    public static void loadNative(String placementId) {
    }

    public static void loadRewarded(String placementId) {
    }

    public static boolean isAdDisabled() {
        return false;
    }

    public static boolean isAdReady() {
        return false;
    }

    public static InterstitialAd getInterstitialAd() {
        return null;
    }

    public static NativeAd getNativeAd() {
        return null;
    }

    public static View createAdView(Activity activity, NativeAd nativeAd) {
        return null;
    }
}
