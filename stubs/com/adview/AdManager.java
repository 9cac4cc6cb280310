// Stand-in for an ad network helper (not rebuilt here): loads nothing and reports no ad.
package com.adview;

public class AdManager {
    public static void preload() {
    }

    public static void release() {
    }

    public static boolean isShowingAd() {
        return false;
    }
}
