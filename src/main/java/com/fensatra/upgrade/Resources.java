/*
 * Gathers the upgrade prompt's layout, view and drawable ids into nested classes of constants
 * copied from the app's R, so the upgrade code reads ids from here.
 */
package com.fensatra.upgrade;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;

/**
 * Resource ids of the upgrade prompt, taken from the app's R.
 */
public final class Resources {

    public static final class Layout {
        public static final int upgrade_dialog_activity = R.layout.upgrade_dialog_activity;
    }

    public static final class Id {
        public static final int iv_close = R.id.iv_close;
        public static final int iv_app_name = R.id.iv_app_name;
        public static final int update_app_desc = R.id.update_app_desc;
        public static final int cancel_tv = R.id.cancel_tv;
        public static final int ok_tv = R.id.ok_tv;
        public static final int upgrade_cta_tv = R.id.upgrade_cta_tv;
        public static final int update_app_icon = R.id.update_app_icon;
        public static final int btn_linear = R.id.btn_linear;
    }

    /**
     * The nested name Drawable2 keeps these ids under their own class apart from the Layout and Id
     * groups.
     */
    public static final class Drawable2 {
        public static final int recom_app_white_bg = R.drawable.recom_app_white_bg;
    }
}
