// Stand-in for an ad network helper (not rebuilt here): loads nothing and reports no ad.
package com.ads;

public class AdLoader {
    public static void preload() {
    }
}
