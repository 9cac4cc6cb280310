// Stand-in for Glide's RequestOptions (real name, obfuscated member).
package com.bumptech.glide.request;

import com.bumptech.glide.O00000oo.O000OO;

public class RequestOptions extends O000OO {

    /** ≈ placeholderOf(int). */
    public static RequestOptions O00000o(int placeholderId) {
        RequestOptions options = new RequestOptions();
        options.O000000o(placeholderId);
        return options;
    }
}
