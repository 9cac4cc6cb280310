// Stand-in for Glide's RequestListener (obfuscated name); returning true keeps the result off the target.
package com.bumptech.glide.O00000oo;

import com.bumptech.glide.O00000oo.O000000o.O0000Oo;
import com.bumptech.glide.load.O00000Oo.O000OO00;
import com.bumptech.glide.load.O000000o_2;

public interface O000OO0o<R> {

    /** ≈ onResourceReady. */
    boolean O000000o(R resource, Object model, O0000Oo<R> target, O000000o_2 dataSource, boolean isFirstResource);

    /** ≈ onLoadFailed. */
    boolean O000000o(O000OO00 e, Object model, O0000Oo<R> target, boolean isFirstResource);
}
