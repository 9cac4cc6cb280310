/*
 * An image view that spins while visible, used as a loading indicator. Only the attribute-taking
 * constructor exists, so it is built from layout XML, and rotation is driven entirely by
 * setVisibility, with onDetachedFromWindow cancelling any running turn.
 */
package com.norrarel.music.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

public class LoadingProgressBar extends AppCompatImageView {
    private ObjectAnimator animator;

    public LoadingProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Each VISIBLE call cancels the current rotation and builds and starts a new 0 to 360
        // degree one, 800 ms per turn, repeating forever. INVISIBLE and GONE cancel it.
        if (visibility == VISIBLE) {
            if (animator != null) {
                animator.cancel();
            }
            // "Rotation" is resolved to the view's setRotation by name, so the animator turns the
            // view itself.
            animator = ObjectAnimator.ofFloat(this, "Rotation", 0, 360);
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.setRepeatMode(ObjectAnimator.RESTART);
            animator.setDuration(800);
            // The decelerating curve applies within each turn, so each turn slows toward 360
            // degrees and then snaps back to 0 on RESTART.
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        } else {
            if (animator != null) {
                animator.cancel();
            }
        }
    }
}
