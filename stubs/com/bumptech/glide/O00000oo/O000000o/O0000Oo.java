// Stand-in for Glide's Target (obfuscated name): where a request shows its drawables.
package com.bumptech.glide.O00000oo.O000000o;

import android.graphics.drawable.Drawable;

/** R is the resource type the request delivers (a Drawable here). */
public interface O0000Oo<R> {

    /** Shows the placeholder, the result or the error drawable (null clears). */
    void show(Drawable drawable);
}
