/*
 * Tracks whether the app has any started activity and tells listeners about each change. Listeners
 * get true when the count of started activities goes from zero to one, and false when it drops
 * back to zero. register adds the one shared instance to the application's lifecycle callbacks at
 * most once, and it needs AdCoreSdkManager to already hold the application. Listeners live in a
 * copy-on-write list, so adding or removing one during a notification does not disturb the loop.
 */
package com.xm.ark.adcore.core.managers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.xm.ark.adcore.core.AdCoreSdkManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.CacheConfigListener;

/**
 * 监听进程前后台切换：第一个 Activity 启动时回到前台，最后一个停止时进入后台
 */
public class ProcessLifecycleObserver implements Application.ActivityLifecycleCallbacks {

    private static final ProcessLifecycleObserver instance = new ProcessLifecycleObserver();
    /**
     * Read and set only under the class lock in register.
     */
    private static boolean registered;
    private final List<CacheConfigListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Count of activities that have started and not yet stopped; Android delivers lifecycle
     * callbacks on the main thread.
     */
    private int startedCount;

    public static ProcessLifecycleObserver getInstance() {
        return instance;
    }

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        AdCoreSdkManager.getApplication().registerActivityLifecycleCallbacks(instance);
    }

    public void addListener(CacheConfigListener listener) {
        // Skips duplicates, so each listener is told once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CacheConfigListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Example: A starts (0 to 1, notify true), B starts (1 to 2), A stops (2 to 1), B stops (1
        // to 0, notify false).
        if (startedCount++ == 0) {
            notifyListeners(true);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The positive check keeps the count from going below zero when a stop arrives for an
        // activity that started before registration.
        if (startedCount > 0 && --startedCount == 0) {
            notifyListeners(false);
        }
    }

    private void notifyListeners(boolean toStarted) {
        for (CacheConfigListener listener : listeners) {
            listener.onCacheConfigChanged(toStarted);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
