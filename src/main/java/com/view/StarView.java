/*
 * Draws a field of rotating stars that fall down the view and wrap back to the top. A repeating
 * ValueAnimator serves only as a frame tick: each update measures wall-clock seconds since the
 * previous frame, advances each star's position and angle by its speeds, and invalidates. onDraw
 * then paints each star's bitmap through a rotation matrix. Stars come from addStars, which cycles
 * through the drawable list. A size change clears them and restarts the animation, so stars must
 * be added again afterwards.
 */
package com.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalmetec.AppResources;

import java.util.ArrayList;

public class StarView extends View {

    private int starCount = 0;
    private ArrayList<Star> stars = new ArrayList<>();
    private Matrix matrix = new Matrix();
    private ValueAnimator animator;
    private long lastFrameTime;
    private long startTime;
    private Context context;

    private int[] starDrawables = new int[]{
        AppResources.StarDrawableIds.q4, AppResources.StarDrawableIds.q5, AppResources.StarDrawableIds.q6, AppResources.StarDrawableIds.q7, AppResources.StarDrawableIds.q8, AppResources.StarDrawableIds.q9,
        AppResources.StarDrawableIds.qa, AppResources.StarDrawableIds.qb, AppResources.StarDrawableIds.qc, AppResources.StarDrawableIds.qd, AppResources.StarDrawableIds.qe, AppResources.StarDrawableIds.qf,
        AppResources.StarDrawableIds.qg, AppResources.StarDrawableIds.qh, AppResources.StarDrawableIds.qi, AppResources.StarDrawableIds.qj, AppResources.StarDrawableIds.qk, AppResources.StarDrawableIds.ql
        , AppResources.StarDrawableIds.qm, AppResources.StarDrawableIds.qn, AppResources.StarDrawableIds.qo, AppResources.StarDrawableIds.qp
    };


    public StarView(Context context) {
        super(context);
        setupAnimator(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setupAnimator(context);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupAnimator(context);
    }

    private void setupAnimator(Context context) {
        this.context = context;
        animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // The animated value is never read; motion uses real elapsed time, so the speed does not
        // depend on the frame rate.
        animator.setDuration(500);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                long currTime = System.currentTimeMillis();
                // 秒单位
                float timeElipsed = (currTime - lastFrameTime) / 1000f;
                lastFrameTime = currTime;

                for (int i = 0; i < starCount; i++) {
                    Star star = stars.get(i);
                    if (!star.paused) {
                        star.posY += timeElipsed * star.speedY;
                        // Once a star passes the bottom edge, it restarts just above the top,
                        // hidden by its own height.
                        if (star.posY > getHeight()) {
                            star.posY = 0 - star.height;
                        }
                    }
                    // Rotation continues even while a star is paused.
                    star.angle += timeElipsed * star.angularSpeed;
                }
                invalidate();
            }
        });
    }

    public void stop() {
        if (animator.isRunning()) {
            animator.cancel();
        }
    }

    // 开始飘星星
    public void start() {
        // Resetting lastFrameTime keeps the first frame after start from applying the whole time
        // since the previous run.
        startTime = System.currentTimeMillis();
        lastFrameTime = startTime;
        if (!animator.isRunning()) {
            animator.start();
        }
    }

    public void addStars(int numberOfStars) {
        // The limit is checked once before the batch, so a call starting at 100 stars still adds
        // its full count.
        if (starCount > 100) {
            return;
        }
        for (int i = 0; i < numberOfStars; i++) {
            try {
                // Stars cycle through the 22 drawables. Because i restarts at 0, every call begins
                // with the first one.
                int index = i % starDrawables.length;
                Star star = Star.create(getWidth(), starDrawables[index], context);
                stars.add(star);
            } catch (Throwable ignored) {
                ignored.getMessage();
            }
        }
        // Only stars that were made count, so a failed one leaves no gap for the frame update.
        starCount = stars.size();
    }

    public boolean isAnimating() {
        // release sets the animator to null, and this check allows for that.
        if (animator == null) {
            return false;
        }
        return animator.isRunning();
    }

    public void release() {
        if (animator.isRunning()) {
            animator.cancel();
        }
        animator.removeAllUpdateListeners();
        animator = null;
    }

    public int getStarNums() {
        return starCount;
    }    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        try {
        for (int i = 0; i < starCount; i++) {
            Star star = stars.get(i);
            // 算法: 先把原点移动到宽高的一半处，让Bitmap的中心与原点重合，再旋转，最后加上星星的位置偏移
            matrix.setTranslate(-star.width / 2, -star.height / 2);
            matrix.postRotate(star.angle);
            matrix.postTranslate(star.width / 2 + star.posX, star.height / 2 + star.posY);
            canvas.drawBitmap(star.bitmap, matrix, null);
        }
        } catch (Throwable ignored) {
            ignored.getMessage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // addStars(0) adds nothing, so after a resize the view is empty until addStars is called
        // again with the new width.
        stars.clear();
        starCount = 0;
        addStars(0);
        // Cancelling and then starting resets the animator and the frame clock, so elapsed time
        // counts from the resize.
        animator.cancel();

        startTime = System.currentTimeMillis();
        lastFrameTime = startTime;
        animator.start();
    }
}
