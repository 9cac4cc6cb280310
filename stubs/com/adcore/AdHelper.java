// Stand-in for an ad network helper (not rebuilt here): loads nothing and reports no ad.
package com.adcore;

import com.facebook.ads.InterstitialAd;

public class AdHelper {
    public static boolean isAdRemoved() {
        return false;
    }

    public static InterstitialAd getInterstitialAd() {
        return null;
    }
}
