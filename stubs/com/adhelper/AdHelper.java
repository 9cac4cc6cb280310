// Stand-in for an ad network helper (not rebuilt here): loads nothing and reports no ad.
package com.adhelper;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class AdHelper {
    public static void init(Context context, String id1, String id2, String id3, String id4, String id5,
                            String id6) {
    }

    public static View createAdView(Activity activity) {
        return null;
    }
}
