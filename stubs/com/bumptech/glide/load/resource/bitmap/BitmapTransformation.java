// Stand-in for Glide's bitmap transformation base class.
package com.bumptech.glide.load.resource.bitmap;

import android.graphics.Bitmap;

public abstract class BitmapTransformation {

    /**
     * Returns the bitmap to show for toTransform, for a target of outWidth x outHeight. Runs on a
     * worker thread and must leave toTransform unchanged (it stays in the memory cache).
     */
    public abstract Bitmap transform(Bitmap toTransform, int outWidth, int outHeight);
}
