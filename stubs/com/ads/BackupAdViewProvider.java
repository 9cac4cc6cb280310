// Stand-in for an ad network helper (not rebuilt here): loads nothing and reports no ad.
package com.ads;

import android.content.Context;
import android.view.View;

public class BackupAdViewProvider {
    public static void init(Context context, String appId, String secret, String appKey) {
    }

    public static void preload() {
    }

    public static View getAdView() {
        return null;
    }
}
