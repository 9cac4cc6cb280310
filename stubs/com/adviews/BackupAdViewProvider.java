// Stand-in for an ad network helper (not rebuilt here): loads nothing and reports no ad.
package com.adviews;

import android.view.View;

public class BackupAdViewProvider {
    public static void preload() {
    }

    public static void show() {
    }

    public static View getView() {
        return null;
    }
}
