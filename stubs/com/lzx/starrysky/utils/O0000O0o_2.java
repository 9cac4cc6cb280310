// Stand-in for StarrySky's TimerTaskManager: runs a task on the main thread every second while started.
package com.lzx.starrysky.utils;

import android.os.Handler;
import android.os.Looper;

public class O0000O0o_2 {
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

    public void O000000o(Runnable task) {
        this.task = task;
    }

    /** Starts ticking. */
    public void O000000o() {
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    /** Stops ticking. */
    public void O00000Oo() {
        handler.removeCallbacks(tick);
    }

    /** Stops ticking and drops the task. */
    public void O00000o0() {
        O00000Oo();
        task = null;
    }
}
