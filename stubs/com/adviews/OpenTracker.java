// Stand-in for an ad network's open tracker (not rebuilt here): only remembers that an open was tracked.
package com.adviews;

public class OpenTracker {
    private static boolean tracked;

    public static void trackOpen() {
        tracked = true;
    }

    public static boolean isTracked() {
        return tracked;
    }
}
