// Stand-in for StarrySky's TimerTaskManager: runs a task on the main thread every second while started.
package com.lzx.starrysky.utils;

import android.os.Handler;
import android.os.Looper;

public class TimerTaskManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable task;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (task != null) {
                task.run();
            }
            handler.postDelayed(this, 1000);
        }
    };

    public void setUpdateProgressTask(Runnable task) {
        this.task = task;
    }

    /** Starts ticking. */
    public void startToUpdateProgress() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** Stops ticking. */
    public void stopToUpdateProgress() {
        handler.removeCallbacks(tick);
    }

    /** Stops ticking and drops the task. */
    public void removeUpdateProgressTask() {
        stopToUpdateProgress();
        task = null;
    }
}
