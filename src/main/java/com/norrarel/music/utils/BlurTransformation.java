/*
 * A Glide transformation that returns a new, smaller, blurred bitmap. transform scales the source
 * down by sampling and copies its pixels into an array. It then runs blurLine over every row and
 * then every column, twice. Rows write into a second buffer and columns write back, so the array
 * holds the result after each pass. equals, hashCode and the cache key all rest on radius and
 * sampling.
 */
package com.norrarel.music.utils;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Blurs an image for a background: scaled down by sampling, then box-blurred twice with radius
 * (close to a Gaussian blur).
 */
public class BlurTransformation extends BitmapTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The pool, outWidth and outHeight play no part here; the output size follows the source
        // size and sampling alone.
        return transform(toTransform, outWidth, outHeight);
    }

    public Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
        // Example: 1080x720 with sampling 8 gives 135x90; Math.max keeps at least one pixel for
        // images smaller than sampling.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int pass = 0; pass < 2; pass++) {
            for (int y = 0; y < height; y++) {
                blurLine(pixels, buffer, y * width, 1, width);
            }
            for (int x = 0; x < width; x++) {
                blurLine(buffer, pixels, x, width, height);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    // Averages each of count pixels (start, start + step, ...) with radius neighbours on each
    // side; the edge pixels stand in for those past the ends.
    private void blurLine(int[] in, int[] out, int start, int step, int count) {
        // With radius 2 the window is 5, the count that each channel sum is divided by.
        int window = 2 * radius + 1;
        int a = 0, r = 0, g = 0, b = 0;
        // Seeds the sums for pixel 0; its left neighbours all clamp to the first pixel.
        for (int i = -radius; i <= radius; i++) {
            int c = in[start + clamp(i, count) * step];
            // The unsigned shift keeps an alpha of 255 from being sign-extended to a negative
            // value.
            a += c >>> 24;
            r += (c >> 16) & 0xff;
            g += (c >> 8) & 0xff;
            b += c & 0xff;
        }
        for (int i = 0; i < count; i++) {
            out[start + i * step] = (a / window) << 24 | (r / window) << 16 | (g / window) << 8 | b / window;
            // Slides the window one step by dropping the pixel at i - radius and adding the one at
            // i + radius + 1, so each pixel costs the same work whatever the radius.
            int left = in[start + clamp(i - radius, count) * step];
            int right = in[start + clamp(i + radius + 1, count) * step];
            a += (right >>> 24) - (left >>> 24);
            r += ((right >> 16) & 0xff) - ((left >> 16) & 0xff);
            g += ((right >> 8) & 0xff) - ((left >> 8) & 0xff);
            b += (right & 0xff) - (left & 0xff);
        }
    }

    private static int clamp(int i, int count) {
        return i < 0 ? 0 : i >= count ? count - 1 : i;
    }

    // Glide keys its caches by the transformation, so equal blurs share a cached image.
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("BlurTransformation(" + radius + "," + sampling + ")").getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation
                && ((BlurTransformation) o).radius == radius && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        // Built from the same two fields that equals compares, so equal blurs hash alike.
        return 31 * radius + sampling;
    }
}
