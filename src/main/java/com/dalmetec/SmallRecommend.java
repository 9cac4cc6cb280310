/*
 * Floating recommendation banner added on top of an Activity's content frame. create inflates the
 * layout, whose root must be this class, and onFinishInflate looks up the child views, so bind,
 * which uses those views, can only follow create. show then attaches the banner. Clicking the icon
 * opens the store page and marks the package exhausted, and closing marks it exhausted too. Both
 * report to the action listener with type 1. Detaching clears the animations and drops the
 * Activity reference.
 */
package com.dalmetec;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.util.AppHelper;
import com.dalmetec.bean.Recommend;
import com.view.Flip3dAnimation;

public class SmallRecommend extends FrameLayout {
    private ImageView recommendIcon;
    private ImageView closeIcon;
    private View recommendView;
    private Recommend recommend;
    private Activity activity;

    public SmallRecommend(@NonNull Context context) {
        super(context);
    }

    public SmallRecommend(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SmallRecommend(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static SmallRecommend create(Activity activity) {
        // Inflated with a null parent; show attaches it later.
        SmallRecommend view = (SmallRecommend) LayoutInflater.from(activity).inflate(R.layout.small_recommend_layout, null);
        view.activity = activity;
        return view;
    }

    /**
     * Flips the view around the centre of a 70 dp square for 2 seconds per run. A repeat count of
     * 2 means three runs, and fillAfter keeps the final angle.
     */
    private void rotateView(View view, float from, float to) {
        float centerX = AppHelper.dp2px(RecommendManager.appContext,70) / 2.0f;
        float centerY = AppHelper.dp2px(RecommendManager.appContext,70) / 2.0f;
        Flip3dAnimation rotation = new Flip3dAnimation(from, to, centerX, centerY, 0f, true);
        rotation.setDuration(2000);
        rotation.setFillAfter(true);
        rotation.setRepeatCount(2);
        rotation.setInterpolator(new LinearInterpolator());
        view.startAnimation(rotation);
    }

    public SmallRecommend bind(final Recommend recommendBean) {
        this.recommend = recommendBean;
        recommendIcon.setImageResource(AppHelper.getIconRes());
        recommendIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the count to the show limit makes shouldShow reject this package from
                // now on; removing it here also takes it out of the current pool at once.
                RecommendPrefs.setPackageShowCount(recommendBean.package_name,RecommendPrefs.getShowCount());
                RecommendManager.getInstance().getRecommendPool().removeRecommend(recommendBean);
                RecommendPrefs.openMarket(recommendBean.package_name);
                dismiss();
                if(RecommendManager.getInstance().getActionListener()!=null){
                    RecommendManager.getInstance().getActionListener().onRecommendClick(1,recommendBean);
                }
            }
        });
        closeIcon.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Unlike a click, the item stays in the pool; the next shouldShow on it sees the
                // limit reached and removes it.
                RecommendPrefs.setPackageShowCount(recommendBean.package_name, RecommendPrefs.getShowCount());
                if(RecommendManager.getInstance().getActionListener()!=null){
                    RecommendManager.getInstance().getActionListener().onRecommendClose(1,recommendBean);
                }
            }
        });

        // Chooses with equal odds between a 3D flip of the icon and a seven-cycle swing of the
        // whole view.
        double random = Math.random();
        if (random >= 0.5) {
            rotateView(recommendIcon, 0f, 360f);
        } else {
            recommendView.startAnimation(RecommendPrefs.createRotateAnimation(7));
        }
        return this;
    }

    public void dismiss() {
        try {
            if (activity != null) {
                if (getParent() != null) {
                    ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(this);
                }
            }
            // The view is also hidden, so it disappears even when it was not attached or the
            // Activity is gone.
            setVisibility(GONE);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public void show() {
        try {
            if (activity != null) {
                // Any banner already carrying the shared id is removed first, so at most one sits
                // in the content frame.
                View findViewById = ((ViewGroup) activity.findViewById(android.R.id.content)).findViewById(R.id.small_recomon);
                if (findViewById != null) {
                    ((ViewGroup) activity.findViewById(android.R.id.content)).removeView(findViewById);
                }
                setId(R.id.small_recomon);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this);
            }
            // The show callback fires even when activity is null and nothing was attached.
            if(RecommendManager.getInstance().getActionListener()!=null){
                RecommendManager.getInstance().getActionListener().onRecommendShow(1,recommend);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }



    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recommendView.clearAnimation();
        // With the Activity reference cleared, later show or dismiss calls on this instance skip
        // the content frame.
        activity = null;
        recommendIcon.clearAnimation();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        recommendIcon = findViewById(R.id.recommend_icon);
        closeIcon = findViewById(R.id.close_icon);
        recommendView = findViewById(R.id.recommend_view);
    }


}
