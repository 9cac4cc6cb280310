// Stand-in for an ad network helper (not rebuilt here): loads nothing and reports no ad.
package com.adview;

import android.view.View;

public class BackupAdViewProvider {
    public static View getAdView() {
        return null;
    }

    public static void show() {
    }
}
