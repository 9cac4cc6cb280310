/*
 * Draws the cover, cut to a circle by ImageUtils, as the largest centred square the view can hold.
 * Each frame it is rotated by the angle that a repeating 0 to 360 animator produces. setPlaying,
 * start and pause drive the animator. Every animation frame stores the angle and calls invalidate,
 * so onDraw picks up the new angle. A paused animator keeps its angle, so resuming goes on from
 * the same position without a jump.
 */
package com.norrarel.music.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dorrirel.musicdownload.downloadmusoc.musicmp3.R;
import com.norrarel.music.utils.ImageUtils;

/**
 * Round album cover of the play page; it turns once every 20 s while the music plays.
 */
public class AlbumCoverView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF bounds = new RectF();
    /**
     * The animator is linear and endless, so a lap ends at 360 degrees, which draws the same as 0,
     * and the turn looks seamless.
     */
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
    private Bitmap cover;
    private float degrees;

    public AlbumCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = ImageUtils.toCircleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.play_page_default_cover));
        animator.setDuration(20000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            degrees = (float) animation.getAnimatedValue();
            invalidate();
        });
    }

    public void setCoverBitmap(Bitmap bitmap) {
        cover = ImageUtils.toCircleBitmap(bitmap);
        invalidate();
    }

    public void setPlaying(boolean playing) {
        if (playing) {
            start();
        } else {
            pause();
        }
    }

    /**
     * Starts turning, or goes on from where pause stopped.
     */
    public void start() {
        // isPaused is checked first so that start resumes rather than restarting from 0 degrees.
        // An animator that is already running is left alone.
        if (animator.isPaused()) {
            animator.resume();
        } else if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void pause() {
        animator.pause();
    }

    /**
     * Stops the endless turn so it does not outlive the view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        animator.cancel();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cover == null) {
            return;
        }
        // For a 300 x 200 view, size is 200 and bounds run from (50, 0) to (250, 200). The circle
        // fits the shorter side and sits in the middle.
        float size = Math.min(getWidth(), getHeight());
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        bounds.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        // save and restore confine the rotation to the cover, so anything drawn on this canvas
        // afterwards is not turned.
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        canvas.drawBitmap(cover, null, bounds, paint);
        canvas.restore();
    }
}
