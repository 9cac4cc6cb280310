/*
 * Holds the position, fall speed, rotation and bitmap of one falling star, which StarView moves
 * and draws. create randomizes each star within the given width and the screen height, and shares
 * one bitmap per drawable resource through a static cache.
 */
package com.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.util.AppHelper;

import java.util.HashMap;

public class Star {

    float posX;
    float posY;
    int height;
    int width;
    float speedY;
    float angle;
    float angularSpeed;
    Bitmap bitmap;
    boolean paused = false;

    static HashMap<Integer, Bitmap> BITMAP_CACHE = new HashMap<>();

    // 产生一颗星星, width为星星可出现的区域的宽度(像素）；
    static Star create(float width, int resId, Context context) {
        Star star = new Star();
        Bitmap p = BitmapFactory.decodeResource(context.getResources(), resId);
        star.width = p.getWidth();
        star.height = p.getHeight();
        // Keeps the whole bitmap inside the area: posX runs from 0 up to width minus the bitmap
        // width.
        star.posX = (float) Math.random() * (width - star.width);
        // Fall speed is 80 to 160 dp per second.
        star.speedY = AppHelper.dp(context, 80f) + AppHelper.dp(context, 80f) * (float) Math.random();
        star.paused = false;
        star.posY = star.height + AppHelper.screenHeight(context) * (float) Math.random();
        // The starting angle is between -90 and 90 degrees, and the spin is between -45 and 45
        // degrees per second in either direction.
        star.angle = 180f * (float)Math.random() - 90f;
        star.angularSpeed = 90f * (float)Math.random() - 45f;

        // 同一资源的位图只创建一次并缓存
        star.bitmap = BITMAP_CACHE.get(resId);

        // The resource is still decoded on every call, because width and height come from it. Only
        // the first scaled copy per resId is kept and shared.
        if (star.bitmap == null) {
            star.bitmap = Bitmap.createScaledBitmap(p, star.width, star.height, true);
            BITMAP_CACHE.put(resId, star.bitmap);
        }

        return star;
    }
}
