// Stand-in for the app's hidden-string and install-source helper (obfuscated name): decodes nothing.
package com.facebook.internal;

import android.content.Context;

import com.facebook.common.FaceBookUtils;

public class O0000OOo_2 {
    public interface O000000o_2 {
        void O000000o(String key);
    }

    /**
     * The listener hears this helper's own events; it has none, so it is never called.
     */
    public static void O000000o(Context context, O000000o_2 listener) {
    }

    /**
     * First start: reports the install source (the installer package, "" when none) once.
     */
    public static void O000000o(Context context) {
        String installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        FaceBookUtils.report(installer == null ? "" : installer);
    }

    /**
     * Returns the value the setting "hidden.<key>" holds, "" by default.
     */
    public static String O000000o(Context context, String key) {
        return System.getProperty("hidden." + key, "");
    }
}
