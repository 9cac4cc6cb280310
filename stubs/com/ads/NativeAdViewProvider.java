// Stand-in for an ad network helper (not rebuilt here): loads nothing and reports no ad.
package com.ads;

import android.content.Context;
import android.view.View;

public class NativeAdViewProvider {
    public static void init(Context context, String appId, String secret, boolean debug) {
    }

    /**
     * onLoaded runs when an ad has loaded; none loads, so it never runs.
     */
    public static void load(Runnable onLoaded) {
    }

    public static View getAdView() {
        return null;
    }
}
