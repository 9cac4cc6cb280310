// Stand-in for FileDownloader's setup entry point (obfuscated name), handing on to the real FileDownloader.setup.
package com.liulishuo.filedownloader;

import android.content.Context;

public class O000OO00 {
    public static void O000000o(Context context) {
        FileDownloader.setup(context);
    }
}
