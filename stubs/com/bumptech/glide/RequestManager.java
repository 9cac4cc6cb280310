// Stand-in for Glide's RequestManager (real and obfuscated members): starts a request for a model.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    /** The model is an http(s) URL, a content/file/resource URI or a file path. */
    public RequestBuilder<Drawable> load(String model) {
        return new RequestBuilder<>(context, model);
    }

    public RequestBuilder<Drawable> O000000o(String model) {
        return load(model);
    }
}
