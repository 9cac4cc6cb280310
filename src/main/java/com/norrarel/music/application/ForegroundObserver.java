/*
 * Tells the app whether any of its activities is on screen by counting resumed activities, and
 * reports when the app enters the foreground or the background. A resume bumps the count and
 * reports foreground on the first one after a background spell. A pause lowers the count and waits
 * 500 ms on the main thread before reporting background, so a move from one screen to the next
 * does not cause a false flip.
 */
package com.norrarel.music.application;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ForegroundObserver implements Application.ActivityLifecycleCallbacks {
    private boolean isForeground;
    /**
     * Counts activities that are resumed but not yet paused. It is changed only on the main
     * thread, where both the lifecycle callbacks and the delayed check run.
     */
    private int activityCount;

    private List<ForegroundListener> listeners = Collections.synchronizedList(new ArrayList<ForegroundListener>());
    private Handler handler = new Handler(Looper.getMainLooper());

    private ForegroundObserver() {
    }

    /**
     * 单例
     *
     * @return 单例
     */
    private static ForegroundObserver getInstance() {
        return InstanceHolder.instance;
    }

    private void dispatch(Activity activity, boolean isForeground) {
        for (ForegroundListener listener : listeners) {
            if (isForeground) {
                listener.onForeground(activity);
            } else {
                listener.onBackground(activity);
            }
        }
    }

    /**
     * This is the only public entry point. Registering the single instance with the Application
     * makes it receive every activity's lifecycle events.
     */
    public static void register(Application context) {
        context.registerActivityLifecycleCallbacks(getInstance());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityCount++;
        if (!isForeground && activityCount > 0) {
            isForeground = true;
            Log.i("ForegroundObserver", "app in foreground");
            dispatch(activity, true);
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        activityCount--;
        // The delay covers screen changes. For example, A pauses (count 1 to 0) and B resumes (0
        // to 1) within 500 ms, so when this check runs the count is 1 and no background event is
        // sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isForeground && activityCount == 0) {
                    isForeground = false;
                    Log.i("ForegroundObserver", "app in background");
                    // Passes the activity that paused last, which may already be finishing when
                    // listeners see it.
                    dispatch(activity, false);
                }
            }
        }, 500);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    public interface ForegroundListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }

    private static class InstanceHolder {
        private static ForegroundObserver instance = new ForegroundObserver();
    }
}
