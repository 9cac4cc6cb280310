/*
 * Produces album cover bitmaps in three forms (plain thumbnail, scaled circle and blurred), each
 * kept in its own LruCache. getCachedBitmap derives a key from the album id and returns the cached
 * bitmap, or decodes one through loadAlbumArt and decodeBitmap, or falls back to a default
 * drawable for that type cached under the key "null". initialize must run before any lookup,
 * because context and caches stay null until then.
 */
package com.norrarel.music.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.lzx.starrysky.model.SongInfo;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class AlbumArtLoader {

    /**
     * Edge length in pixels for round images; it starts at half the screen width read when the
     * single instance is built.
     */
    private int coverSize;
    private Context context;
    private Map<ImageType, LruCache<String, Bitmap>> caches;

    private AlbumArtLoader() {
        coverSize = ScreenUtils.getScreenWidth() / 2;
    }

    /**
     * Returns null when the content resolver finds no artwork file for the album. RGB_565 uses two
     * bytes per pixel and has no alpha channel. The stream is closed after decoding, and a failure
     * to close is ignored.
     */
    private Bitmap loadAlbumArt(long albumId) {

        ContentResolver res = context.getContentResolver();
        Uri uri = AppUtils.getAlbumArtUri(albumId);
        InputStream in;

        try {
            in = res.openInputStream(uri);
        } catch (FileNotFoundException e) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        try {
            in.close();
        } catch (IOException ignored) {
        }
        return bitmap;
    }

    private Bitmap getCachedBitmap(SongInfo song, ImageType type) {
        String key = getAlbumKey(song);
        Bitmap bitmap;
        Bitmap defaultBitmap;

        LruCache<String, Bitmap> cache = caches.get(type);

        // Songs without a usable album id share the "null" key, which cannot clash with real keys
        // because those always parse as positive numbers.
        if (TextUtils.isEmpty(key)) {
            bitmap = cache.get("null");
            if (bitmap != null) {
                return bitmap;
            }
            defaultBitmap = getDefaultBitmap(type);
            cache.put("null", defaultBitmap);
            return defaultBitmap;

        } else {

            bitmap = cache.get(key);
            if (bitmap != null) {
                return bitmap;
            }

            // When decoding yields null, the method calls itself with a null song, getAlbumKey
            // returns null, and the empty-key branch serves the default image, so the recursion is
            // one level deep.
            bitmap = decodeBitmap(song, type);
            if (bitmap != null) {
                cache.put(key, bitmap);
                return bitmap;
            }

            // 解码失败时使用（并缓存）默认图
            return getCachedBitmap(null, type);

        }
    }

    /**
     * Only the ROUND default is scaled to coverSize, so it matches the size of decoded round
     * covers.
     */
    private Bitmap getDefaultBitmap(ImageType type) {

        switch (type) {
            case ROUND:
                Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.play_page_default_cover);
                return ImageUtils.scaleBitmap(defaultBitmap, coverSize, coverSize);

            case BLUR:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.play_page_default_bg);

            case THUMB:
            default:
                return BitmapFactory.decodeResource(context.getResources(), R.drawable.default_cover);
        }
    }

    /**
     * InstanceHolder is initialized on the first call, so the JVM creates the instance lazily,
     * once, and with thread-safe initialization.
     */
    public static AlbumArtLoader getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * 加载专辑图并按类型处理（圆形或模糊）
     */
    private Bitmap decodeBitmap(SongInfo song, ImageType type) {
        // Only songs whose getAlbumId parses as a positive long get here, through getAlbumKey.
        Bitmap bitmap = loadAlbumArt(Long.parseLong(song.getAlbumId()));
        switch (type) {
            case ROUND:
                bitmap = ImageUtils.scaleBitmap(bitmap, coverSize, coverSize);
                return ImageUtils.toCircleBitmap(bitmap);
            case BLUR:
                return ImageUtils.blurBitmap(bitmap);
            case THUMB:
            default:
                return bitmap;
        }
    }

    /**
     * For example, id "42" gives key "42", "0" or "-3" give null, and "abc" or null make parseLong
     * throw, which also gives null.
     */
    private String getAlbumKey(SongInfo song) {
        if (song == null) return null;
        // Album ids of zero or below, empty or not a number get no key and fall back to the
        // default image.
        try {
            if(Long.parseLong(song.getAlbumId()) > 0) {
                return String.valueOf(song.getAlbumId());
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return null;
    }

    public Bitmap getThumb(SongInfo song) {
        return getCachedBitmap(song, ImageType.THUMB);
    }

    public void setCoverSize(int size) {
        if (coverSize != size) {
            coverSize = size;
            // Only round images depend on coverSize, so only that cache is cleared.
            caches.get(ImageType.ROUND).evictAll();
        }
    }

    public void initialize(Context context) {
        this.context = context.getApplicationContext();
        // maxMemory is in bytes, so this is the heap limit in kilobytes. With a 256 MB heap it is
        // 262144, and the thumbnail cache gets 32768 KB.
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        int cacheSize = maxMemory / 8;

        LruCache<String, Bitmap> thumbCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Reports kilobytes to match cacheSize's unit, so a 500 by 500 RGB_565 bitmap
                // counts as 500000 / 1024 = 488.
                int bytes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                        ? bitmap.getAllocationByteCount() : bitmap.getByteCount();
                return bytes / 1024;
            }
        };

        // Without a sizeOf override these two caches count entries, so each holds at most ten
        // bitmaps whatever their size.
        LruCache<String, Bitmap> roundCache = new LruCache<>(10);
        LruCache<String, Bitmap> blurCache = new LruCache<>(10);
        caches = new HashMap<>(3);
        caches.put(ImageType.THUMB, thumbCache);
        caches.put(ImageType.ROUND, roundCache);
        caches.put(ImageType.BLUR, blurCache);
    }

    private enum ImageType {
        THUMB, ROUND, BLUR
    }

    private static class InstanceHolder {
        private static AlbumArtLoader instance = new AlbumArtLoader();
    }
}
