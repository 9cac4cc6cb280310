// Stand-in for Glide's RequestBuilder (real and obfuscated members): one image load, built up then started.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.O00000oo.O000000o.O0000Oo;
import com.bumptech.glide.O00000oo.O000OO;
import com.bumptech.glide.O00000oo.O000OO0o;
import com.bumptech.glide.load.O00000Oo.O000OO00;
import com.bumptech.glide.load.O000000o_2;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class RequestBuilder<TranscodeType> {
    private final Context context;
    private final String model;
    private final O000OO options = new O000OO();
    private O000OO0o<TranscodeType> listener;

    RequestBuilder(Context context, String model) {
        this.context = context;
        this.model = model;
    }

    public RequestBuilder<TranscodeType> apply(O000OO requestOptions) {
        options.merge(requestOptions);
        return this;
    }

    public RequestBuilder<TranscodeType> O000000o(O000OO requestOptions) {
        return apply(requestOptions);
    }

    /** ≈ placeholder(int). */
    public RequestBuilder<TranscodeType> O000000o(int placeholderId) {
        options.O000000o(placeholderId);
        return this;
    }

    /** ≈ centerCrop(): fills the target size, cutting off what overflows. */
    public RequestBuilder<TranscodeType> O0000O0o() {
        options.transformation = new CenterCrop();
        return this;
    }

    /** ≈ listener(RequestListener). */
    public RequestBuilder<TranscodeType> O000000o(O000OO0o<TranscodeType> requestListener) {
        listener = requestListener;
        return this;
    }

    /** Shows the placeholder, then the loaded image (or the error drawable) once the view has a size. */
    public void into(ImageView view) {
        O0000O0o_2 glide = O0000O0o_2.O000000o(context);
        glide.track(view, this);
        O0000Oo<TranscodeType> target = drawable -> {
            if (glide.isCurrent(view, this)) {
                view.setImageDrawable(drawable);
            }
        };
        target.show(drawable(options.placeholderId));
        if (options.width > 0 && options.height > 0) {
            start(target, options.width, options.height);
        } else if (view.getWidth() > 0 && view.getHeight() > 0) {
            start(target, view.getWidth(), view.getHeight());
        } else {
            view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                        int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (!glide.isCurrent(view, RequestBuilder.this)) {
                        view.removeOnLayoutChangeListener(this);
                    } else if (v.getWidth() > 0 && v.getHeight() > 0) {
                        view.removeOnLayoutChangeListener(this);
                        start(target, v.getWidth(), v.getHeight());
                    }
                }
            });
        }
    }

    public void O000000o(ImageView view) {
        into(view);
    }

    /** ≈ submit(): loads at the override size (or the image's own) for the listener only. */
    public void O00000Oo() {
        start(drawable -> { }, options.width, options.height);
    }

    private Drawable drawable(int id) {
        return id != 0 ? ContextCompat.getDrawable(context, id) : null;
    }

    // Decodes and transforms on a worker thread, then hands the result over on the main thread.
    private void start(O0000Oo<TranscodeType> target, int width, int height) {
        O0000O0o_2 glide = O0000O0o_2.O000000o(context);
        glide.executor.execute(() -> {
            Bitmap bitmap = null;
            Exception error = null;
            try {
                if (model == null || model.isEmpty()) {
                    throw new IllegalArgumentException("no model to load");
                }
                bitmap = glide.decode(model, width, height);
                if (bitmap == null) {
                    throw new IllegalArgumentException("not an image: " + model);
                }
                if (options.transformation != null) {
                    bitmap = options.transformation.transform(bitmap,
                            width > 0 ? width : bitmap.getWidth(), height > 0 ? height : bitmap.getHeight());
                }
            } catch (Exception e) {
                error = e;
            }
            Bitmap result = bitmap;
            Exception failure = error;
            glide.mainHandler.post(() -> deliver(target, result, failure));
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(O0000Oo<TranscodeType> target, Bitmap bitmap, Exception error) {
        if (error == null) {
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            O000000o_2 dataSource = model.startsWith("http") ? O000000o_2.REMOTE : O000000o_2.LOCAL;
            if (listener == null || !listener.O000000o((TranscodeType) drawable, model, target, dataSource, true)) {
                target.show(drawable);
            }
        } else {
            O000OO00 exception = new O000OO00("Failed to load " + model, error);
            if (listener == null || !listener.O000000o(exception, model, target, true)) {
                target.show(drawable(options.errorId != 0 ? options.errorId : options.placeholderId));
            }
        }
    }
}
