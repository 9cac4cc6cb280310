/*
 * Collects drawable ids used by the star views into one class of constants copied from the app's
 * R, so the star code reads them from here instead of the app package.
 */
package com.dalmetec;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;

/**
 * Resource ids used by the star views, taken from the app's R.
 */
public final class AppResources {

    /**
     * Star bitmaps of StarView; they are decoded with BitmapFactory, so each must be a PNG.
     */
    public static final class StarDrawableIds {
        /**
         * The 22 fields cycle through three drawables in turn, recom_star_sel, star_white,
         * star_orange, so fields three apart hold the same id; swapping one drawable means
         * changing every field that copies it.
         */
        public static final int q4 = R.drawable.recom_star_sel;
        public static final int q5 = R.drawable.star_white;
        public static final int q6 = R.drawable.star_orange;
        public static final int q7 = R.drawable.recom_star_sel;
        public static final int q8 = R.drawable.star_white;
        public static final int q9 = R.drawable.star_orange;
        public static final int qa = R.drawable.recom_star_sel;
        public static final int qb = R.drawable.star_white;
        public static final int qc = R.drawable.star_orange;
        public static final int qd = R.drawable.recom_star_sel;
        public static final int qe = R.drawable.star_white;
        public static final int qf = R.drawable.star_orange;
        public static final int qg = R.drawable.recom_star_sel;
        public static final int qh = R.drawable.star_white;
        public static final int qi = R.drawable.star_orange;
        public static final int qj = R.drawable.recom_star_sel;
        public static final int qk = R.drawable.star_white;
        public static final int ql = R.drawable.star_orange;
        public static final int qm = R.drawable.recom_star_sel;
        public static final int qn = R.drawable.star_white;
        public static final int qo = R.drawable.star_orange;
        public static final int qp = R.drawable.recom_star_sel;
    }
}
