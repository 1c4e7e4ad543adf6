/*
 * Dispatches runnables to the main thread, either immediately, queued or delayed, and to one
 * background worker thread. The worker is created on first use and then kept for the process. Work
 * posted to the worker runs one task at a time in post order, because it has a single looper.
 */
package com.xm.ark.base.utils.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 线程工具：主线程与全局工作线程
 */
public class ThreadUtils {

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());
    private static Handler workHandler;

    /**
     * 在主线程执行；已在主线程时直接执行
     */
    public static void runInUIThread(Runnable runnable) {
        runInUIThread(runnable, true);
    }

    /**
     * 在主线程执行
     *
     * @param runNowIfInUIThread 已在主线程时是否直接执行，false 时总是投递到主线程队列
     */
    public static void runInUIThread(Runnable runnable, boolean runNowIfInUIThread) {
        // Comparing loopers tells whether the caller is on the main thread; passing false defers
        // even main-thread callers to a later loop turn, after the current callback returns.
        if (runNowIfInUIThread && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.post(runnable);
        }
    }

    public static void runInUIThreadDelayed(Runnable runnable, long delay) {
        // delay is in milliseconds.
        uiHandler.postDelayed(runnable, delay);
    }

    /**
     * 在全局工作线程中执行
     */
    public static void runInGlobalWorkThread(Runnable runnable) {
        getWorkHandler().post(runnable);
    }

    /**
     * Synchronized so concurrent first calls create only one HandlerThread.
     */
    private static synchronized Handler getWorkHandler() {
        if (workHandler == null) {
            HandlerThread thread = new HandlerThread("sdk-global-work");
            // The thread must be started before getLooper, which waits until its looper is ready.
            thread.start();
            workHandler = new Handler(thread.getLooper());
        }
        return workHandler;
    }
}
