// Stand-in for an ad network's configuration (not rebuilt here): keeps nothing, loads nothing.
package com.ads;

import android.content.Context;

public class AdConfig {
    public static void init(Context context, String appKey) {
    }

    public static void setPlacements(String defaultId, String feedNativeId) {
    }
}
