/*
 * Exposes one shared cached thread pool for background work; it starts threads as needed and
 * reuses idle ones.
 */
package com.xm.ark.base.utils.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 公共的缓存线程池
 */
public class CommonCachedExecutors {

    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static ExecutorService getInstance() {
        return executor;
    }

    public static void runInThread(Runnable runnable) {
        executor.execute(runnable);
    }
}
