// Stand-in for TaskScheduler's Task: work done off the main thread, its result handed over on it.
package com.silencedut.taskscheduler;

public abstract class Task<R> {
    volatile boolean canceled;

    /** Runs on a worker thread. */
    public abstract R doInBackground() throws InterruptedException;

    /** Gets the result on the main thread, unless the task was canceled. */
    public abstract void onSuccess(R result);
}
