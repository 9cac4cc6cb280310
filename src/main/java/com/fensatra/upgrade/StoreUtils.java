package com.fensatra.upgrade;

import com.dalmetec.RecommendPrefs;

public class StoreUtils {
    /**
     * Opens the store page of the package, the Play Store app first, else the web page.
     */
    public static void openStore(String packageName) {
        RecommendPrefs.openMarket(packageName);
    }
}
