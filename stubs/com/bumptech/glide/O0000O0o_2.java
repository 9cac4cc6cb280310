// Stand-in for Glide's Glide singleton (obfuscated name): memory cache, worker threads, decoding.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class O0000O0o_2 {
    private static O0000O0o_2 instance;

    private final Context context;
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "glide-load");
        thread.setDaemon(true);
        return thread;
    });
    // Decoded images by model and size, before any transformation.
    private final LruCache<String, Bitmap> memoryCache =
            new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount() / 1024;
                }
            };
    // The latest request for each view (main thread only); an older one never overwrites it.
    private final Map<ImageView, RequestBuilder<?>> viewRequests = new WeakHashMap<>();

    private O0000O0o_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** ≈ Glide.get(context). */
    public static synchronized O0000O0o_2 O000000o(Context context) {
        if (instance == null) {
            instance = new O0000O0o_2(context);
        }
        return instance;
    }

    /** ≈ Glide.with(context). */
    public static RequestManager O00000Oo(Context context) {
        return Glide.with(context);
    }

    /** ≈ Glide.with(fragment). */
    public static RequestManager O000000o(Fragment fragment) {
        return Glide.with(fragment.getContext());
    }

    /** ≈ clearMemory(). */
    public void O00000oo() {
        memoryCache.evictAll();
    }

    void track(ImageView view, RequestBuilder<?> request) {
        viewRequests.put(view, request);
    }

    boolean isCurrent(ImageView view, RequestBuilder<?> request) {
        return viewRequests.get(view) == request;
    }

    /**
     * Reads and decodes the model, sampled down while it stays at least width x height (0 = any
     * size). Runs on a worker thread; null when the data is no image.
     */
    Bitmap decode(String model, int width, int height) throws IOException {
        String key = model + "@" + width + "x" + height;
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            return bitmap;
        }
        byte[] data = read(model);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (sampleSize * 2) >= width
                    && options.outHeight / (sampleSize * 2) >= height) {
                sampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap != null) {
            memoryCache.put(key, bitmap);
        }
        return bitmap;
    }

    private byte[] read(String model) throws IOException {
        InputStream in;
        if (model.startsWith("http://") || model.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(model).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            int code = connection.getResponseCode();
            if (code / 100 != 2) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + model);
            }
            in = connection.getInputStream();
        } else if (model.startsWith("content:") || model.startsWith("file:")
                || model.startsWith("android.resource:")) {
            in = context.getContentResolver().openInputStream(Uri.parse(model));
        } else {
            in = new FileInputStream(model);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
