package com.norrarel.music.utils;

/**
 * The install/region outcome that InstallStatus records and reloads from prefs. It decides the
 * search tabs, the rating prompt and the recommend icon; with nothing recorded all stay off.
 */
public class AppConfig {
    public static boolean allInstall;
    public static boolean singleInstall;
    public static boolean commonInstall;
    public static boolean singleYtube;
    public static boolean secondSearch;

    /**
     * The recommend icon and dialog show once any install outcome is recorded.
     */
    public static boolean isAdShown() {
        return allInstall || singleInstall || commonInstall || singleYtube || secondSearch;
    }

    public static boolean isRecommendEnabled() {
        return isAdShown();
    }
}
