/*
 * Singleton that ties the recommendation pieces together. initialize stores the application
 * context, opens the preferences and fills the pool in the background. Show requests then take a
 * weighted random pick, pass it through shouldShow, which counts displays per package and drops
 * exhausted items from the pool, and skip installed packages. The small banner is shown on the
 * calling thread, while the dialog path reads the cache on the executor and returns to the main
 * handler before starting an activity.
 */
package com.dalmetec;

import android.app.Activity;
import android.content.Context;

import com.util.AppHelper;
import com.activity.AdDialogActivity;
import com.activity.RecommendDialogActivity;
import com.dalmetec.bean.Recommend;
import com.dalmetec.bean.RecommendList;

public class RecommendManager {
    private static volatile RecommendManager instance;
    private RecommendPool recommendPool;
    private RecommendCallback loadListener;
    /**
     * Shared application context read by the fetcher, the preferences and the banner; it is set by
     * initialize.
     */
    public static Context appContext;
    private RecommendActionListener actionListener;

    private RecommendManager() {
        recommendPool = new RecommendPool();
    }

    /**
     * Loads the cached list, or on a cache miss the fetched one, into the pool off the main
     * thread; until that finishes the pool is empty and picks return null.
     */
    public static void initialize(final Context context) {
        appContext = context;
        RecommendPrefs.init(context);
        AppHelper.executor.execute(new Runnable() {
            @Override
            public void run() {
                RecommendList cacheRecommon = RecommendFetcher.fetchRecommend();
                RecommendLog.d("XX", "init getCache recommendList " + cacheRecommon);
                if (cacheRecommon != null) {
                    getInstance().getRecommendPool().replaceAll(cacheRecommon.list);
                }
            }
        });
    }

    /**
     * Decides and records one display. With the default limit of 1, a clickable package at count 0
     * goes to 1, reaches the limit, leaves the pool and returns true. If it is picked again after
     * a reload, 1 is not below 1, so it is removed and false is returned. A package whose click
     * flag is cleared is removed at once.
     */
    private boolean shouldShow(Recommend recommendBean) {
        if (recommendBean == null) {
            RecommendLog.e("Recomm", "checkShow recommendBean == null");
            return false;
        }

        int packageShowCount = RecommendPrefs.getPackageShowCount(recommendBean.package_name);
        if (packageShowCount < RecommendPrefs.getShowCount() && RecommendPrefs.isClickable(recommendBean.package_name)) {
            packageShowCount++;
            RecommendPrefs.setPackageShowCount(recommendBean.package_name, packageShowCount);
            if (packageShowCount == RecommendPrefs.getShowCount()) {
                recommendPool.removeRecommend(recommendBean);
            }
            return true;
        } else {
            recommendPool.removeRecommend(recommendBean);
            return false;
        }
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads.
     */
    public static RecommendManager getInstance() {
        if (instance == null) {
            synchronized (RecommendManager.class) {
                if (instance == null) {
                    instance = new RecommendManager();
                }
            }
        }
        return instance;
    }

    public RecommendPool getRecommendPool() {
        return recommendPool;
    }

    public void setLoadListener(RecommendCallback recommendCallback) {
        this.loadListener = recommendCallback;
    }

    public boolean showSmallRecommend(final Activity activity) {
        try {
            if (activity != null && !activity.isFinishing()) {
                final Recommend recommendBean = recommendPool.pickRandom();
                RecommendLog.d("Recomm", "showSmallRecommend recommendBean " + recommendBean);
                // shouldShow runs before the install check, so an installed package still has its
                // count raised and can leave the pool without being shown.
                if (recommendBean != null && shouldShow(recommendBean) && !RecommendPrefs.isInstalled(recommendBean.package_name)) {
                    RecommendLog.d("Recomm", "showSmallRecommend show " + recommendBean);
                    SmallRecommend.create(activity).bind(recommendBean).show();
                    return true;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    public RecommendCallback getLoadListener() {
        return loadListener;
    }

    /**
     * Returns true as soon as the work is queued, before anything is known about what will be
     * displayed. With no cached list the dialog activity starts with a null recommendation; with a
     * usable pick it starts with that item. Otherwise the ad dialog starts, but only when a load
     * listener has been set.
     */
    public boolean showDialogRecommend(final Activity activity) {
        if (activity != null && !activity.isFinishing()) {
            AppHelper.executor.execute(new Runnable() {
                @Override
                public void run() {
                    final RecommendList cacheRecommon = RecommendFetcher.getCachedRecommend();
                    // The pool pick and the activity start run on the main handler, after the
                    // cache read has finished off it.
                    AppHelper.mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            RecommendLog.d("Recomm", "showDialogReommend cacheRecommon " + String.valueOf(cacheRecommon));
                            if (cacheRecommon == null) {
                                RecommendDialogActivity.start(activity, null);
                            } else {

                                Recommend recommendBean = recommendPool.pickRandom();
                                RecommendLog.d("Recomm", "showDialogReommend recommendBean " + recommendBean);
                                if (recommendBean != null && shouldShow(recommendBean) && !RecommendPrefs.isInstalled(recommendBean.package_name)) {
                                    RecommendDialogActivity.start(activity, recommendBean);
                                } else {
                                    if (RecommendManager.getInstance().getLoadListener() != null) {
                                        AdDialogActivity.start(activity);
                                    }
                                }
                            }
                        }
                    });
                }
            });
            return true;
        }
        return false;
    }

    public RecommendActionListener getActionListener() {
        return actionListener;
    }

    /**
     * Every path except an exception returns AppHelper.getAnimationRes(). A stored time of -1
     * returns early with nothing saved. Otherwise the current time is stored, and when the
     * previous one is over 2 hours (7,200,000 ms) old the icon count goes up by one. A stored 0
     * counts nothing.
     */
    public int getIconDisplayCount() {
        try {
            long iconTime = RecommendPrefs.getIconTime();
            if(iconTime ==-1){
                return AppHelper.getAnimationRes();
            }
            RecommendPrefs.setIconTime(System.currentTimeMillis());
            if (iconTime != 0) {
                long interval = Math.abs(System.currentTimeMillis() - iconTime);
                if (interval > 2 * 60 * 60 * 1000) {
                    int count = RecommendPrefs.getIconCount();
                    RecommendPrefs.setIconCount(count + 1);
                    return AppHelper.getAnimationRes();
                } else {
                    return AppHelper.getAnimationRes();
                }
            } else {
                return AppHelper.getAnimationRes();
            }
        } catch (Throwable t) {
            t.getMessage();
        }
        return R.drawable.ad_animation_list;
    }
}
