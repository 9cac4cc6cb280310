// Stand-in for TaskScheduler: worker threads for tasks and runnables, the main thread for results.
package com.silencedut.taskscheduler;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskScheduler {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static Handler workHandler;

    /** Runs the task's work off the main thread and hands its result to it on the main thread. */
    public static <R> void execute(final Task<R> task) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final R result = task.doInBackground();
                    runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!task.canceled) {
                                task.onSuccess(result);
                            }
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /** The task's result will not be handed over. */
    public static void cancelTask(Task task) {
        task.canceled = true;
    }

    public static void execute(Runnable runnable) {
        EXECUTOR.execute(runnable);
    }

    /** Runs on the main thread. */
    public static void runOnUIThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A handler of one worker thread. */
    public static synchronized Handler ioHandler() {
        if (workHandler == null || !workHandler.getLooper().getThread().isAlive()) {
            HandlerThread thread = new HandlerThread("TaskScheduler");
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }
}
