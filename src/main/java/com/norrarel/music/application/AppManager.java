/*
 * Keeps one process-wide holder that stores the application context, starts several app utilities
 * with that context, and follows the app's live activities through a lifecycle listener. `init`
 * must be called once with the Application before the context-based utilities are used. The
 * listener adds each activity when it is created and drops it when it is destroyed, so `finishAll`
 * can close every open screen.
 */
package com.norrarel.music.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.LongSparseArray;
import android.util.Log;

import com.lzx.starrysky.model.SongInfo;
import com.norrarel.music.model.SheetInfo;
import com.norrarel.music.storage.prefs.AppSettings;
import com.norrarel.music.utils.AlbumArtLoader;
import com.norrarel.music.utils.ContextUtils;
import com.norrarel.music.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class AppManager {
    private Context context;
    private final List<SongInfo> songs = new ArrayList<>();
    private final List<SheetInfo> sheets = new ArrayList<>();
    /**
     * Holds activities from creation to destruction, in creation order, so the last entry is the
     * most recently created one.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final LongSparseArray<Object> objectCache = new LongSparseArray<>();

    private AppManager() {
    }

    public static AppManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Uses the application context rather than an activity context so the stored reference does
     * not hold any single screen in memory. The listener registered here is what fills
     * `activities`.
     */
    public void init(Application application) {
        this.context = application.getApplicationContext();
        ToastUtils.init(context);
        AppSettings.init(context);
        ContextUtils.init(context);
        AlbumArtLoader.getInstance().initialize(context);
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
    }

    /**
     * Returns the live list itself, so callers share and change this one song list rather than a
     * snapshot.
     */
    public List<SongInfo> getSongs() {
        return songs;
    }

    /**
     * Walks from the newest activity to the oldest and finishes only those not already finishing.
     * It then clears the list right away, so the later destroy callbacks find nothing to remove.
     */
    public void finishAll() {
        List<Activity> activities = this.activities;
        Activity activity;
        for (int i = activities.size() - 1; i >= 0; i--) {
            activity = activities.get(i);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    /**
     * The holder class is loaded on the first `getInstance` call, which creates the single
     * instance lazily; JVM class initialization makes that creation thread-safe.
     */
    private static class InstanceHolder {
        private static AppManager instance = new AppManager();
    }

    private class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            Log.i("Activity", "onCreate: " + activity.getClass().getSimpleName());
            activities.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            Log.i("Activity", "onDestroy: " + activity.getClass().getSimpleName());
            activities.remove(activity);
        }
    }
}
